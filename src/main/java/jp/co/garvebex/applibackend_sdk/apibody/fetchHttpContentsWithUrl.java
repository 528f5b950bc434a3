/*
 * Sends a request whose URL, method, headers and parameters are all supplied by the caller, and
 * reports the reply to an OnResponseListener. doInBackground fills in a default content type and
 * picks GET or POST, while onPostExecute copies the response header and body into the result
 * object. A null response is reported as failure with the empty result object, and cancellation
 * reports a null result before calling cancel(true).
 */
package jp.co.garvebex.applibackend_sdk.apibody;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.Map;

import jp.co.garvebex.applibackend_sdk.absinterface.OnResponseListener;
import jp.co.garvebex.applibackend_sdk.data.ABS_resultData;
import jp.co.garvebex.applibackend_sdk.http.AbsHttpConnection;
import jp.co.garvebex.applibackend_sdk.http.AbsHttpResponse;
import jp.co.garvebex.applibackend_sdk.util.SDKErrorMessages;

public class fetchHttpContentsWithUrl extends AsyncTask<Void, Integer, AbsHttpResponse> {
	private Context mContext = null;
	private ABS_resultData mRes;
	private String mMethod = null;
	private String mUrl = null;
	private Map mReqHeader = null;
	private Map mReqParam = null;
	private OnResponseListener mCallback = null;
	
	//	constructor
	public fetchHttpContentsWithUrl(Context _context, final String _url, final String _method, final Map _reqHeader, final Map _reqParam, OnResponseListener _callback){
		mContext = _context;
		mUrl = _url;
		mMethod = _method;
		mReqParam = _reqParam;
		mReqHeader = _reqHeader;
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
		mCallback.results(false, mRes);
		mCallback.cancel(true);
	}
	
	@Override
	protected void onPostExecute(final AbsHttpResponse result) {
		super.onPostExecute(result);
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

		// Adds a JSON content type only when the caller gave none; the stored map is the caller's
		// own object, so the caller's map gains this entry too. A null header map throws here.
		if(mReqHeader.containsKey("Content-Type") != true){
			mReqHeader.put("Content-Type", "application/json");
		}
		
		AbsHttpConnection task = new AbsHttpConnection();
		AbsHttpResponse response = null;
		try {
			//	Request to Server
			if (mMethod.equals("GET")) {
				response = task.doGet(mUrl, mReqParam, mReqHeader);
			}
			else {
				response = task.doPost(mUrl, mReqParam, mReqHeader);
			}
			
		} catch (IOException e) {
			// An IOException leaves response null, which onPostExecute reports as results(false,
			// ...).
			e.printStackTrace();
			return response;
		}

		return response;
	}
}
