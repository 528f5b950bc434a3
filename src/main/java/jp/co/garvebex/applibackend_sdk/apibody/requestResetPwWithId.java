/*
 * Posts a password reset request for one gId on a background thread and reports the outcome to an
 * OnResponseListener. The constructor stores the context, URL, gId and listener and creates an
 * empty ABS_resultData. doInBackground sends the gId in the body, with the common SDK headers plus
 * a JSON Content-Type, through AbsHttpConnection. onPostExecute copies the response header and
 * body into the result and reports success, or reports failure with the empty result when no
 * response exists. onCancelled reports failure with null and then calls the listener's cancel.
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

public class requestResetPwWithId extends AsyncTask<Void, Integer, AbsHttpResponse>  {
    private Context mContext;// コンテキスト
    private String mUrl;// URL
    private String mGid;// gId
    /**
     * Filled in onPostExecute on success only; it stays empty on failure and becomes null on
     * cancellation.
     */
    private ABS_resultData mRes;
    private OnResponseListener mCallback = null;// コールバック

    //---------------------------------------------------------------------------------
    /**
     * コンストラクタ.
     *
     * @param _context コンテキスト
     * @param _url URL
     * @param _gId gId
     * @param _callback コールバック
     */
    //---------------------------------------------------------------------------------
    public requestResetPwWithId(Context _context, String _url, String _gId, OnResponseListener _callback) {
        super();
        mContext = _context;
        mUrl = _url;
        mGid = _gId;
        mCallback = _callback;
        mRes = new ABS_resultData();
        // Return value ignored; the call is kept for the setup getInstance performs.
        SDKErrorMessages.getInstance();
    }

    //---------------------------------------------------------------------------------
    /**
     *
     * 非同期処理の開始によって呼び出されます。<br>
     *
     */
    //---------------------------------------------------------------------------------
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    //---------------------------------------------------------------------------------
    /**
     *
     * 非同期処理の処理を途中でキャンセルさせる時に呼び出されます。<br>
     *
     */
    //---------------------------------------------------------------------------------
    @Override
    protected void onCancelled() {
        super.onCancelled();
        // The listener gets null here instead of an empty result, then cancel(true), in that
        // order.
        mRes = null;
        mCallback.results(false, mRes);
        mCallback.cancel(true);
    }

    //---------------------------------------------------------------------------------
    /**
     *  非同期処理の終了によって呼び出されます。<br>
     *
     */
    //---------------------------------------------------------------------------------
    @Override
    protected void onPostExecute(AbsHttpResponse result) {
        super.onPostExecute(result);
        // A null response comes from an IOException in doPost or a null return from it, and both
        // give results(false, …) with the empty result.
        if(result == null){
            // 異常終了
            mCallback.results(false, mRes);
        }else{
            // 正常終了
            mRes.setResultHeader(result.getHeader());
            mRes.setResultBody(result.getBody());
            mCallback.results(true, mRes);
        }

    }

    //---------------------------------------------------------------------------------
    /**
     *
     * 非同期処理内から呼び出してプログレスの状態を変更したりします。<br>
     *
     */
    //---------------------------------------------------------------------------------
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

    }

    //---------------------------------------------------------------------------------
    /**
     * パスワードリセットAPIを実行します.
     *
     * @return APIレスポンスデータ
     */
    //---------------------------------------------------------------------------------
    @Override
    protected AbsHttpResponse doInBackground(Void... params) {
        // リクエストパラメータ.
        Map<String, String> reqParam = new HashMap<String, String>();
        // Only the gId is sent; no password or other field goes with it.
        reqParam.put("gId", mGid);

        // リクエストヘッダ
        Map<String, String> reqHeader = SDKDataUtil.getCommonHttpRequestHeader(mContext);
        // Put after the common headers, so it replaces any Content-Type those headers already set.
        reqHeader.put("Content-Type", "application/json");

        // APIアクセス
        AbsHttpConnection task = new AbsHttpConnection();
        AbsHttpResponse response = null;;

        try {
            response = task.doPost(mUrl, reqParam, reqHeader);
        } catch (IOException e) {
            // The exception is printed and swallowed; the null response is then reported as
            // failure in onPostExecute.
            e.printStackTrace();
        }

        return response;
    }
}
