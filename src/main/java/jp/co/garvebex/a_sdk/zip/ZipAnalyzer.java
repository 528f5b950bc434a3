/*
 * Unpacks a zip file entry by entry in memory and hands each entry's name and bytes to a listener,
 * then reports completion or an error code. execute runs under a lock shared by all instances, so
 * only one extraction runs at a time in the process. The listener callbacks run on the caller's
 * thread while that lock is held.
 */
package jp.co.garvebex.a_sdk.zip;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jp.co.garvebex.a_sdk.util.SDKLogUtil;

/**
 * Zip展開クラス
 * 別スレッドにて行うことが望ましい
 *
 */
public class ZipAnalyzer {

	/** 同時実行を防ぐためのロック用オブジェクト*/
	private static final Object mLock = new byte[0];
	
	/** 展開が行われた時の処理を操作するリスナ*/
	public static interface AnalyzerListener {
		/**
		 * 各エントリー(ファイル単体)ごとに呼び出される 各ファイル単体のデータが引数に入る
		 * 
		 * @param fileName エントリー ファイル名
		 * @param binData エントリー ファイルデータ
		 */
		public void onEntry(String fileName, byte[] binData);
		/** 展開が完了した 基本的には最後のエントリーが終了したら呼び出される*/
		public void onFinish();
		/** 展開が失敗した エラーコードが引数に入る*/
		public void onError(int errCode);
	}
	
	/** コンストラクタ展開時に動作するリスナをセットする*/
	public ZipAnalyzer(AnalyzerListener listener) {
		// With a null listener, execute returns at once and does nothing.
		mAnalyzerListener = listener;
	}
	/** 展開が行われた時の処理を操作するリスナ*/
	private AnalyzerListener mAnalyzerListener;
	
	/** 展開場所パス・展開するファイル名に間違いがある*/
	public static final int ERROR_PARAM = 0;
	/** 展開に失敗*/
	public static final int ERROR_ANALYZE = 1;
	/** 指定したファイルが存在しない*/
	public static final int ERROR_NO_FILE = 2;
	/** ファイルIO関連に失敗*/
	public static final int ERROR_IO = 3;
	/** ディスク不足等のその他の原因*/
	public static final int ERROR_OTHER = 4;
	
	/**
	 *　Zipを展開する。
	 *　Zipファイルが正しく渡される場合は「mAnalyzerListener.onEntry」でコールバック
 　　 *  展開に失敗した場合は「mAnalyzerListener.onError」でコールバック
	 *
	 * @param path :解凍するZIPファイルのパス
	 * @param zipName :解凍するZIPファイルのファイル名
	 */
	public void execute(File path, String zipName) {
		synchronized (mLock) {
			// 引数のチェック
			if (mAnalyzerListener == null) {
				return;
			}
			
			if (path == null || zipName == null) {
				mAnalyzerListener.onError(ERROR_PARAM);
				return;
			}
			
			File zipFile = new File(path, zipName);
			// 対象zipファイルがある？
			if (!zipFile.exists()) {
				mAnalyzerListener.onError(ERROR_NO_FILE);
				return;
			}
			
			// 展開処理
			boolean analyzeErr = false;
			ZipInputStream zis = null;
			try {
				zis = new ZipInputStream(new BufferedInputStream(
						new FileInputStream(zipFile)));
				ZipEntry ze;
				// 1ファイル単体のバイナリ読み込み用バッファ
				byte[] buf = new byte[1024 * 4];
				
				// Each entry is read fully into memory before onEntry is called, and a directory
				// entry yields an empty array.
				while ((ze = zis.getNextEntry()) != null) {
					// ZIP内1ファイル単体のバイナリを取得
					ByteArrayOutputStream binBuf = new ByteArrayOutputStream();
					int readSize;
					// read returns -1 at the end of the current entry, which ends the loop. Each
					// pass copies at most 4096 bytes, so a 10000-byte entry needs three or more
					// reads.
					while ((readSize = zis.read(buf)) > 0) {
						binBuf.write(buf, 0, readSize);
					}
					
					// ファイル一つごとにリスナーを呼ぶ
					mAnalyzerListener.onEntry(ze.getName(), binBuf.toByteArray());
					binBuf.close();
				}
				zis.closeEntry();
			} catch (IOException e) {
				SDKLogUtil.e("Exception", Log.getStackTraceString(e));
				// After an I/O error onFinish is not called, but entries already handed to onEntry
				// stay delivered.
				mAnalyzerListener.onError(ERROR_IO);
				analyzeErr = true;
			} finally {
				if (zis != null) {
					try {
						zis.close();
					} catch (Exception e) {
						SDKLogUtil.e("Exception", Log.getStackTraceString(e));
					}
				}
			}
			
			if (!analyzeErr) {
				mAnalyzerListener.onFinish();
			}
		}
	}
}
