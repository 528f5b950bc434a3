/*
 * Fetches app version check information with one HTTP GET and reports the outcome to the listener
 * on the caller's Handler. BaseHttpApi.execute runs doApi on a new worker thread. doApi builds the
 * query, sends the request and fills mErrorMap with the status, the headers and a message. Each
 * path ends with one sendResponse call, which posts the listener callback. The body is passed back
 * as a raw String; it is checked only for a message key.
 */
package jp.co.garvebex.a_sdk.api.http;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import jp.co.garvebex.a_sdk.data.PairData;
import jp.co.garvebex.a_sdk.http.AvexHttp;
import jp.co.garvebex.applibackend_sdk.util.SDKJsonUtil;
import jp.co.garvebex.a_sdk.util.SDKLogUtil;
import jp.co.garvebex.a_sdk.util.SDKStringUtil;
import jp.co.garvebex.a_sdk.util.SDKUrlUtil;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;

/**
 * <p>Title: アプリバージョンチェック情報取得API</p>
 * <p>Description: アプリバージョンチェック情報を取得するAPIです</p>
 *
 */
public class AppliVersionCheckApi extends BaseHttpApi {
    /** デバッグ用タグ */
    private static final String TAG = "AppliVersionCheckApi";

    /** コンテキスト */
    private Context mContext;

    /**
     * <p>説明: コンストラクタ</p>
     *
     * @param context Android Context
     * @param handler 呼び出し元画面のHandler
     * @param listener 呼び出し元画面のレスポンスリスナ
     */
    public AppliVersionCheckApi(Context context, Handler handler, ResponseListener listener) {
        super(handler, listener);
        mContext = context;
    }

    /**
     * {@inheritDoc}
     * <p>説明: 本APIの種別を取得する。{@link BaseApi#API_KIND_GET_FILELIST}</p>
     * @return API種別
     */
    @Override
    protected int getApiKind() {
        // The listener receives this value (API_KIND_GET_FILELIST, 1) as apiKind on every response
        // from this class.
        return API_KIND_GET_FILELIST;
    }

    /**
     * {@inheritDoc}
     * <p>説明: アプリバージョンチェック情報を取得する</p>
     * @param url アクセス先URL
     * @param dataMap 引数として渡すMap
     * @param optionMap API通信用オプション値
     */
    @Override
    protected void doApi(String url, HashMap<String, String> dataMap, HashMap<String, Object> optionMap) {
        SDKLogUtil.d(TAG, "[doApi] url = " + url);
        
        mErrorMap = new HashMap<String, Object>();

        // Both are required. If either is null, no request is made and the listener gets
        // RESULT_OTHER_ERROR, status 0, a null obj and an empty error map.
        if ((url == null) || (dataMap == null)) {

            SDKLogUtil.e(TAG, "Param is Null");

            sendResponse(0, BaseApi.RESULT_OTHER_ERROR, 0, null);

        } else {

            ArrayList<PairData> dataList = new ArrayList<PairData>();

            PairData postData = new PairData();
            postData.setKey(BaseApi.DATA_KEY_APP_NAME);
            postData.setValue(dataMap.get(BaseApi.DATA_KEY_APP_NAME));
            dataList.add(postData);

            postData = new PairData();
            postData.setKey(BaseApi.DATA_KEY_OS);
            postData.setValue(dataMap.get(BaseApi.DATA_KEY_OS));
            dataList.add(postData);

            // Only app_name and os are sent as query parameters, in that order, with values copied
            // from dataMap.
            String exeUrl = SDKUrlUtil.appendUrlParam(url, dataList);
            SDKLogUtil.d(TAG, "[doApi] exeUrl = " + exeUrl);
            AvexHttp http = new AvexHttp(mContext);
            http.setUserAgent(getUserAgent(mContext));
            http.setCookieList(getBasicClientCookieList(mContext));

            // Timeouts are set only when an option map is given. Both keys are then read and cast
            // to Integer.
            if (optionMap != null) {
    	        http.setConnectionTimeout((Integer)optionMap.get(OPTION_DATA_KEY_CONNECT_TIMEOUT));
    	        http.setSoTimeout((Integer)optionMap.get(OPTION_DATA_KEY_SOCKET_TIMEOUT));
            }

            HttpResponse res = null;
            // The three timeout exceptions record status ERROR_CODE_TIMEOUT (-999) in the error
            // map. Any other exception is only logged. In every case res stays null.
            try {
                res = http.httpGet(exeUrl);
            } catch (SocketTimeoutException ste) {
                SDKLogUtil.e("Exception", Log.getStackTraceString(ste));
                mErrorMap.put(BaseApi.ERROR_INFO_KEY_STATUS, ERROR_CODE_TIMEOUT);
            } catch (ConnectionPoolTimeoutException cpte) {
                SDKLogUtil.e("Exception", Log.getStackTraceString(cpte));
                mErrorMap.put(BaseApi.ERROR_INFO_KEY_STATUS, ERROR_CODE_TIMEOUT);
            } catch (ConnectTimeoutException ce) {
            	SDKLogUtil.e("Exception", Log.getStackTraceString(ce));
                mErrorMap.put(BaseApi.ERROR_INFO_KEY_STATUS, ERROR_CODE_TIMEOUT);
            } catch (Exception e) {
                SDKLogUtil.e("Exception", Log.getStackTraceString(e));
            }

            // This is also reached if httpGet returns null. The callback's status argument is 0,
            // so a timeout shows only as -999 inside the map.
            if (res == null) {
                SDKLogUtil.e(TAG, "Response : Null Pointer");

                http.shutdown();

                mErrorMap.put(ERROR_INFO_KEY_MASSAGE, ERROR_STRING_ERROR);

                sendResponse(0, BaseApi.RESULT_OTHER_ERROR, 0, null);

            } else {
                // Status and all headers are recorded for every response, so the listener sees
                // them even on RESULT_SUCCESS.
                mErrorMap.put(BaseApi.ERROR_INFO_KEY_STATUS, res.getStatusLine().getStatusCode());
                mErrorMap.put(BaseApi.ERROR_INFO_KEY_HEADER_INFO, res.getAllHeaders());

                int status = res.getStatusLine().getStatusCode();
                if (HttpStatus.SC_OK != status) {

                    SDKLogUtil.e(TAG, "Response : NG  status = " + status);

                    http.shutdown();

                    mErrorMap.put(ERROR_INFO_KEY_MASSAGE, ERROR_STRING_ERROR);

                    // Any code but 200 ends here. For example, a 404 gives RESULT_ERROR, status
                    // 404 and a null obj, with the map holding 404, the headers and the generic
                    // message.
                    sendResponse(0, BaseApi.RESULT_ERROR, status, null);

                } else {

                    // This becomes true only after the whole body is read into a String. An
                    // exception while reading leaves it false.
                    boolean analysResult = false;
                    String result = null;
                    try {
                        result = SDKStringUtil.InputStreamToString(res.getEntity().getContent());
                        analysResult = true;
                    } catch (IllegalStateException e) {
                        SDKLogUtil.e("Exception", Log.getStackTraceString(e));
                    } catch (IOException e) {
                        SDKLogUtil.e("Exception", Log.getStackTraceString(e));
                    }

                    // The body is already copied into result before the shutdown.
                    http.shutdown();

                    if (analysResult) {

                        // A body containing a message key (as checked by SDKJsonUtil) is still
                        // reported as RESULT_SUCCESS with status 200. The map's message entry is
                        // set to the login error text, which lets the listener tell the two cases
                        // apart.
                        if (SDKJsonUtil.hasKey(mContext, result, BaseApi.ERROR_INFO_KEY_MASSAGE)) {
                            mErrorMap.put(ERROR_INFO_KEY_MASSAGE, ERROR_STRING_NO_LOGIN);
                        }

                        sendResponse(0, BaseApi.RESULT_SUCCESS, status, result);

                    } else {

                        // On a read failure the result is RESULT_ANALYS_ERROR with status 0 and a
                        // null obj, but the map still holds 200 and the headers.
                        sendResponse(0, BaseApi.RESULT_ANALYS_ERROR, 0, null);

                    }
                }
            }
        }
    }
}
