/*
 * Posts a request for a data file list on a background thread and reports the outcome to an
 * OnResponseListener. The constructor stores the context, URL and listener and creates an empty
 * ABS_resultData. doInBackground posts a body holding only the osKbn constant, with the common
 * request headers plus a JSON Content-Type, through AbsHttpConnection. onPostExecute then copies
 * the response header and body into the result object and reports success, or reports failure with
 * the still-empty object when there is no response. If the task is cancelled, onCancelled reports
 * failure with a null result and then calls the listener's cancel.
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

public class requestDataFileList extends AsyncTask<Void, Integer, AbsHttpResponse>  {
    private Context mContext;// コンテキスト
    private String mUrl;// URL
    /**
     * Result handed to the listener: it is filled only in onPostExecute on success, left empty on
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
     * @param _callback コールバック
     */
    //---------------------------------------------------------------------------------
    public requestDataFileList(Context _context, String _url, OnResponseListener _callback) {
        super();
        mContext = _context;
        mUrl = _url;
        mCallback = _callback;
        mRes = new ABS_resultData();
        // The returned instance is discarded, so the call is made only for whatever setup
        // getInstance performs before the task runs.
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
        // Unlike the failure path in onPostExecute, cancellation passes null rather than an empty
        // object, so a listener reading the data on false must handle null; results is called
        // before cancel(true).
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
        // doInBackground yields null when doPost threw an IOException or itself returned null, and
        // both cases reach this failure branch with the empty ABS_resultData from the constructor.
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
     * APIを実行します.
     *
     * @return APIレスポンスデータ
     */
    //---------------------------------------------------------------------------------
    @Override
    protected AbsHttpResponse doInBackground(Void... params) {
        // リクエストパラメータ.
        Map<String, String> reqParam = new HashMap<String, String>();
        // The only body field is the OS category constant from ABS_Constants, so this request
        // carries no caller-supplied values.
        reqParam.put("osKbn", ABS_Constants.ABS_SDK_OSKBN);

        // リクエストヘッダ
        Map<String, String> reqHeader = SDKDataUtil.getCommonHttpRequestHeader(mContext);
        // This is put after the common headers are fetched, so Map.put replaces any Content-Type
        // already in that map.
        reqHeader.put("Content-Type", "application/json");

        // APIアクセス
        AbsHttpConnection task = new AbsHttpConnection();
        AbsHttpResponse response = null;;

        try {
            response = task.doPost(mUrl, reqParam, reqHeader);
        } catch (IOException e) {
            // The exception is only printed; response stays null, which onPostExecute turns into a
            // failure callback.
            e.printStackTrace();
        }

        return response;
    }

}
