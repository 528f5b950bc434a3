/*
 * Posts a request with no body fields to a given URL on a background thread and reports the reply
 * to an OnResponseListener. Only the common headers and a JSON content type are sent.
 * onPostExecute fills the held ABS_resultData with the response header and body and reports true,
 * or reports false when no response exists. Cancellation reports false with a null result through
 * onCancelled.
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

public class requestStateCkeck extends AsyncTask<Void, Integer, AbsHttpResponse> {

    private OnResponseListener mCallback = null;
    private Context mContext;
    private String mUrl;

    private ABS_resultData mRes;

    public requestStateCkeck(Context _context, String _url, OnResponseListener _callback) {
        this.mContext = _context;
        this.mUrl = _url;
        this.mCallback = _callback;
        // Prepared here so the failure branch of onPostExecute can pass a non-null, empty result.
        this.mRes = new ABS_resultData();

        SDKErrorMessages.getInstance();

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        // リクエストキャンセル
        this.mRes = null;
        // Passes null rather than the empty result, so the listener sees two different false
        // shapes.
        this.mCallback.results(false, this.mRes);
        this.mCallback.cancel(true);

    }

    @Override
    protected void onPostExecute(AbsHttpResponse result) {
        super.onPostExecute(result);

        if (result == null) {
            this.mCallback.results(false, this.mRes);
        } else {
            this.mRes.setResultHeader(result.getHeader());
            // Header and body are set before results so the listener reads a complete result.
            this.mRes.setResultBody(result.getBody());

            this.mCallback.results(true, this.mRes);
        }

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

    }

    @Override
    protected AbsHttpResponse doInBackground(Void... params) {

        // リクエストパラメータ設定
        Map<String, String> reqParam = new HashMap<>();

        // 共通ヘッダ項目の作成
        Map<String, String> reqHeader = SDKDataUtil.getCommonHttpRequestHeader(this.mContext);
        // reqParam stays empty, so the POST carries no body fields beyond what the headers hold.
        reqHeader.put("Content-Type", "application/json");

        // リクエスト実行
        AbsHttpConnection task = new AbsHttpConnection();
        AbsHttpResponse response = null;

        try {
            response = task.doPost(this.mUrl, reqParam, reqHeader);

        } catch (IOException e) {
            // Only printed; the null response returned below makes onPostExecute report false.
            e.printStackTrace();
        }

        return response;

    }

}
