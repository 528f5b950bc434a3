/*
 * Keeps every navigation inside the WebView. When a page from the authentication domain finishes
 * loading, it copies that URL's cookies into SDK storage in encrypted form. onPageFinished splits
 * the cookie string into name/value pairs and stores each non-empty value encrypted. It also saves
 * the configured auth cookie's value separately, while the other callbacks only log or do nothing.
 */
package jp.co.garvebex.a_sdk.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.garvebex.a_sdk.util.SDKCookieUtil;
import jp.co.garvebex.a_sdk.util.SDKCryptUtil;
import jp.co.garvebex.a_sdk.util.SDKDataUtil;
import jp.co.garvebex.a_sdk.util.SDKLogUtil;

/**
 * SDKWebViewClient
 * 　ページ遷移やリソースの読み込みなどの周期で呼び出される関数などを、メニュー共通にオーバーライドするメソッド
 */
public class SDKWebViewClient extends WebViewClient {
	private final String TAG = "SDKWebViewClient";
	
	private Context mContext;
	/**
	 * Read once in the constructor, so a domain stored after this client is created is not seen.
	 */
	private String mAuthDomein;
	
	public SDKWebViewClient(Context context) {
		mContext = context;
		mAuthDomein = SDKDataUtil.getAuthDomein(context);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// すべてWebView内で読み込む
		return false;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		SDKLogUtil.d(TAG, "[onPageStarted] url = " + url);
		super.onPageStarted(view, url, favicon);
		
		
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		SDKLogUtil.d(TAG, "[onPageFinished] url = " + url);
		super.onPageFinished(view, url);
		
		// 認証ドメイン以外の場合処理は不要なので早期リターン。.
		if ( url.indexOf(mAuthDomein) <= -1 ) {
			// indexOf matches anywhere in the URL, so a URL that contains the domain text in its
			// query also goes on to cookie extraction.
			return;
		}
		
		// 認証ドメインの場合、Cookieを抜き取る
		CookieManager cm = CookieManager.getInstance();
		// getCookie gives all cookies for this URL as one "name=value; name2=value2" string, or
		// null when there are none.
		String cookies = cm.getCookie(url);
		if ( cookies == null ) {
			SDKLogUtil.d(TAG, "cookie is null !");
			return;
		}
		
		SDKLogUtil.d(TAG, "cookie received");

		// paresにより、key=value形式を取得
		String[] oneCookie = cookies.split(";");
		for ( String cook : oneCookie ) {
			// A limit of 2 keeps "=" inside values: "sid=a=b" gives key "sid" and value "a=b",
			// while a bare "flag" gives one element and is skipped below.
			String[] pareCook = cook.trim().split("=", 2);
			// firstをトリムし、keyとする
			pareCook[0] = pareCook[0].trim();
			
			// secondがnull又は空文字の場合は処理しない
			if ( pareCook.length > 1 && !pareCook[1].equals("") ) {
				// 第２要素もトリムし、valueとする
				pareCook[1] = pareCook[1].trim();
				// 暗号化してセット
				SDKCookieUtil.setCookie(mContext, pareCook[0], SDKCryptUtil.getEncryptedStr(pareCook[1]));
				// A match is stored both as a general cookie and as the auth cookie, and each
				// store encrypts the value in its own call.
				if ( pareCook[0].equals(SDKDataUtil.getAuthCookieName(mContext)) ){
					SDKDataUtil.setAuthCookie(mContext, SDKCryptUtil.getEncryptedStr(pareCook[1]));
				}
			}
		}
	}
	
	@Override
	public void onLoadResource(WebView view, String url) {
		// 各メニューよって、ロードするリソースが違うので、ログ出力を見送る
	}
	
	@Override
	public void onReceivedHttpAuthRequest(WebView view,
			HttpAuthHandler handler, String host, String realm) {
		SDKLogUtil.d(TAG, "[onReceivedHttpAuthRequest] host = "+ host + " realm = " + realm);
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		SDKLogUtil.d(TAG, "[onReceivedError] errorCode = "+ errorCode + " description = " + description + " failingUrl = " + failingUrl);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		SDKLogUtil.d(TAG, "[onReceivedSslError] url = "+ view.getUrl() + " error = " + error.toString() );
	}

}
