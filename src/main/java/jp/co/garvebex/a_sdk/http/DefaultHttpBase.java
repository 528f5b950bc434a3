/*
 * Runs one-shot HTTP requests in a fixed order. Each httpPost or httpGet shuts down the previous
 * client and creates a new DefaultHttpClient. It lets the subclass configure the client, attaches
 * the POST entity and executes the request with the subclass's context. Only one client is held at
 * a time, so an earlier response must be consumed before the next request, whose shutdown closes
 * the old connections. getCookieStore reads the latest client's cookies until shutdown.
 */
package jp.co.garvebex.a_sdk.http;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public abstract class DefaultHttpBase {

	/**
	 * Type codes passed to httpSetting and getEntity so the subclass can tell POST from GET.
	 */
	protected static final int HTTP_TYPE_POST = 0;
	protected static final int HTTP_TYPE_GET = 1;

	private DefaultHttpClient mHttpClient;

	protected HttpResponse httpPost(String url) throws Exception {

		HttpPost req = new HttpPost(url);
		// Closes the previous client's connections before the field is replaced, so no connection
		// manager is left open.
		shutdown();
		mHttpClient = new DefaultHttpClient();
		httpSetting(mHttpClient, HTTP_TYPE_POST);

		// HttpPostにEntityをセット
		HttpEntity e = getEntity(HTTP_TYPE_POST);
		// A null entity sends the POST with no body.
		if(e != null){
			req.setEntity(e);
		}

		// HttpPostに各種Paramsをセット
		HttpContext httpcontext = getHttpContext();

		// リクエスト実行
		HttpResponse res = mHttpClient.execute(req, httpcontext);

		return res;

	}

	protected HttpResponse httpGet(String url) throws Exception {

		HttpGet req = new HttpGet(url);
		shutdown();
		mHttpClient = new DefaultHttpClient();
		httpSetting(mHttpClient, HTTP_TYPE_GET);

		// HttpGetに各種Paramsをセット
		HttpContext httpcontext = getHttpContext();

		// リクエスト実行
		HttpResponse res = mHttpClient.execute(req, httpcontext);

		return res;

	}

	protected CookieStore getCookieStore(){
		CookieStore cs = null;
		// Returns null before the first request and after shutdown.
		if(mHttpClient != null){
			cs = mHttpClient.getCookieStore();
		}
		return cs;
	}

	protected void shutdown(){
		if(mHttpClient != null){
			mHttpClient.getConnectionManager().shutdown();
			// Clearing the field makes repeated shutdown calls do nothing and makes getCookieStore
			// return null.
			mHttpClient = null;
		}
	}

	protected abstract void httpSetting(DefaultHttpClient client, int type);

	protected abstract HttpEntity getEntity(int type);

	protected abstract HttpContext getHttpContext();
}
