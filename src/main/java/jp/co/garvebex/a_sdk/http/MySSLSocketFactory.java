/*
 * Subclass of the Apache HTTP client SSLSocketFactory whose one constructor hands the given
 * KeyStore to the superclass as its truststore, so construction throws the same four key-store and
 * algorithm exceptions.
 */
package jp.co.garvebex.a_sdk.http;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * SSL接続用のSocketFactory(指定されたトラストストアの証明書を信頼する)
 */
public class MySSLSocketFactory extends SSLSocketFactory {

	public MySSLSocketFactory( KeyStore truststore )
			throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		super( truststore );
	}
}
