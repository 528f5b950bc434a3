/*
 * Posts an ID-issue request on a background thread, using an app ID, user agent, OS category and
 * device ID supplied by the caller, and reports the outcome to an OnResponseListener. Unlike the
 * other requests, doInBackground builds its headers from scratch: APP_ID, User-Agent and a JSON
 * Content-Type, with no common SDK headers. The body holds the OS category and device ID, and it
 * is posted through AbsHttpConnection. onPostExecute copies the response header and body into the
 * ABS_resultData created by the constructor and reports success, or reports failure with that
 * empty object when no response exists. onCancelled reports failure with null and then calls the
 * listener's cancel.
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
import jp.co.garvebex.applibackend_sdk.util.SDKErrorMessages;

public class requestIdIssueWithGetAppliUserId extends AsyncTask<Void, Integer, AbsHttpResponse>  {
    private Context mContext;// コンテキスト
    private String mUrl;// URL
    private int mAppId;// アプリID
    private String mUserAgent;// ユーザーエージェント
    private String mOsKbn;// OS区分
    private String mDeviceId;// デバイスID
    /**
     * Created empty in the constructor; onPostExecute fills it on success, and onCancelled
     * replaces it with null.
     */
    private ABS_resultData mRes;
    private OnResponseListener mCallback = null;// コールバック

    //---------------------------------------------------------------------------------
    /**
     * コンストラクタ.
     *
     * @param _context コンテキスト
     * @param _appId アプリID
     * @param _callback コールバック
     * @param _url URL
     *
     */
    //---------------------------------------------------------------------------------
    public requestIdIssueWithGetAppliUserId(Context _context, int _appId, String _userAgent,
                                            String _osKbn, String _deviceId, String _url, OnResponseListener _callback) {
        super();
        mContext = _context;
        mAppId = _appId;
        mUserAgent = _userAgent;
        mOsKbn = _osKbn;
        mDeviceId = _deviceId;
        mUrl = _url;
        mCallback = _callback;
        mRes = new ABS_resultData();
        // The returned instance is not kept; the call runs only for whatever setup getInstance
        // performs.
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
        // Cancellation hands the listener null, not the empty result object, and results(false, …)
        // is delivered before cancel(true).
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
        // A null result means doPost threw an IOException or returned null, so the failure
        // callback gets the empty result from the constructor.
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
     * IDコード発行APIを実行します.
     *
     * @return APIレスポンスデータ
     */
    //---------------------------------------------------------------------------------
    @Override
    protected AbsHttpResponse doInBackground(Void... params) {
        // リクエストパラメータ.
        Map<String, String> reqParam = new HashMap<String, String>();
        // Both values come from the constructor as given; unlike the file list request, the OS
        // category is not taken from ABS_Constants.
        reqParam.put("osKbn", mOsKbn);
        reqParam.put("deviceId", mDeviceId);

        // リクエストヘッダ
        Map<String, String> reqHeader = new HashMap<String, String>();
        // The int app ID is sent as decimal text, so 12 becomes "12"; this map is the only header
        // source, because SDKDataUtil's common headers are not used here.
        reqHeader.put("APP_ID", String.valueOf(mAppId));
        reqHeader.put("User-Agent", mUserAgent);
        reqHeader.put("Content-Type", "application/json");

        // APIアクセス
        AbsHttpConnection task = new AbsHttpConnection();
        AbsHttpResponse response = null;;

        try {
            response = task.doPost(mUrl, reqParam, reqHeader);
        } catch (IOException e) {
            // The failure is only printed and response stays null, which becomes results(false, …)
            // in onPostExecute.
            e.printStackTrace();
        }

        return response;
    }
}
