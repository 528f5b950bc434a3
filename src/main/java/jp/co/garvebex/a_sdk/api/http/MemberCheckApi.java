/*
 * Performs a member check by HTTP GET and decrypts the reply with the value of an auth cookie.
 * doApi sets up an AvexHttp client with the user agent, stored cookies and optional timeouts, and
 * requests url without changing it. On a 200 reply it searches the client's cookie store for the
 * cookie whose domain and name match the SDKDataUtil settings. That cookie's value is the key
 * passed with the body to SDKDesCryptUtil, so the cookie lookup has to come before the body is
 * read. Results go out through sendResponse, with the details collected in mErrorMap.
 */
package jp.co.garvebex.a_sdk.api.http;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;

import jp.co.garvebex.a_sdk.http.AvexHttp;
import jp.co.garvebex.a_sdk.util.SDKDataUtil;
import jp.co.garvebex.applibackend_sdk.util.SDKDesCryptUtil;
import jp.co.garvebex.applibackend_sdk.util.SDKJsonUtil;
import jp.co.garvebex.a_sdk.util.SDKLogUtil;
import jp.co.garvebex.a_sdk.util.SDKStringUtil;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.CookieStore;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.cookie.Cookie;

/**
 * 会員チェックAPI.
 */

public class MemberCheckApi extends BaseHttpApi {

    private static final String TAG = "MemberCheckApi";
    /** context. */
    private Context mContext;

    /**
     * コンストラクタ.
     */
    public MemberCheckApi(Context context, Handler handler,
            ResponseListener listener) {
        super(handler, listener);
        mContext = context;
    }

    @Override
    protected int getApiKind() {
        return API_KIND_AUTH;
    }

    @Override
    protected void doApi(String url, HashMap<String, String> param, HashMap<String, Object> option) {

        SDKLogUtil.d(TAG, "[doApi] url = "+url);

        // Reset on each call so that a previous check's status or message cannot carry over.
        mErrorMap = new HashMap<String, Object>();

        AvexHttp http = new AvexHttp(mContext);

        // User-Agent
        http.setUserAgent(getUserAgent(mContext));

        // CookieList
        http.setCookieList(getBasicClientCookieList(mContext));

        // TimeOut
        if(option != null) {
            // Timeouts are set only when option is given; otherwise neither setter is called.
            http.setConnectionTimeout((Integer)option.get(OPTION_DATA_KEY_CONNECT_TIMEOUT));
            http.setSoTimeout((Integer)option.get(OPTION_DATA_KEY_SOCKET_TIMEOUT));
        }

        HttpResponse res = null;
        // Timeout exceptions record ERROR_CODE_TIMEOUT as the status, while any other exception
        // leaves no status entry; in every case res stays null.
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

        // Reached after any exception above and reported as RESULT_OTHER_ERROR with status 0,
        // keeping a timeout status if one was recorded.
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
        // Any status other than 200 ends here as RESULT_ERROR with the real code, before any
        // cookie is examined.
        if(HttpStatus.SC_OK != status) {
            SDKLogUtil.e(TAG, "Response : NG  status = "+status);
            http.shutdown();
            mErrorMap.put(ERROR_INFO_KEY_MASSAGE, ERROR_STRING_ERROR);

            sendResponse(0, RESULT_ERROR, status, null);
            return;
        }

        // 認証Cookieの値を復号キーとして取得
        CookieStore store = http.getCookieStore();
        String phpsesid = null;
        if(store != null) {
            List<Cookie> cookies = store.getCookies();
            if(!cookies.isEmpty())
            {
                // Matching uses exact, case-sensitive equality on both domain and name. If several
                // cookies match, the last one in the list wins because phpsesid is overwritten on
                // each match.
                for(int i=0; i<cookies.size(); i++)
                {
                    Cookie cookie = cookies.get(i);
                    if( cookie != null) {
                        String searchCookie = cookie.getName() + "; domain=" + cookie.getDomain();
                        SDKLogUtil.d(TAG, "cookie >>> " + searchCookie);
                        if (cookie.getDomain().equals(SDKDataUtil.getAuthDomein(mContext))
                                && cookie.getName().equals(SDKDataUtil.getAuthCookieName(mContext))) {
                            phpsesid = cookie.getValue();
                        }
                    }
                }
            }
        }

        // A missing or empty key is treated as no session and reported as RESULT_ERROR with the
        // 200 status and the no-login message, without reading the body.
        if((phpsesid == null)||(phpsesid.length() == 0)) {
            SDKLogUtil.e(TAG, "phpsesid is none");
            http.shutdown();
            mErrorMap.put(ERROR_INFO_KEY_MASSAGE, ERROR_STRING_NO_LOGIN);

            sendResponse(0, RESULT_ERROR, status, null);
            return;
        }

        boolean analysResult = false;
        String jsonStr = null;

        try {

            // The whole body is read as one string before it is decrypted. An IOException or
            // IllegalStateException while reading leaves analysResult false.
            String cryptedStr = SDKStringUtil.InputStreamToString(res.getEntity().getContent());
            jsonStr = SDKDesCryptUtil.getDecryptStr(cryptedStr, phpsesid);
            analysResult = true;

        }catch (IllegalStateException e) {
            SDKLogUtil.e("Exception", Log.getStackTraceString(e));
        } catch (IOException e) {
            SDKLogUtil.e("Exception", Log.getStackTraceString(e));
        }

        // The client is shut down after the body has been consumed, on both the success and the
        // analysis-error paths.
        http.shutdown();

        if(analysResult) {

            // A message key in the decrypted JSON is recorded as not logged in, yet the result is
            // still RESULT_SUCCESS with the JSON, so callers must also check mErrorMap.
            if(SDKJsonUtil.hasKey(mContext, jsonStr, ERROR_INFO_KEY_MASSAGE)) {
                mErrorMap.put(ERROR_INFO_KEY_MASSAGE, ERROR_STRING_NO_LOGIN);
            }

            sendResponse(0, RESULT_SUCCESS, status, jsonStr);

        }else {

            sendResponse(0, RESULT_ANALYS_ERROR, 0, null);
        }

    }
}
