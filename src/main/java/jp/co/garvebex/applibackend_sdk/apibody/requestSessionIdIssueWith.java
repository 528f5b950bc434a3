/*
 * Posts a market ID to a given URL on a background thread and delivers the outcome to an
 * OnResponseListener. The constructor stores context, URL, market ID and listener, and prepares an
 * empty ABS_resultData. doInBackground sends marketId with the common headers and a JSON content
 * type. onPostExecute copies the response header and body into the result and reports true, or
 * false if no response arrived. On cancellation, onCancelled reports false with a null result.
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

/*
 * セッションID発行API
 */
public class requestSessionIdIssueWith extends AsyncTask<Void, Integer, AbsHttpResponse> {

    private OnResponseListener mCallback = null;
    private Context mContext;
    private String mUrl;
    private String mMarketId;

    private ABS_resultData mRes;

    public requestSessionIdIssueWith(Context _context, String _url, String _marketId, OnResponseListener _callback) {
        this.mContext = _context;
        this.mUrl = _url;
        this.mMarketId = _marketId;
        this.mCallback = _callback;
        // Allocated here so that a failed post still reaches the listener as a non-null, empty
        // result.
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
        this.mCallback.results(false, this.mRes);
        // The listener's cancel(true) follows the false result, so both calls arrive for one
        // cancellation.
        this.mCallback.cancel(true);

    }

    @Override
    protected void onPostExecute(AbsHttpResponse result) {
        super.onPostExecute(result);

        if (result == null) {
            // A null result means doPost threw; the listener gets false with the untouched result
            // object.
            this.mCallback.results(false, this.mRes);
        } else {
            this.mRes.setResultHeader(result.getHeader());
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
        // marketId is stored as given; a null value is accepted by HashMap and passed on to
        // doPost.
        reqParam.put("marketId", mMarketId);

        // 共通ヘッダ項目の作成
        Map<String, String> reqHeader = SDKDataUtil.getCommonHttpRequestHeader(this.mContext);
        reqHeader.put("Content-Type", "application/json");

        // リクエスト実行
        AbsHttpConnection task = new AbsHttpConnection();
        AbsHttpResponse response = null;

        try {
            response = task.doPost(this.mUrl, reqParam, reqHeader);

        } catch (IOException e) {
            // The exception stops here after printing, so the caller learns of it only as a false
            // result.
            e.printStackTrace();
        }

        return response;

    }

}
