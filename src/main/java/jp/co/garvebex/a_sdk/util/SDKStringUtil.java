/*
 * Reads a whole InputStream as text, line by line, into one String and closes the stream
 * afterwards. Read failures are only logged, and whatever was read up to that point is returned.
 */
package jp.co.garvebex.a_sdk.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Stringを処理するクラス
 * 
 */
public class SDKStringUtil {

	/**
	 * InputStreamをStringに変換して返す。
	 * @param is 変換するInputStream
	 * @return 変換された文字列
	 */
	public static String InputStreamToString(InputStream is) {
		StringBuilder sb = new StringBuilder();
		String line;
        try {
     	   BufferedReader isReader = new BufferedReader(new InputStreamReader(is));
			while ((line = isReader.readLine()) != null) {
				// readLine strips each line terminator, so "\n" is added back, and "a\r\nb"
				// becomes "a\nb\n".
				sb.append(line + "\n");
			}
        } catch (IOException e) {
        	SDKLogUtil.e("Exception", Log.getStackTraceString(e));
		} catch (Exception e) {
			SDKLogUtil.e("Exception", Log.getStackTraceString(e));
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					SDKLogUtil.e("Exception", Log.getStackTraceString(e));
				}
			}
		}
        return sb.toString();
	}
}
