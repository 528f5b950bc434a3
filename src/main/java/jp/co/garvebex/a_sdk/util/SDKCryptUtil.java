/*
 * Both methods pass the same fixed key constant to the DES helper, so anything stored through
 * getEncryptedStr must be read back through getDecryptStr with that constant unchanged.
 */
package jp.co.garvebex.a_sdk.util;

import jp.co.garvebex.applibackend_sdk.util.SDKDesCryptUtil;

/**
 * セッション情報(認証Cookie)を保存用に暗号化・復号するクラス
 * SDK共通の鍵でDES暗号化し、Base64文字列にする。
 */
public class SDKCryptUtil {

	/** SDK共通の暗号鍵(先頭8文字を使用) */
	private static final String CRYPT_KEY = "aSdkCrpt";

	public static String getEncryptedStr( String text ){
		return SDKDesCryptUtil.getEncryptedStr( text, CRYPT_KEY );
	}

	public static String getDecryptStr( String encryptText ){
		return SDKDesCryptUtil.getDecryptStr( encryptText, CRYPT_KEY );
	}
}
