/*
 * Walks a directory tree depth first and collects every regular file below it in one of three
 * shapes: FileAnalysData entries, absolute path strings, or a map from file name to path. Each
 * public getter puts a new collection into its field and then calls the matching recursive helper,
 * which appends into that field. The field is the only link between getter and helper, and the
 * returned collection is that same object, replaced on the next call.
 */
package jp.co.garvebex.a_sdk.file;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.garvebex.a_sdk.data.FileAnalysData;

/**
 * ディレクトリ配下のファイルにアクセスするクラス
 */
public class FileAnalyzer {
	/**
	 * ファイルパスリスト(ハッシュ)
	 */
	private HashMap<String, String> mHashMap;
	
	/**
	 * ファイル情報参照用リスト
	 */
	private List<FileAnalysData> mList;
	
	/**
	 * ファイルパスリスト
	 */
	private List<String> mStringList;
	
	/**
	 * コンストラクタ
	 */
	public FileAnalyzer(){ }
	
	/**
	 * ファイルパスを含むファイル情報リストを取得する
	 * @param fullPath フルパス
	 * @return ファイルリスト
	 */
	public List<FileAnalysData> getAnalysList( String fullPath ){
		// Reset before the walk so entries from an earlier call on this instance are not carried
		// into this result.
		mList = new ArrayList<FileAnalysData>();
		analys( fullPath );
		
		return mList;
	}
	
	/**
	 * ファイルパスリストを取得する
	 * @param fullPath フルパス
	 * @return ファイルパスリスト
	 */
	public List<String> getAnalysStringList( String fullPath ){
		mStringList = new ArrayList<String>();
		analysString( fullPath );
		
		return mStringList;
	}
	
	/**
	 * ファイルリストをハッシュデータに入れ込む
	 * @param fullPath フルパス
	 * @return ファイルハッシュ
	 */
	public HashMap<String, String> getAnalysHash( String fullPath ){
		mHashMap = new HashMap<String, String>();
		analysHash( fullPath );
		
		return mHashMap;
	}
	
	/**
	 * ファイルリストをFileAnalysDataクラスのリストに入れ込む
	 * @param fullPath フルパス
	 */
	private void analys( String fullPath ){
		File file = new File( fullPath );
		
		// listFiles returns null when the path is not a directory or cannot be read, so such a
		// path gives an empty result rather than an error.
		File[] fileList = file.listFiles();
		
		if( fileList != null ){
			for( int i = 0; i < fileList.length; i++ ){
				File next = fileList[i];
				
				// Directories add no entry of their own; their files are appended as the recursion
				// reaches them, in the order listFiles returns, which is not sorted.
				if( next.isDirectory() ){
					analys( next.getAbsolutePath() );
				} else {
					FileAnalysData data = new FileAnalysData();
					data.setFilename( next.getName() );
					data.setPath( next.getAbsolutePath() );
					
					mList.add( data );
				}
			}
		}
	}
	
	/**
	 * ファイルリストをフルパスのリストに格納する
	 * @param fullPath フルパス
	 */
	private void analysString( String fullPath ){
		File file = new File( fullPath );
		
		File[] fileList = file.listFiles();
		
		if( fileList != null ){
			for( int i = 0; i < fileList.length; i++ ){
				File next = fileList[i];
				
				if( next.isDirectory() ){
					analysString( next.getAbsolutePath() );
				} else {
					mStringList.add( next.getAbsolutePath() );
				}
			}
		}
	}
	
	/**
	 * ファイルリストをハッシュに入れ込む
	 * @param fullPath フルパス
	 */
	private void analysHash( String fullPath ){
		File file = new File( fullPath );
		
		File[] fileList = file.listFiles();
		
		if( fileList != null ){
			for( int i = 0; i < fileList.length; i++ ){
				File next = fileList[i];
				
				if( next.isDirectory() ){
					analysHash( next.getAbsolutePath() );
				} else {
					// Keyed by the bare file name, so files with the same name in different
					// folders share one key and the last one visited wins; for example a/x.png
					// then b/x.png leaves x.png mapped to b's path.
					mHashMap.put( next.getName(), next.getAbsolutePath() );
				}
			}
		}
	}
}
