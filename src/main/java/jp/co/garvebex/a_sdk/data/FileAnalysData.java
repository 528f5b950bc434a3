package jp.co.garvebex.a_sdk.data;

/**
 * ファイルデータを格納するデータクラス
 */
public class FileAnalysData {
	/**
	 * ファイル名
	 */
	private String mFilename;
	
	/**
	 * フルパス
	 */
	private String mPath;
	
	/**
	 * コンストラクタ
	 */
	public FileAnalysData(){ }
	
	/**
	 * ファイル名を取得する
	 * @return ファイル名
	 */
	public String getFilename() {
		return mFilename;
	}
	
	/**
	 * ファイル名を設定する
	 * @param filename ファイル名
	 */
	public void setFilename( String filename ) {
		// Name only, without the directory. FileAnalyzer stores the absolute path separately
		// through setPath.
		this.mFilename = filename;
	}
	
	/**
	 * ファイルパスを取得する
	 * @return ファイルパス
	 */
	public String getPath() {
		return mPath;
	}
	
	/**
	 * ファイルパスを設定する
	 * @param path ファイルパス
	 */
	public void setPath( String path ) {
		this.mPath = path;
	}
}
