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
        return 0;
    }

    @Override
    protected void doApi(String url, HashMap<String, String> param, HashMap<String, Object> option) {

        SDKLogUtil.d(TAG, "[doApi] url = "+url);

        mErrorMap = new HashMap<String, Object>();

        AvexHttp http = new AvexHttp(mContext);

        // User-Agent
        http.setUserAgent(getUserAgent(mContext));

        // CookieList
        http.setCookieList(getBasicClientCookieList(mContext));

        // TimeOut
        if(option != null) {
            http.setConnectionTimeout((Integer)option.get("connection_timeout"));
            http.setSoTimeout((Integer)option.get("socket_timeout"));
        }

        HttpResponse res = null;
        try{
            res = http.httpGet(url);
        }catch(SocketTimeoutException e) {
            SDKLogUtil.e("Exception", Log.getStackTraceString(e));
            mErrorMap.put("status", -999);
        }catch(ConnectionPoolTimeoutException e) {
            SDKLogUtil.e("Exception", Log.getStackTraceString(e));
            mErrorMap.put("status", -999);
        }catch(ConnectTimeoutException e) {
            SDKLogUtil.e("Exception", Log.getStackTraceString(e));
            mErrorMap.put("status", -999);
        }catch(Exception e) {
            SDKLogUtil.e("Exception", Log.getStackTraceString(e));
        }

        if(res == null) {
            SDKLogUtil.e(TAG, "Response : Null Pointer");
            http.shutdown();
            mErrorMap.put("message", "処理に失敗しました。ネットワーク環境の良い場所でアプリを再起動しなおしてください。");

            sendResponse(0, 3, 0, null);
            return;
        }

        // ステータス 取得
        mErrorMap.put("status", res.getStatusLine().getStatusCode());
        // ヘッダ情報 取得
        mErrorMap.put("header_info", res.getAllHeaders());
        int status = res.getStatusLine().getStatusCode();
        if(HttpStatus.SC_OK != status) {
            SDKLogUtil.e(TAG, "Response : NG  status = "+status);
            http.shutdown();
            mErrorMap.put("message", "処理に失敗しました。ネットワーク環境の良い場所でアプリを再起動しなおしてください。");

            sendResponse(0, 1, status, null);
            return;
        }

        // 認証Cookieの値を復号キーとして取得
        CookieStore store = http.getCookieStore();
        String phpsesid = null;
        if(store != null) {
            List<Cookie> cookies = store.getCookies();
            if(cookies.isEmpty() == false)
            {
                for(int i=0; i<cookies.size(); i++)
                {
                    Cookie cookiesList = cookies.get(i);
                    if( cookiesList != null) {
                        String searchCookie = cookiesList.getName() + "; domain=" + cookiesList.getDomain();
                        SDKLogUtil.d(TAG, "cookie >>> " + searchCookie);
                        if (cookiesList.getDomain().equals(SDKDataUtil.getAuthDomein(mContext))
                                && cookiesList.getName().equals(SDKDataUtil.getAuthCookieName(mContext))) {
                            phpsesid = cookiesList.getValue();
                        }
                    }
                }
            }
        }

        if((phpsesid == null)||(phpsesid.length() == 0)) {
            SDKLogUtil.e(TAG, "phpsesid is none");
            http.shutdown();
            mErrorMap.put("message", "会員情報が確認出来ませんでした。GRAND APPにログインしてから再起動してください。");

            sendResponse(0, 1, status, null);
            return;
        }

        boolean analysResult = false;
        String jsonStr = null;

        try {

            String cryptedStr = SDKStringUtil.InputStreamToString(res.getEntity().getContent());
            jsonStr = SDKDesCryptUtil.getDecryptStr(cryptedStr, phpsesid);
            analysResult = true;

        }catch (IllegalStateException e) {
            SDKLogUtil.e("Exception", Log.getStackTraceString(e));
        } catch (IOException e) {
            SDKLogUtil.e("Exception", Log.getStackTraceString(e));
        }

        http.shutdown();

        if(analysResult == true) {

            if(SDKJsonUtil.hasKey(mContext, jsonStr, "message")) {
                mErrorMap.put("message", "会員情報が確認出来ませんでした。GRAND APPにログインしてから再起動してください。");
            }

            sendResponse(0, 0, status, jsonStr);

        }else {

            sendResponse(0, 2, 0, null);
        }

    }
}
