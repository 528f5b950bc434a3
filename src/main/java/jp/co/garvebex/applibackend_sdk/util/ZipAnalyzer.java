/*
 * Reads each entry of a zip file fully into memory and passes its name and bytes to a listener in
 * the order they appear, then reports onFinish, or onError with one of the codes below; a run
 * never gets both. The lock is static, so execute calls on all instances run one at a time, with
 * callbacks on the calling thread under the lock.
 */
package jp.co.garvebex.applibackend_sdk.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Zipアナライザクラス
 *
 */
public class ZipAnalyzer {

	/** エラー：パラメータ不正 */
	public static final int ERROR_PARAM = 0;
	/** エラー：処理：解析中 */
	public static final int ERROR_ANALYZE = 1;
	/** エラー：処理：ﾌｧｲﾙ存在無し */
	public static final int ERROR_NO_FILE = 2;
	/** エラー：I/O例外発生 */
	public static final int ERROR_IO = 3;
	/** エラー：その他 */
	public static final int ERROR_OTHER = 4;
	
	/** スレッドロック用 */
	private static final Object mLock = new byte[0];
	
	/** 解析結果通知リスナ */
	private AnalyzerListener mAnalyzerListener;
	
	/**
	 * コンストラクタ
	 * 
	 * @param listener リスナ
	 */
	public ZipAnalyzer(AnalyzerListener listener) {
		mAnalyzerListener = listener;
	}
	
	/**
	 *  Zip解析処理
	 * 
	 * @param dirName 解析するZipファイルのディレクトリ
	 * @param fileName 解析するZipファイル名
	 */
	public void execute(File dirName,String fileName){
		synchronized (mLock) {
			// Without a listener nothing can be reported, so the call silently returns.
			if (mAnalyzerListener == null) {
				// リスナーが存在しない場合は、処理を終了する
				return;
			}
			
			if ((dirName == null) || (fileName == null)) {
				mAnalyzerListener.onError(ERROR_PARAM);
				return;
			}
			
			File file = new File(dirName,fileName);
			// exists() is also true for a directory, which then fails to open and is reported as
			// ERROR_IO.
			if (!file.exists()) {
					mAnalyzerListener.onError(ERROR_NO_FILE);
					return;
			}
			boolean error = false;
			ZipInputStream in = null;
			byte[] buff = new byte[1024 * 4];
			
			try{
				in = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
				
				for (;;) {
					ZipEntry ze = in.getNextEntry();
					if (ze == null) {
						break;
					}

					int size = 0;
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// The 4096-byte buffer fills one array per entry; directory entries yield an
					// empty array.
					while ((size = in.read(buff))>0) {
						bos.write(buff, 0,	size);
					}
					mAnalyzerListener.onEntry(ze.getName(), bos.toByteArray());
					bos.close();
				}
				in.closeEntry();
				
			} catch (IOException e) {
				SDKLogUtil.e("Exception", Log.getStackTraceString(e));
				// Entries already passed to onEntry stay delivered, and the error flag suppresses
				// onFinish.
				mAnalyzerListener.onError(ERROR_IO);
				error = true;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch(Exception e) {
						SDKLogUtil.e("Exception", Log.getStackTraceString(e));
					}
				}
			}

			if (!error) {
				mAnalyzerListener.onFinish();
			}
		}
		
	}	
	/**
	 *  zip解凍リスナンイベント用のリスナ
	 *
	 */
	public interface AnalyzerListener {
		/**
		 * 読み込んだファイルで通知する
		 * 
		 * @param fileName ファイル名
		 * @param data ファイルデータ
		 */
		public void onEntry(String fileName, byte[] data);
		
		/**
		 * エラー通知する
		 * 
		 * @param errCode 	エラーコード
		 */
		public void onError(int errCode);

		/**
		 * 成功を通知する
		 */
		public void onFinish();
	}
}
