/*
 * Static helpers for saving files in app storage: creating the directories for a target path,
 * finding the app's private files directory, streaming an InputStream into a file, and copying one
 * file to another by channel transfer. The write and copy methods report success as a boolean and
 * log an IOException instead of throwing it.
 */
package jp.co.garvebex.a_sdk.file;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

import jp.co.garvebex.a_sdk.util.SDKLogUtil;

/**
 * ダウンロードファイルの保存処理に関するクラス
 */
public class FileOperation {
	
	/**
	 * ログ用タグ
	 */
	private static final String TAG = "FileOperation";
	
	/**
	 * スラッシュの文字列
	 */
	private static final String SLASH = "/";
	
	/**
	 * バッファサイズ
	 */
	private static final int BUFFER_SIZE = 1024;

	/**
	 * ファイルパス作成を行う
	 * @param context		コンテキスト
	 * @param path	生成パス(末尾が"/"でなければ親ディレクトリを作成する)
	 */
	public static void createDirectorys( Context context, String path ){
		// A null or empty path does nothing. A path ending in a slash is created as a directory;
		// otherwise the last segment is taken as a file name and only its parent chain is created,
		// so "a/b/c.zip" makes a/b.
		if( path != null && path.length() > 0 ){
			File file = new File( path );
			
			if( !path.endsWith( SLASH ) ){
				file.getParentFile().mkdirs();
			} else {
				file.mkdirs();
			}
		}
	}
	
	/**
	 * アプリケーションファイルのルートパスを取得する
	 * @param context	コンテキスト
	 * @return	アプリケーションのファイルディレクトリの絶対パス(取得できない場合は空文字)
	 */
	public static String getApplicationFileRootPath( Context context ){
		String path = "";
		
		// Gives the absolute path of the app's private files directory, or an empty string when
		// getFilesDir returns null.
		File fileDir = context.getFilesDir();
		if( fileDir != null ){
			path = fileDir.getAbsolutePath();
		}
		
		return path;
	}
	
	/**
	 * バイナリデータの保存を行う
	 * @param context	コンテキスト
	 * @param in		入力ストリーム
	 * @param path		保存先パス
	 * @return true=正常にデータが保存された false=データが保存されなかった。
	 */
	public static boolean writeData( Context context, InputStream in, String path ){
		boolean ret = false;
		
		File file = new File( path );
		// mkdir creates only the immediate parent folder, so any folders above it are expected to
		// exist already, for example made by createDirectorys.
		file.getParentFile().mkdir();
		
		/**************************************************************
		 ファイル書き込み処理
		 **************************************************************/
		BufferedInputStream bufferedInputStream = null;
		BufferedOutputStream bufferedOutputStream = null;
		try{
			bufferedInputStream = new BufferedInputStream( in, BUFFER_SIZE );
			// false opens the file in overwrite mode, so an existing file at path is truncated
			// rather than appended to.
			bufferedOutputStream = new BufferedOutputStream( new FileOutputStream( file, false ), BUFFER_SIZE );
			
			byte[] buffer = new byte[1024];
			int readSize;
			// read returns -1 at end of stream; only readSize bytes are written each pass because
			// the last chunk can be shorter than the 1024-byte buffer.
			while( (readSize = bufferedInputStream.read(buffer)) != -1 ){
				bufferedOutputStream.write( buffer, 0, readSize );
			}
			
			bufferedOutputStream.flush();
			
			// Reached only once every byte is written and flushed; an IOException leaves ret
			// false, though part of the data may already be on disk.
			ret = true;
		} catch(FileNotFoundException e){
			SDKLogUtil.e( "Exception", android.util.Log.getStackTraceString(e) );
		} catch(IOException e){
			SDKLogUtil.e( "Exception", android.util.Log.getStackTraceString(e) );
		} finally{
			// Output is closed before input, each in its own try so a failure closing one still
			// lets the other close. Closing the buffered input also closes the caller's stream.
			if( bufferedOutputStream != null ){
				try {
					bufferedOutputStream.close();
				} catch (IOException e) {
					SDKLogUtil.e( "Exception", android.util.Log.getStackTraceString(e) );
				}
			}
			
			if( bufferedInputStream != null ){
				try {
					bufferedInputStream.close();
				} catch (IOException e) {
					SDKLogUtil.e( "Exception", android.util.Log.getStackTraceString(e) );
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * ファイルコピーを行う。コピー出来ない場合は、コピー先に空ファイルが生成されるので注意。
	 * @param srcPath コピー元ファイル
	 * @param distPath コピー先ファイル
	 * @return true コピーが成功 false コピーが失敗
	 */
	public static boolean  fileCopy ( String srcPath, String distPath ){
		boolean ret = false;
		
		File srcFile = new File( srcPath );
		File dstFile = new File( distPath );
	
		FileInputStream fiStream = null;
		FileOutputStream foStream = null;
		try {
			fiStream = new FileInputStream( srcFile );
			
			FileChannel srcCh = fiStream.getChannel();
			
			// Opening the destination creates it or truncates it to zero length before anything is
			// transferred.
			foStream = new FileOutputStream( dstFile );
			
			FileChannel dstCh = foStream.getChannel();
			
			// transferTo copies from position 0 up to the source size as read at this moment.
			srcCh.transferTo( 0, srcCh.size(), dstCh );
			
			srcCh.close();
			dstCh.close();
			
			// True only when the transfer and both channel closes finished without an exception.
			ret = true;
		} catch (FileNotFoundException e) {
			SDKLogUtil.e( "Exception", android.util.Log.getStackTraceString(e) );
		} catch (IOException e) {
			SDKLogUtil.e( "Exception", android.util.Log.getStackTraceString(e) );
		}
		
		
		return ret;
	}
}
