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
        return 1;
    }

    @Override
    protected void doApi(String url, HashMap<String, String> param, HashMap<String, Object> option) {

        SDKLogUtil.d(TAG, "[doApi] url = "+url);

        mErrorMap = new HashMap<String, Object>();

        if((url == null)||(param == null)){
            SDKLogUtil.e(TAG, "Param is Null");
            sendResponse(0, 3, 0 , null);
            return;
        }

        // URLのパラメータ追加
        ArrayList<PairData> list = new ArrayList<PairData>();
        PairData pd = new PairData();
        pd.setKey("app_name");
        pd.setValue(param.get("app_name"));
        list.add(pd);

        pd = new PairData();
        pd.setKey("os");
        pd.setValue(param.get("os"));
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
            http.setConnectionTimeout((Integer)option.get("connection_timeout"));
            http.setSoTimeout((Integer)option.get("socket_timeout"));
        }

        // Get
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

        boolean analysResult = false;
        String jsonStr = null;

        try {

            jsonStr = SDKStringUtil.InputStreamToString(res.getEntity().getContent());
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
