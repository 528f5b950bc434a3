/*
 * Posts a login password to a given URL on a background thread and reports the outcome to an
 * OnResponseListener. doInBackground builds the body and headers and sends the POST. onPostExecute
 * then fills the held ABS_resultData from the response and calls results with true, or with false
 * when nothing came back. On cancellation, onCancelled runs instead and reports false with a null
 * result.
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
 * パスワード再設定要求 API
 */
public class requestResetPwWithPassword extends AsyncTask<Void, Integer, AbsHttpResponse> {

    private String mGid;
    private OnResponseListener mCallback = null;
    private Context mContext;
    private String mUrl;
    private String mLoginPw;
    private ABS_resultData mRes;

    public requestResetPwWithPassword(Context _context, String _url, String _loginPw, OnResponseListener _callback) {
        this.mContext = _context;
        this.mUrl = _url;
        this.mLoginPw = _loginPw;
        this.mCallback = _callback;
        // Created up front so that a failed request still hands the listener a non-null, empty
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
        // The listener gets null here, unlike the failure path in onPostExecute, so its results
        // handler must cope with both.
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
        reqParam.put("loginPw", mLoginPw);

        // 共通ヘッダ項目の作成
        Map<String, String> reqHeader = SDKDataUtil.getCommonHttpRequestHeader(this.mContext);
        // The map returned by getCommonHttpRequestHeader must be mutable for this put to succeed.
        reqHeader.put("Content-Type", "application/json");

        // リクエスト実行
        AbsHttpConnection task = new AbsHttpConnection();
        AbsHttpResponse response = null;

        try {
            response = task.doPost(this.mUrl, reqParam, reqHeader);

        } catch (IOException e) {
            // The exception is only printed; response stays null and onPostExecute reports false.
            e.printStackTrace();
        }

        return response;

    }

}
