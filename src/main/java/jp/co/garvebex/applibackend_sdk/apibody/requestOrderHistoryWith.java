/*
 * Posts an order history request on a background thread and reports the outcome to an
 * OnResponseListener. Unlike the other requests, doInBackground builds a JSONObject body:
 * requested count, displayed count and today flag always, marketId only when it is non-empty, and
 * a nested params object only for market ID "1". That body goes with the common SDK headers plus a
 * JSON Content-Type through AbsHttpConnection. onPostExecute copies the response header and body
 * into the ABS_resultData made by the constructor and reports success, or reports failure with
 * that empty object. onCancelled reports failure with null and then calls the listener's cancel.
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
import jp.co.garvebex.applibackend_sdk.util.SDKDataUtil;
import jp.co.garvebex.applibackend_sdk.util.SDKErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

public class requestOrderHistoryWith extends AsyncTask<Void, Integer, AbsHttpResponse> {
    private Context mContext;// コンテキスト
    private String mUrl;// URL
    /**
     * These count and flag values are kept as strings and sent as JSON strings, not numbers.
     */
    private String mRequiredNo;// 必要履歴取得数
    private String mMarketId;// マーケットID
    private String mDisplayedNo;// 表示済み履歴取得件数
    private String mTodayFlg;// 当日フラグ
    /**
     * Created empty in the constructor, filled only on a successful response, and set to null on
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
     * @param _requiredNo 必要履歴取得数
     * @param _marketId マーケットID
     * @param _displayedNo 表示済み履歴取得件数
     * @param _todayFlg 当日フラグ
     * @param _callback コールバック
     */
    //---------------------------------------------------------------------------------
    public requestOrderHistoryWith(Context _context, String _url, String _requiredNo, String _marketId,
                          String _displayedNo, String _todayFlg, OnResponseListener _callback) {
        super();
        mContext = _context;
        mUrl = _url;
        mRequiredNo = _requiredNo;
        mMarketId = _marketId;
        mDisplayedNo = _displayedNo;
        mTodayFlg = _todayFlg;
        mCallback = _callback;
        mRes = new ABS_resultData();
        // Return value discarded; the call runs only for the setup in getInstance.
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
        // Cancellation delivers null instead of the empty result, then cancel(true) on the
        // listener.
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
        // Null arrives when doPost threw an IOException or returned null, and the empty result is
        // then reported as a failure.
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
     * 購入履歴取得APIを実行します.
     *
     * @return APIレスポンスデータ
     */
    //---------------------------------------------------------------------------------
    @Override
    protected AbsHttpResponse doInBackground(Void... params) {
        // リクエストパラメータ.
        JSONObject reqParam = new JSONObject();
        // This object and the next one are only attached to the body when the market ID is "1".
        JSONObject reqParamDd = new JSONObject();
        JSONObject reqParamMarketId = new JSONObject();
        try {
            reqParam.put("requiredNo", mRequiredNo);
            reqParam.put("displayedNo", mDisplayedNo);
            reqParam.put("todayFlg", mTodayFlg);
            // An empty market ID leaves the marketId key out entirely rather than sending an empty
            // string.
            if(mMarketId.length() > 0) {
                reqParam.put("marketId", mMarketId);
            }
        } catch (JSONException e) {
            // The exception is only printed; any keys put before the failing one stay in reqParam
            // and the request is still sent.
            e.printStackTrace();
        }
        // マーケットID "1" の場合のみ追加パラメータを付与
        if(mMarketId.length() > 0 && mMarketId.equals("1")) {
            try {
                reqParamDd.put("dd", " _ _android_ ");
                // The market ID itself is used as the key of the nested object, which wraps the dd
                // object.
                reqParamMarketId.put(mMarketId, reqParamDd);
                reqParam.put("params", reqParamMarketId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // リクエストヘッダ
        Map<String, String> reqHeader = SDKDataUtil.getCommonHttpRequestHeader(mContext);
        // Put after the common headers are fetched, so it replaces any Content-Type already there.
        reqHeader.put("Content-Type", "application/json");

        // APIアクセス
        AbsHttpConnection task = new AbsHttpConnection();
        AbsHttpResponse response = null;;

        try {
            // This doPost overload takes the JSONObject body instead of a string map.
            response = task.doPost(mUrl, reqParam, reqHeader);
        } catch (IOException e) {
            // The exception is only printed; the null response leads to results(false, …) in
            // onPostExecute.
            e.printStackTrace();
        }

        return response;
    }

}
