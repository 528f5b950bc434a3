/*
 * Configures and sends the SDK's HTTP requests by filling in the hooks that DefaultHttpBase calls
 * on each new client. httpSetting sets up the client: an HTTPS scheme on port 443, optional
 * basic-auth credentials from SDKDataUtil, the user agent, timeouts and preset cookies. getEntity
 * turns the PostData list into a UTF-8 form body for POST, and getHttpContext supplies per-request
 * protocol attributes. httpPost stores its list before delegating, so the body always reflects the
 * latest call. The user agent, cookies and timeouts must be set before a request, because they are
 * read only while that request's client is being configured.
 */
package jp.co.garvebex.a_sdk.http;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import jp.co.garvebex.a_sdk.data.PostData;
import jp.co.garvebex.a_sdk.util.SDKDataUtil;
import jp.co.garvebex.a_sdk.util.SDKLogUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CookieStore;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class AvexHttp extends DefaultHttpBase{

	private Context mContext;
	/**
	 * Holds the POST data between httpPost and the base class's call back into getEntity; stays
	 * null until the first httpPost and keeps the last list afterwards.
	 */
	private List<PostData> mDataList = null;
	private List<BasicClientCookie> mCookieList = null;
	private String mUserAgent = null;
	/**
	 * Values in milliseconds, applied to each new client in httpSetting: 60000 ms is a 60 s
	 * connect limit and 30000 ms a 30 s wait for data.
	 */
	private int mConnectionTimeout = 60000; // 1minute
	private int mSoTimeout = 30000; // 30sec

	public AvexHttp(Context context) {
		super();
		this.mContext = context;
	}

	/**
* 	POST送信時に呼び出すことで、データをセットしてコネクトします。
	 * @param url リクエストURL
	 * @param dataList POSTデータ
	 * @return　レスポンス
	 * @throws Exception
	 */
	public HttpResponse httpPost(String url, List<PostData> dataList)throws Exception {
		// Must be stored before super.httpPost, because the base class calls
		// getEntity(HTTP_TYPE_POST) during that call and getEntity iterates this list; a null list
		// would throw NullPointerException there.
		this.mDataList = dataList;
		return super.httpPost(url);
	}

	/**
	 * GET送信時に呼び出すことで、コネクトします。
	 * @param url リクエストURL
	 * @return　レスポンス
	 * @throws Exception
	 */
	@Override
	public HttpResponse httpGet(String url) throws Exception {
		return super.httpGet(url);
	}

	/**
	 * クライアントが使用するCookieを取得します。　
	 * @return client.getCookieStore()
	 */
	@Override
	public CookieStore getCookieStore() {
		return super.getCookieStore();
	}

	/**
	 * コネクションをクローズします。
	 */
	@Override
	public void shutdown() {
		super.shutdown();
	}

	@Override
	protected void httpSetting(DefaultHttpClient client, int type) {

		// ssl接続するための設定
		KeyStore trustStore = null;
		try {
			// Loading with a null stream yields an empty key store; any failure here is only
			// logged, and trustStore is still passed on below, possibly null or unloaded.
			trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
		} catch (KeyStoreException e) {
			SDKLogUtil.e("Exception", Log.getStackTraceString(e));
		} catch (NoSuchAlgorithmException e) {
			SDKLogUtil.e("Exception", Log.getStackTraceString(e));
		} catch (CertificateException e) {
			SDKLogUtil.e("Exception", Log.getStackTraceString(e));
		} catch (IOException e) {
			SDKLogUtil.e("Exception", Log.getStackTraceString(e));
		}
		try {
			// If building the factory fails, the exception is logged and the https scheme
			// registration is skipped, leaving the client's scheme registry as it was.
			SSLSocketFactory sf = new MySSLSocketFactory(trustStore);
			// Checks the server hostname against its certificate using browser-compatible wildcard
			// matching.
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			Scheme https = new Scheme("https", sf, 443);
			client.getConnectionManager().getSchemeRegistry().register(https);
		} catch (KeyManagementException e) {
			SDKLogUtil.e("Exception", Log.getStackTraceString(e));
		} catch (NoSuchAlgorithmException e) {
			SDKLogUtil.e("Exception", Log.getStackTraceString(e));
		} catch (KeyStoreException e) {
			SDKLogUtil.e("Exception", Log.getStackTraceString(e));
		} catch (UnrecoverableKeyException e) {
			SDKLogUtil.e("Exception", Log.getStackTraceString(e));
		}

		// BacicAutenticationのためのID、パスワードを追加し、HttpClientに設定します
		String tId = SDKDataUtil.getBasicAuthID(mContext);
		// Credentials are added only when a non-empty ID is configured, and the AuthScope limits
		// them to the configured domain and port.
		if(tId != null && tId.length() > 0){
			String tPw = SDKDataUtil.getBasicAuthPassword(mContext);
			int port = SDKDataUtil.getBasicAuthPort(mContext);
			Credentials creds = new UsernamePasswordCredentials(tId, tPw);
			CredentialsProvider credsProvider = client.getCredentialsProvider();
			credsProvider.setCredentials(new AuthScope(SDKDataUtil.getAuthDomein(mContext), port), creds);
		}

		HttpParams params = client.getParams();
		// The user-agent parameter is overridden only when one was set; otherwise the client keeps
		// its default.
		if(getUserAgent() != null){
			params.setParameter("http.useragent", getUserAgent());
		}

		HttpConnectionParams.setConnectionTimeout(params, getConnectionTimeout());

		HttpConnectionParams.setSoTimeout(params, getSoTimeout());

		// Http設定を追加でセットします
		switch(type){
			default:
				break;
		}

		// Cookieの追加処理
		if(getCookieList() != null && getCookieList().size() > 0){
			CookieStore cookieStore = client.getCookieStore();
			for(BasicClientCookie c : getCookieList()){
				cookieStore.addCookie(c);
			}
		}

	}

	/**
	 * Entityを返します
	 * @param type Http通信タイプ
	 * @return Entity
	 */
	@Override
	protected HttpEntity getEntity(int type) {
		HttpEntity entity = null;
		switch (type) {
		// Only POST builds a body; GET and any other type return null, which the base class treats
		// as "no entity".
		case DefaultHttpBase.HTTP_TYPE_POST:
			ArrayList<NameValuePair> ary = new ArrayList<NameValuePair>();
			for(PostData data : mDataList){
				ary.add(new BasicNameValuePair(data.getKey(), data.getValue()));
			}

			try {
				// If the charset is rejected, the error is only logged and null is returned, so
				// the POST is sent without a body.
				entity = new UrlEncodedFormEntity(ary, "utf-8");
			} catch (UnsupportedEncodingException e) {
				SDKLogUtil.e("Exception", Log.getStackTraceString(e));
			}
			break;
		default:
			break;
		}
		return entity;
	}

	/**
	 * HttpContextを取得します。
	 * @return httpcontext
	 */
	@Override
	protected HttpContext getHttpContext() {
		// A new context is built per request; turning off expect-continue sends the body at once
		// instead of waiting for a 100 Continue reply.
		HttpContext httpcontext = new BasicHttpContext();
		httpcontext.setAttribute("http.protocol.version", HttpVersion.HTTP_1_1);
		httpcontext.setAttribute("http.protocol.expect-continue", false);
		httpcontext.setAttribute("http.protocol.content-charset", "UTF-8");
		return httpcontext;
	}

	public void setUserAgent(String userAgent){
		this.mUserAgent = userAgent;
	}

	public String getUserAgent(){
		return mUserAgent;
	}

	/**
	 * The list is kept by reference, so changes made to it afterwards affect later requests.
	 */
	public void setCookieList(List<BasicClientCookie> cookieList){
		this.mCookieList = cookieList;
	}

	public List<BasicClientCookie> getCookieList(){
		return mCookieList;
	}

	public void setConnectionTimeout(int msec){
		this.mConnectionTimeout = msec;
	}

	public int getConnectionTimeout(){
		return this.mConnectionTimeout;
	}

	public void setSoTimeout(int msec){
		this.mSoTimeout = msec;
	}

	public int getSoTimeout(){
		return mSoTimeout;
	}

}
