/*
 * Posts an optional setting id to a caller-given URL in the background and reports the server's
 * reply to an OnResponseListener. doInBackground builds the body and headers, and onPostExecute
 * copies the response header and body into the result object held since construction. A null
 * response, from an IOException or from the connection, is reported as failure with that empty
 * object. Cancellation reports a null result and then calls cancel(true).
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
import jp.co.garvebex.applibackend_sdk.util.SDKDataUtil;
import jp.co.garvebex.applibackend_sdk.util.SDKErrorMessages;

public class RequestGetUserSetting extends AsyncTask<Void, Integer, AbsHttpResponse> {
	private Context mContext = null;
	private ABS_resultData mRes;
	private String mSettingId = null;
	private String mUrl = null;
	private OnResponseListener mCallback = null;
	
	//	constructor
	public RequestGetUserSetting(Context _context, final String _url, final String _settingId, OnResponseListener _callback){
		mContext = _context;
		mUrl = _url;
		mCallback = _callback;
		mRes = new ABS_resultData();
		mSettingId = _settingId;
		SDKErrorMessages.getInstance();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		// The result is cleared before reporting, so a cancelled task hands the listener null
		// rather than a partly filled object.
		mRes = null;
		mCallback.results(false, mRes);
		mCallback.cancel(true);
	}
	
	@Override
	protected void onPostExecute(final AbsHttpResponse result) {
		super.onPostExecute(result);
		// A null response means the post failed, and the listener gets false with the still-empty
		// result object.
		if (result == null) {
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
		// A null or empty setting id is left out entirely, so for "" the body map holds no
		// parameters at all.
		if (mSettingId != null && mSettingId.length() != 0) {
			reqParam.put("settingId", mSettingId);
		}
		// Headers start from the shared common set, and the JSON content type is added or
		// overwritten here.
		Map<String, String> reqHeader = SDKDataUtil.getCommonHttpRequestHeader(mContext);
		reqHeader.put("Content-Type", "application/json");
		AbsHttpConnection task = new AbsHttpConnection();
		AbsHttpResponse response = null;
		try {
			response = task.doPost(mUrl, reqParam, reqHeader);
			
		} catch (IOException e) {
			e.printStackTrace();
			return response;
		}
		return response;
	}
}
