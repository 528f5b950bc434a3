/*
 * Posts the SDK's osKbn constant to a given URL on a background thread and passes the reply to an
 * OnResponseListener. No caller data beyond context, URL and listener is needed. onPostExecute
 * copies the response header and body into the held ABS_resultData and reports true, or reports
 * false with that empty object when the post failed. A cancelled task instead reports false with
 * null from onCancelled, then calls the listener's cancel(true).
 */
package jp.co.garvebex.applibackend_sdk.apibody;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jp.co.garvebex.applibackend_sdk.absinterface.OnResponseListener;
import jp.co.garvebex.applibackend_sdk.common.ABS_Constants;
import jp.co.garvebex.applibackend_sdk.data.ABS_resultData;
import jp.co.garvebex.applibackend_sdk.http.AbsHttpConnection;
import jp.co.garvebex.applibackend_sdk.http.AbsHttpResponse;
import jp.co.garvebex.applibackend_sdk.util.SDKDataUtil;
import jp.co.garvebex.applibackend_sdk.util.SDKErrorMessages;

/*
 * アプリ最新バージョン取得 API
 */
public class requestVersionUp extends AsyncTask<Void, Integer, AbsHttpResponse> {

    private OnResponseListener mCallback = null;
    private Context mContext;
    private String mUrl;

    private ABS_resultData mRes;

    public requestVersionUp(Context _context, String _url, OnResponseListener _callback) {
        this.mContext = _context;
        this.mUrl = _url;
        this.mCallback = _callback;
        // Created before execution so the false path in onPostExecute never passes null.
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
        // Null is passed deliberately after clearing mRes, so the listener must null-check on
        // false.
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
            // Both parts are copied from the response before the listener is told of success.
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
        // The body value comes from ABS_Constants, not from the caller, so every request sends the
        // same osKbn.
        reqParam.put("osKbn", ABS_Constants.ABS_SDK_OSKBN);

        // 共通ヘッダ項目の作成
        Map<String, String> reqHeader = SDKDataUtil.getCommonHttpRequestHeader(this.mContext);
        reqHeader.put("Content-Type", "application/json");

        // リクエスト実行
        AbsHttpConnection task = new AbsHttpConnection();
        AbsHttpResponse response = null;

        try {
            response = task.doPost(this.mUrl, reqParam, reqHeader);

        } catch (IOException e) {
            // After printing, response remains null and is returned, so onPostExecute reports
            // false.
            e.printStackTrace();
        }

        return response;

    }

}
