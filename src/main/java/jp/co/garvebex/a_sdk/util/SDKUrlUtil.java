/*
 * Appends URL-encoded key=value query pairs to a URL string, choosing the first separator by
 * whether the URL already has a query.
 */
package jp.co.garvebex.a_sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import jp.co.garvebex.a_sdk.data.PairData;

/**
 * URLを処理するクラス
 */
public class SDKUrlUtil {

	/**
	 * URLにパラメータ(key=value、値はURLエンコード)を付加する
	 * @param url URL
	 * @param params パラメータ(値がnullの場合は空文字)
	 * @return パラメータ付きURL
	 */
	public static String appendUrlParam( String url, ArrayList<PairData> params ){
		StringBuilder sb = new StringBuilder( url );
		// E.g. url "/a?b=1" with pair (k, "x y") becomes "/a?b=1&k=x+y"; a URL without '?' gets
		// '?' before the first pair and '&' before each later one.
		char separator = url.indexOf( '?' ) < 0 ? '?' : '&';
		try {
			for( PairData pair : params ){
				String value = pair.getValue() == null ? "" : pair.getValue();
				sb.append( separator ).append( URLEncoder.encode( pair.getKey(), "UTF-8" ) )
						.append( '=' ).append( URLEncoder.encode( value, "UTF-8" ) );
				separator = '&';
			}
		} catch( UnsupportedEncodingException e ){
			// Reached only if UTF-8 is unsupported; the URL built up to that pair is still
			// returned.
			SDKLogUtil.e( "Exception", e.toString() );
		}
		return sb.toString();
	}
}
