/*
 * Posts a one-time PIN code to a given URL on a background thread and passes the outcome to an
 * OnResponseListener. The body holds only the pinCd field, sent with the common headers plus a
 * JSON content type. onPostExecute copies the response header and body into the held
 * ABS_resultData and reports true, or reports false when there is no response. A cancelled task
 * reports false with a null result from onCancelled instead.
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
 * ワンタイムPINによるログインパスワード再設定 API
 */
public class requestResetPwWithPin extends AsyncTask<Void, Integer, AbsHttpResponse> {

    private OnResponseListener mCallback = null;
    private Context mContext;
    private String mUrl;
    private String mPinCd;
    private ABS_resultData mRes;

    public requestResetPwWithPin(Context _context, String _url, String _pinCd, OnResponseListener _callback) {
        this.mContext = _context;
        this.mUrl = _url;
        this.mPinCd = _pinCd;
        this.mCallback = _callback;
        // Allocated here so that the false path in onPostExecute still passes an empty, non-null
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
        // cancel(true) comes after results, so the listener sees the false outcome before the
        // cancel notice.
        this.mCallback.cancel(true);

    }

    @Override
    protected void onPostExecute(AbsHttpResponse result) {
        super.onPostExecute(result);

        if (result == null) {
            this.mCallback.results(false, this.mRes);
        } else {
            // Only a non-null response reaches this branch; header and body are copied before
            // results so the listener sees them filled.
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
        reqParam.put("pinCd", mPinCd);

        // 共通ヘッダ項目の作成
        Map<String, String> reqHeader = SDKDataUtil.getCommonHttpRequestHeader(this.mContext);
        reqHeader.put("Content-Type", "application/json");

        // リクエスト実行
        AbsHttpConnection task = new AbsHttpConnection();
        AbsHttpResponse response = null;

        try {
            response = task.doPost(this.mUrl, reqParam, reqHeader);

        } catch (IOException e) {
            // Printing is the only handling; the null response becomes a false result on the UI
            // thread.
            e.printStackTrace();
        }

        return response;

    }

}
