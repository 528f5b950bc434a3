/*
 * Fetches a file list over HTTP GET and reports the outcome through sendResponse. doApi adds the
 * app name and OS from param to the url as query parameters. It then sets up an AvexHttp client
 * with the user agent, stored cookies and optional timeouts, and sends the request. Along the way
 * it fills mErrorMap with the status, headers and an error message, so the map describes only the
 * latest call. Each path ends in one sendResponse call, and every path after the client is created
 * shuts the client down first.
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
 * ファイル情報リスト取得API.
 */

public class GetFileListApi extends BaseHttpApi {

    private static final String TAG = "GetFileListApi";
    /** context. */
    private Context mContext;

    /**
     * コンストラクタ.
     * @param context
     */
    public GetFileListApi(Context context, Handler handler,
            ResponseListener listener) {
        super(handler, listener);
        mContext = context;
    }

    @Override
    protected int getApiKind() {
        return API_KIND_GET_FILELIST;
    }

    @Override
    protected void doApi(String url, HashMap<String, String> param, HashMap<String, Object> option) {

        SDKLogUtil.d(TAG, "[doApi] url = "+url);

        // A new map on each call, so status or message entries from an earlier request never carry
        // over into this one's result.
        mErrorMap = new HashMap<String, Object>();

        // Both the url and param are required, and this check returns before any client exists, so
        // there is nothing to shut down.
        if((url == null)||(param == null)){
            SDKLogUtil.e(TAG, "Param is Null");
            sendResponse(0, RESULT_OTHER_ERROR, 0, null);
            return;
        }

        // URLのパラメータ追加
        ArrayList<PairData> list = new ArrayList<PairData>();
        // Only the app name and OS entries of param are sent, and a missing key puts a null value
        // in its pair.
        PairData pd = new PairData();
        pd.setKey(DATA_KEY_APP_NAME);
        pd.setValue(param.get(DATA_KEY_APP_NAME));
        list.add(pd);

        pd = new PairData();
        pd.setKey(DATA_KEY_OS);
        pd.setValue(param.get(DATA_KEY_OS));
        list.add(pd);

        url = SDKUrlUtil.appendUrlParam(url, list);
        SDKLogUtil.d(TAG, "[doApi] exeUrl = "+url);

        AvexHttp http = new AvexHttp(mContext);

        // User-Agent
        http.setUserAgent(getUserAgent(mContext));

        // CookieList
        http.setCookieList(getBasicClientCookieList(mContext));

        // TimeOut
        if(option != null) {
            // Timeouts are set only when option is supplied; otherwise neither setter is called.
            http.setConnectionTimeout((Integer)option.get(OPTION_DATA_KEY_CONNECT_TIMEOUT));
            http.setSoTimeout((Integer)option.get(OPTION_DATA_KEY_SOCKET_TIMEOUT));
        }

        // Get
        HttpResponse res = null;
        // The three timeout types record ERROR_CODE_TIMEOUT as the status, so callers can tell a
        // timeout from other failures, which leave no status entry; in every case res stays null
        // and is handled below.
        try{
            res = http.httpGet(url);
        }catch(SocketTimeoutException e) {
            SDKLogUtil.e("Exception", Log.getStackTraceString(e));
            mErrorMap.put(ERROR_INFO_KEY_STATUS, ERROR_CODE_TIMEOUT);
        }catch(ConnectionPoolTimeoutException e) {
            SDKLogUtil.e("Exception", Log.getStackTraceString(e));
            mErrorMap.put(ERROR_INFO_KEY_STATUS, ERROR_CODE_TIMEOUT);
        }catch(ConnectTimeoutException e) {
            SDKLogUtil.e("Exception", Log.getStackTraceString(e));
            mErrorMap.put(ERROR_INFO_KEY_STATUS, ERROR_CODE_TIMEOUT);
        }catch(Exception e) {
            SDKLogUtil.e("Exception", Log.getStackTraceString(e));
        }

        // Reached after any exception above. A timeout status, if one was set, is kept next to the
        // generic error message, and the result is RESULT_OTHER_ERROR with status 0.
        if(res == null) {
            SDKLogUtil.e(TAG, "Response : Null Pointer");
            http.shutdown();
            mErrorMap.put(ERROR_INFO_KEY_MASSAGE, ERROR_STRING_ERROR);

            sendResponse(0, RESULT_OTHER_ERROR, 0, null);
            return;
        }

        // ステータス 取得
        mErrorMap.put(ERROR_INFO_KEY_STATUS, res.getStatusLine().getStatusCode());
        // ヘッダ情報 取得
        mErrorMap.put(ERROR_INFO_KEY_HEADER_INFO, res.getAllHeaders());
        int status = res.getStatusLine().getStatusCode();
        // Any status other than 200, including other 2xx codes such as 204, is reported as
        // RESULT_ERROR with the real status code.
        if(HttpStatus.SC_OK != status) {
            SDKLogUtil.e(TAG, "Response : NG  status = "+status);
            http.shutdown();
            mErrorMap.put(ERROR_INFO_KEY_MASSAGE, ERROR_STRING_ERROR);

            sendResponse(0, RESULT_ERROR, status, null);
            return;
        }

        boolean analysResult = false;
        String jsonStr = null;

        try {

            // Reading the body is the only step that sets analysResult, so if getContent or the
            // read throws, the result becomes RESULT_ANALYS_ERROR with status 0.
            jsonStr = SDKStringUtil.InputStreamToString(res.getEntity().getContent());
            analysResult = true;

        }catch (IllegalStateException e) {
            SDKLogUtil.e("Exception", Log.getStackTraceString(e));
        } catch (IOException e) {
            SDKLogUtil.e("Exception", Log.getStackTraceString(e));
        }

        // The client is shut down only after the body stream has been fully read into jsonStr.
        http.shutdown();

        if(analysResult) {

            // A message key in the JSON marks a not-logged-in reply in mErrorMap, but the call
            // still reports RESULT_SUCCESS with the raw JSON, so callers must check the map.
            if(SDKJsonUtil.hasKey(mContext, jsonStr, ERROR_INFO_KEY_MASSAGE)) {
                mErrorMap.put(ERROR_INFO_KEY_MASSAGE, ERROR_STRING_NO_LOGIN);
            }

            sendResponse(0, RESULT_SUCCESS, status, jsonStr);

        }else {

            sendResponse(0, RESULT_ANALYS_ERROR, 0, null);
        }

    }
}
