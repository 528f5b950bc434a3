/*
 * Posts a login request on a background thread with a gId and login password, and reports the
 * outcome to an OnResponseListener. The constructor stores the inputs and an empty ABS_resultData.
 * doInBackground puts the two credentials in the body and adds a JSON Content-Type to the common
 * SDK headers before posting through AbsHttpConnection. onPostExecute copies the response header
 * and body into the result and reports success, or reports failure with the empty result when
 * there is no response. onCancelled reports failure with null and then calls the listener's
 * cancel.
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

public class requestLogin extends AsyncTask<Void, Integer, AbsHttpResponse> {
    private Context mContext;// コンテキスト
    private String mUrl;// URL
    private String mGid;// gId
    private String mLoginPw;// login_pw
    /**
     * This single instance is created in the constructor, filled on success, passed empty on
     * failure, and set to null on cancellation.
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
     * @param _loginPw login_pw
     * @param _callback コールバック
     */
    //---------------------------------------------------------------------------------
    public requestLogin(Context _context, String _url, String _gId, String _loginPw,
                        OnResponseListener _callback) {
        super();
        mContext = _context;
        mUrl = _url;
        mGid = _gId;
        mLoginPw = _loginPw;
        mCallback = _callback;
        mRes = new ABS_resultData();
        // The returned instance is discarded; the call is kept only for its setup effect.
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
        // The listener gets null here instead of an empty result, followed by cancel(true), so
        // code handling false must allow for a null argument.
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
        // A null response means the POST threw an IOException or doPost returned null; either way
        // the empty result object is reported as a failure.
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
     * ログインAPIを実行します.
     *
     * @return APIレスポンスデータ
     */
    //---------------------------------------------------------------------------------
    @Override
    protected AbsHttpResponse doInBackground(Void... params) {
        // リクエストパラメータ.
        Map<String, String> reqParam = new HashMap<String, String>();
        // Both credentials are sent exactly as passed to the constructor; nothing here checks for
        // null or empty values.
        reqParam.put("gId", mGid);
        reqParam.put("loginPw", mLoginPw);


        // リクエストヘッダ
        Map<String, String> reqHeader = SDKDataUtil.getCommonHttpRequestHeader(mContext);
        // Set after the common headers are built, so any Content-Type already in that map is
        // replaced.
        reqHeader.put("Content-Type", "application/json");

        // APIアクセス
        AbsHttpConnection task = new AbsHttpConnection();
        AbsHttpResponse response = null;;

        try {
            response = task.doPost(mUrl, reqParam, reqHeader);
        } catch (IOException e) {
            // Only a stack trace is printed; the null response then drives the failure branch of
            // onPostExecute.
            e.printStackTrace();
        }

        return response;
    }

}
