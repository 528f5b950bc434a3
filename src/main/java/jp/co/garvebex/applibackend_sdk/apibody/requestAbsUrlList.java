/*
 * Requests the server URL list by posting an optional language code to a caller-given URL, with
 * the app id, user agent and a JSON content type as headers, and reports the reply to an
 * OnResponseListener. doInBackground builds its own headers rather than using the common set the
 * other request tasks use. onPostExecute copies the response header and body into the result
 * object, or reports failure with the empty object when the response is null. Cancellation here
 * only calls cancel(true).
 */
package jp.co.garvebex.applibackend_sdk.apibody;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jp.co.garvebex.applibackend_sdk.absinterface.OnResponseListener;
import jp.co.garvebex.applibackend_sdk.data.ABS_resultData;
import jp.co.garvebex.applibackend_sdk.http.AbsHttpConnection;
import jp.co.garvebex.applibackend_sdk.http.AbsHttpResponse;
import jp.co.garvebex.applibackend_sdk.util.SDKErrorMessages;

//	Get Sever URL List
public class requestAbsUrlList extends AsyncTask<Void, Integer, AbsHttpResponse> {
	private Context mContext = null;
	private ABS_resultData mRes;
	private String mUrl = null;
	private int mAppId = 0;
	private String mUserAgent = null;
	private String mLanguage = null;
	private OnResponseListener mCallback = null;
	
	//	constructor
	public requestAbsUrlList(Context _context, final int _appId, final String _userAgent, final String _language, final String _url, OnResponseListener _callback){
		mContext = _context;
		mAppId = _appId;
		mUserAgent = _userAgent;
		mLanguage = _language;
		mUrl = _url;
		mCallback = _callback;
		mRes = new ABS_resultData();
		SDKErrorMessages.getInstance();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		mRes = null;
		// Unlike the other request tasks, no results(...) call is made on cancel, so a listener
		// gets cancel(true) alone.
		mCallback.cancel(true);
	}
	
	@Override
	protected void onPostExecute(final AbsHttpResponse result) {
		super.onPostExecute(result);
		if (result == null) {
			// A null response reports false with the empty result object created in the
			// constructor.
			mCallback.results(false, mRes);
		}
		else{
			mRes.setResultHeader(result.getHeader());
			mRes.setResultBody(result.getBody());
			mCallback.results(true, mRes);
		}
	}
	
	@Override
	protected void onProgressUpdate(final Integer... values) {
		super.onProgressUpdate(values);
	}
	
	@Override
	protected AbsHttpResponse doInBackground(Void... _nop) {
		Map<String, String> reqParam = new HashMap<String, String>();
		// lang is sent only when a language was given; an empty string is still sent as-is.
		if (mLanguage != null) {
			reqParam.put("lang", mLanguage);
		}
		//	Header 情報
		Map<String, String> reqHeader = new HashMap<String, String>();
		// Only these three headers are set: the app id as a decimal string (12 becomes "12"), the
		// user agent, and the JSON content type.
		reqHeader.put("APP_ID", String.valueOf(mAppId));
		reqHeader.put("User-Agent", mUserAgent);
		reqHeader.put("Content-Type", "application/json");

		AbsHttpConnection task = new AbsHttpConnection();
		AbsHttpResponse response = null;
		try {
			//	Request to Server
			response = task.doPost(mUrl, reqParam, reqHeader);
			
		} catch (IOException e) {
			// An IOException yields a null response and so a failure report in onPostExecute.
			e.printStackTrace();
			return response;
		}
		return response;
	}
}
