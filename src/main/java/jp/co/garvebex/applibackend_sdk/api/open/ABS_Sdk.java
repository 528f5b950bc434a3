/*
 * Static entry points between an app and a remote backend. A few methods are synchronous getters
 * that read values kept by SDKDataUtil or bundled JSON files. The rest check their inputs, look up
 * an endpoint address by API key, build one request object, call execute, and report the outcome
 * later through the caller's OnResponseListener. absSdkInitializeWithAppId must succeed first: it
 * is the only code here that sets the init flag, and every other network method refuses to run
 * without that flag. Most callbacks test the request status and then the response headers, and
 * SDKErrorMessages turns a failure into an ABS_resultData.
 */
package jp.co.garvebex.applibackend_sdk.api.open;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.co.garvebex.applibackend_sdk.absinterface.OnResponseListener;
import jp.co.garvebex.applibackend_sdk.apibody.RequestGetReceipt;
import jp.co.garvebex.applibackend_sdk.apibody.RequestGetUserSetting;
import jp.co.garvebex.applibackend_sdk.apibody.RequestSaveReceipt;
import jp.co.garvebex.applibackend_sdk.apibody.RequestSetUserSetting;
import jp.co.garvebex.applibackend_sdk.apibody.downloadAndUnzipFile;
import jp.co.garvebex.applibackend_sdk.apibody.fetchHttpContentsWithUrl;
import jp.co.garvebex.applibackend_sdk.apibody.requestAbsUrlList;
import jp.co.garvebex.applibackend_sdk.apibody.requestDataFileList;
import jp.co.garvebex.applibackend_sdk.apibody.requestIdIssueWithGetAppliUserId;
import jp.co.garvebex.applibackend_sdk.apibody.requestLogin;
import jp.co.garvebex.applibackend_sdk.apibody.requestLogout;
import jp.co.garvebex.applibackend_sdk.apibody.requestMarketMemberIdReleaseWith;
import jp.co.garvebex.applibackend_sdk.apibody.requestOrderHistoryWith;
import jp.co.garvebex.applibackend_sdk.apibody.requestRegistMemberWith;
import jp.co.garvebex.applibackend_sdk.apibody.requestRegistMemberWithPinCd;
import jp.co.garvebex.applibackend_sdk.apibody.requestResetPwWithId;
import jp.co.garvebex.applibackend_sdk.apibody.requestResetPwWithPassword;
import jp.co.garvebex.applibackend_sdk.apibody.requestResetPwWithPin;
import jp.co.garvebex.applibackend_sdk.apibody.requestReviewSetting;
import jp.co.garvebex.applibackend_sdk.apibody.requestSessionIdIssueWith;
import jp.co.garvebex.applibackend_sdk.apibody.requestStateCkeck;
import jp.co.garvebex.applibackend_sdk.apibody.requestVersionUp;
import jp.co.garvebex.applibackend_sdk.common.ABS_Constants;
import jp.co.garvebex.applibackend_sdk.data.ABS_resultData;
import jp.co.garvebex.applibackend_sdk.dataoperation.SharedPreferencesOperation;
import jp.co.garvebex.applibackend_sdk.util.SDKDataUtil;
import jp.co.garvebex.applibackend_sdk.util.SDKErrorMessages;
import jp.co.garvebex.applibackend_sdk.util.SDKHttpResponseCode;
import jp.co.garvebex.applibackend_sdk.util.SDKJsonUtil;
import jp.co.garvebex.applibackend_sdk.util.SDKLogUtil;
import jp.co.garvebex.applibackend_sdk.util.SDKUtil;
import jp.co.garvebex.applibackend_sdk.util.SDKValidate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *　公開API
 *
 */

public class ABS_Sdk {

    /**
     * Holds the URL-list request last started by absSdkInitializeWithAppId or getAbsUrlList. Each
     * call to either method overwrites it, and the cancel callbacks of both set it back to null.
     * Because the field is static and shared, a second call made while an earlier URL-list request
     * is still running replaces the reference the earlier call had stored.
     */
    private static requestAbsUrlList mRequestAbsUrlList = null;

    /**
     *
     * アプリの情報を保存プシュトーントを登録する
     *
     * @param context 基本的にアクティビティコンテキスト
     * @param push_token プシュトーン
     *
     */

    public static void storePushToken(Context context, String push_token){
        // The token is stored exactly as given, with no check for null or empty. None of the
        // request objects built in this class receive it as an argument.
        SDKDataUtil.setPushToken(context,push_token);
        return;
    }

    /**
     *
     * イニシャライズしたかどうかをチェックする
     *
     * @param context 基本的にアクティビティコンテキスト
     *
     * @return
     *
     */

    public static boolean isAppInitialized(Context context){
        // Reads the same flag that every network method checks before sending. The flag becomes
        // true only at the end of a successful first absSdkInitializeWithAppId, after the API
        // token and both user IDs have been stored.
        boolean init_flg = SDKDataUtil.getInitFlag(context);
        return init_flg;
    }

    /**
     *
     * アプリID取得
     *
     * @param context 基本的にアクティビティコンテキスト
     *
     * @return App id
     *
     */

    public static String getAppId(Context context){
        // The stored value is the decimal string that absSdkInitializeWithAppId made from its int
        // argument. For example, appId 1234 is kept and returned as "1234", and getAbsUrlList
        // parses that string back into an int.
        String app_id = SDKDataUtil.getAppId(context);
        return app_id;
    }

    /**
     *
     * showAppUIdを取得
     *
     * @param context 基本的にアクティビティコンテキスト
     *
     * @return ShowApp user Id
     *
     */

    public static String getShowAppUserId(Context context){
        // Filled by absSdkInitializeWithAppId from the ID-issue reply, in the same step that
        // stores the API token and app user ID. Before any successful first initialization it
        // holds whatever SDKDataUtil returns for an unset value.
        String show_app_user_id = SDKDataUtil.getShowAppUserId(context);
        return show_app_user_id;
    }

    /**
     *
     * Market Id取得
     *
     * @param context 基本的にアクティビティコンテキスト
     *
     * @return Market Id
     *
     */

    public static String getMarketIds(Context context){
        // Returns one stored string. First initialization writes it from a response header when
        // that header is present. mypageMarketMemberIdRelease also writes it, storing an empty
        // string when the header is missing.
        String market_id = SDKDataUtil.getMarketId(context);
        return market_id;
    }

    /**
     *
     * IDログインしかどうかチェック
     *
     * @param context 基本的にアクティビティコンテキスト
     *
     * @return IDログインしかどうかのフラグ
     *
     */

    public static boolean isLogin(Context context){
        boolean login = false;
        // No method in this class writes the login flag. memberLogin and memberLogout report their
        // outcome only through the listener, so the value returned is whatever SDKDataUtil last
        // held.
        login = SDKDataUtil.getLogin(context);
        return login;
    }

    /**
     *
     * ABS_SDKバージョンを取得
     *
     * @param context 基本的にアクティビティコンテキスト
     *
     * @return ABS_SDKバージョン
     *
     */

    public static String sdkVersion(Context context){
        String abssdkversion = "";

        //abs_sdk_version.jsonを取得
        JSONObject abssdk_version_json = SDKJsonUtil.readJsonFile(context,ABS_Constants.ABS_SDK_VERSION_JSONFILENAME);

        // The empty default above is always overwritten by getString's result, so a missing key
        // yields whatever getString returns for it. The version file is read again on every call,
        // and nothing here caches it.
        abssdkversion = SDKJsonUtil.getString(abssdk_version_json,"abs_sdk_version");
        return abssdkversion;
    }

    /**
     *
     * SDKデータを削除
     *
     * @param context 基本的にアクティビティコンテキスト
     *
     * @return 削除結果
     *
     */

    public static boolean deleteSdkData(Context context){
        boolean result = false;

        // absSdkInitializeWithAppId makes this same clear call whenever it finds the init flag
        // false. The boolean from clear is passed back unchanged.
        result = SharedPreferencesOperation.clear(context);
        return result;
    }

    /**
     *
     * URLオブジェクトを取得
     *
     * @param context 基本的にアクティビティコンテキスト
     * @param marketId マーケットID
     *
     * @return URLオブジェクト
     *
     */

    public static JSONObject getMarketUrlObj(Context context,String marketId){

        // The stored URL list is the one last saved by initialization or by getAbsUrlList. Its
        // content therefore follows the server's most recent valid reply, not the bundled file.
        String urlStr = SDKDataUtil.getUrlList(context);
        JSONObject urlList =  SDKJsonUtil.getJsonObject(urlStr,ABS_Constants.ABS_SDK_MARKETOBJ);
        // Second step of a two-level lookup. The first step picked the object under
        // ABS_SDK_MARKETOBJ; this step picks the entry for marketId inside it.
        JSONObject urlMarketObj = SDKJsonUtil.getJsonObject(urlList,marketId);
        return urlMarketObj;
    }

    /**
     *
     * 都道府県データを取得
     *
     * @param context 基本的にアクティビティコンテキスト
     *
     * @return 都道府県データ
     *
     */

    public static JSONObject getPrefectures(Context context){

        // Calls readJsonFile on every use, and nothing here caches the result. There is no init
        // check and no network access, so this works before initialization.
        JSONObject prefecturesJson = SDKJsonUtil.readJsonFile(context,ABS_Constants.ABS_SDK_PREFECTURES_JSONFILENAME);
        return prefecturesJson;
    }

    /**
     *
     * 国リストコードを取得
     *
     * @param context 基本的にアクティビティコンテキスト
     *
     * @return 国リストコード
     *
     */

    public static JSONObject getCountries(Context context){

        // Same pattern as getPrefectures, only with the country-code file name. It is also usable
        // before initialization.
        JSONObject countriesJson = SDKJsonUtil.readJsonFile(context,ABS_Constants.ABS_SDK_COUNTRY_CODE_JSONFILENAME);
        return countriesJson;
    }


    /**
     *
     * ADS_APIを初期化処理を行う
     *
     * @param context 基本的にアクティビティコンテキスト
     * @param appId アプリ公開後に発行したプロジェクトID
     * @param Listener　コールバックリスナの内容は以下の二つ方法に提供する
     *             - results メッソドが呼び出されるイベント発生時:
     *                 ABS_Sdk_Status: ステータス。成功したら true、失敗したら falseを返す
     *                 ABS_Sdk_Results: error code と errors message
     *             - cancel メッソドがキャンセル発生時に呼び出す:時
     *
     */

    public static void absSdkInitializeWithAppId(final Context context, final int appId, boolean debugflg, final OnResponseListener Listener) {

        // Taken only when initialization has never completed or the flag has been cleared. Stored
        // SDK data is wiped first, so values left by a half-finished earlier run do not survive
        // into the new one.
        if (SDKDataUtil.getInitFlag(context) == false) {
            SharedPreferencesOperation.clear(context);

            JSONObject jsonObject = null;
            // debugflg only chooses which bundled URL list seeds the store. It has an effect only
            // on this first-run branch. An initialized device skips straight to the server request
            // below and keeps the list it already has.
            if(debugflg == true){
                //DEBUGのURLファイルを読み込む
                jsonObject = SDKJsonUtil.readJsonFile(context, ABS_Constants.ABS_SDK_URLLIST_JSONFILENAME_DEBUG);

            }else {
                jsonObject = SDKJsonUtil.readJsonFile(context, ABS_Constants.ABS_SDK_URLLIST_JSONFILENAME);

            }

            try {
                // toString(4) pretty-prints with four-space indentation, and only for the verbose
                // log. Its JSONException is printed and ignored, so a logging failure does not
                // stop initialization.
                SDKLogUtil.v("JSON読み込み",jsonObject.toString(4));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The list, user agent and app ID are stored before any request is built. getUserAgent
            // below reads the agent back from the store, and the endpoint lookup works only from
            // the context and a key.
            SDKDataUtil.setUrlList(context,jsonObject.toString());
            SDKDataUtil.setUserAgent(context,SDKUtil.getUserAgent(context));
            SDKLogUtil.d("初期化されてない",SDKDataUtil.getUserAgent(context));
            // The app ID is stored here and again in the success path before ID issue. Both times
            // it is the decimal string of the int argument.
            SDKDataUtil.setAppId(context,String.valueOf(appId));
        }

        // Runs on every call, initialized or not, so each initialization also refreshes the URL
        // list from the server using the API004_001 key.
        final String urlApiUrl = SDKDataUtil.getAppApiUrl(context, ABS_Constants.kApiKey_API004_001);

        // getAbsUrlList passes a language ID in the slot that holds null here, so initialization
        // requests the list without one.
        mRequestAbsUrlList = new requestAbsUrlList(context, appId, SDKDataUtil.getUserAgent(context),null, urlApiUrl, new OnResponseListener() {

            @Override
            public void results(boolean status, ABS_resultData result) {
                // Success needs both the transport status and isInitAbsServerSuccess on the
                // headers. The init variant of the header check is used here and in getAbsUrlList;
                // the other API wrappers use isAbsServerSuccess.
                if (status) {
                    //通信成功しかどうかのチェック
                    if (SDKHttpResponseCode.isInitAbsServerSuccess(context,result.getResultHeader()) == true) {
                        //urlList更新
                        //JSON妥当性チェック
                        if (SDKUtil.checkUrlList(context,result.getResultBody()) == false) {
                            //🔴エラー発生。エラーの通知

                            //🔴エラー処理
                            ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                            // A reply that fails checkUrlList is never saved, so the previously
                            // stored list stays in use. The error code is built from that reply's
                            // headers.
                            Listener.results(false,result_data);
                        } else {
                            //正常なロジック
                            //保存
                            SDKDataUtil.setUrlList(context,result.getResultBody());
                            //イニシャライズされたかどうかのチェック
                            if (SDKDataUtil.getInitFlag(context)) {
                                // An already-initialized device stops here after the list refresh,
                                // and success arrives with a null result object. Callers must not
                                // assume result is non-null on this path.
                                Listener.results(true, null);
                                SDKLogUtil.d("初期化済み", "");
                            } else {
                                //App Id保存
                                SDKDataUtil.setAppId(context,String.valueOf(appId));

                                //HTTPヘダー
                                LinkedHashMap<String,String> header = result.getResultHeader();
                                //Market Id保存
                                String marketId = header.get(ABS_Constants.ABS_SDK_HEADER_MARKETID);
                                // The market ID header is optional. When it is absent, the stored
                                // market ID is left as it was.
                                if(marketId != null){
                                    SDKDataUtil.setMarketId(context,marketId);
                                }

                                // TelephonyManager.getDeviceId requires the app to hold the
                                // phone-state permission. Its value is sent as the device
                                // identifier of the ID-issue request, together with the OS kind
                                // constant.
                                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                                String device_id = tm.getDeviceId();

                                // Resolved after setUrlList above, so the ID-issue address comes
                                // from the list the server just returned, not from the bundled
                                // seed. Inside this callback it shadows the outer urlApiUrl.
                                final String urlApiUrl = SDKDataUtil.getAppApiUrl(context, ABS_Constants.kApiKey_API001_001);

                                requestIdIssueWithGetAppliUserId mRequestIdIssueWithGetAppliUserId = new requestIdIssueWithGetAppliUserId(context,appId,SDKDataUtil.getUserAgent(context),ABS_Constants.ABS_SDK_OSKBN,device_id,urlApiUrl,
                                        new OnResponseListener() {
                                            @Override
                                            public void results(boolean status, ABS_resultData result) {
                                                if (status) {
                                                    //通信成功しかどうかのチェック
                                                    if (SDKHttpResponseCode.isInitAbsServerSuccess(context,result.getResultHeader()) == true) {
                                                        JSONObject resultBody = null;
                                                        // A body that is not valid JSON leaves resultBody
                                                        // null. That falls through to the not-found error
                                                        // below instead of throwing out of the callback.
                                                        try {
                                                            resultBody = new JSONObject(result.getResultBody());
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        //解析
                                                        if(resultBody != null && SDKJsonUtil.getString(resultBody,ABS_Constants.ABS_SDK_PARAMETER_APITOKEN) != null){
                                                            SDKDataUtil.setApiToken(context,SDKJsonUtil.getString(resultBody,ABS_Constants.ABS_SDK_PARAMETER_APITOKEN));
                                                            if(SDKJsonUtil.getString(resultBody,ABS_Constants.ABS_SDK_PARAMETER_APPUSERID) != null){
                                                                SDKDataUtil.setAppUserId(context,SDKJsonUtil.getString(resultBody,ABS_Constants.ABS_SDK_PARAMETER_APPUSERID));
                                                                if(SDKJsonUtil.getString(resultBody,ABS_Constants.ABS_SDK_PARAMETER_SHOWAPPUSERID) != null){
                                                                    SDKDataUtil.setShowAppUserId(context,SDKJsonUtil.getString(resultBody,ABS_Constants.ABS_SDK_PARAMETER_SHOWAPPUSERID));
                                                                    //イニシャライズフラグ更新
                                                                    SDKDataUtil.setInitFlag(context,true);
                                                                    // The init flag is written just before this call, so
                                                                    // a caller that checks isAppInitialized inside its
                                                                    // callback already sees true. The result object is
                                                                    // null here, as on the already-initialized path.
                                                                    Listener.results(true, null);
                                                                    SDKLogUtil.d("初期化成功", SDKDataUtil.getUserAgent(context));
                                                                }else{
                                                                    //🔴エラー発生。エラーの通知
                                                                    ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_APIRESULTNOTFOUND);
                                                                    // All three not-found branches report the same
                                                                    // APIRESULTNOTFOUND code, so the caller cannot tell
                                                                    // from the code which field was absent.
                                                                    Listener.results(false,result_data);
                                                                }

                                                            }else{
                                                                //🔴エラー発生。エラーの通知
                                                                ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_APIRESULTNOTFOUND);
                                                                Listener.results(false,result_data);
                                                            }
                                                        }else{
                                                            //🔴エラー発生。エラーの通知
                                                            ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_APIRESULTNOTFOUND);
                                                            Listener.results(false,result_data);
                                                        }
                                                    } else {
                                                        //🔴エラー発生。エラーの通知

                                                        //🔴エラー処理
                                                        ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                                                        // Here the ID-issue request completed but the init
                                                        // header check rejected its headers. The error code
                                                        // and message come from those headers.
                                                        Listener.results(false,result_data);
                                                    }
                                                } else {
                                                    //🔴エラー発生。エラーの通知

                                                    //🔴エラー処理
                                                    ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                                                    Listener.results(false,result_data);
                                                }

                                            }

                                            // Cancelling the ID-issue stage reaches nobody: the
                                            // caller's listener gets no cancel call. Cancelling
                                            // the URL-list stage is different, because its handler
                                            // below forwards the cancel.
                                            @Override
                                            public void cancel(boolean status) {
                                                //何もしない
                                            }
                                        });

                                // Started only after the new URL list, the app ID and any market
                                // ID are saved. A full first initialization is therefore two
                                // requests in sequence, the second begun from the first one's
                                // callback.
                                mRequestIdIssueWithGetAppliUserId.execute();

                            }
                        }
                    } else {
                        //🔴エラー発生。エラーの通知

                        //🔴エラー処理
                        ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                        Listener.results(false,result_data);
                    }
                } else {
                    //🔴エラー発生。エラーの通知

                    //🔴エラー処理
                    ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                    Listener.results(false,result_data);
                }

            }

            @Override
            public void cancel(boolean status) {
                // Clears the shared static reference and forwards cancel(true) to the caller,
                // whatever status value arrived.
                mRequestAbsUrlList = null;
                Listener.cancel(true);
            }
        });

        // The method returns as soon as the request is started. Every outcome, success included,
        // arrives later through Listener.
        mRequestAbsUrlList.execute();
    }


    /**
     *
     * ログイン処理を行う
     *
     * @param context 基本的にアクティビティコンテキスト
     * @param gId 企画に発行された管理コードによって
     * @param loginPw ログインパスワード
     * @param Listener　コールバックリスナの内容は以下の二つ方法に提供する
     * - results メッソドが呼び出されるイベント発生時:
     *      ABS_Sdk_Status: ステータス。成功したら true、失敗したら falseを返す
     *      ABS_Sdk_Results: error code と errors message
     * - cancel メッソドがキャンセル発生時に呼び出す:時
     *
     */

    public static void  memberLogin(final Context context,String gId,String loginPw,final  OnResponseListener Listener){
        //ログインパラメーター妥当性チェック
        if(SDKValidate.checkGid(gId) == false ){
            //玩家輸入錯誤返回邮箱错误コード
            ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_VALIDMAILADDRESS);
            // Input checks run before the init check, so bad input is reported even on an
            // uninitialized SDK. A gId that fails checkGid is reported with the mail-address error
            // code.
            Listener.results(false,result);
        }else if(SDKValidate.checkPassword(loginPw) == false ){
            //玩家輸入錯誤返回密碼错误コード
            ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_VALIDPASSOWRD);
            // The password is checked only after gId passes, so a call with both values wrong
            // reports only the gId error.
            Listener.results(false,result);
        }else{
            // An uninitialized call never touches the network. Its error reaches the listener
            // before this method returns, unlike the success path, whose callback comes later.
            if(SDKDataUtil.getInitFlag(context) == true){

                final String urlApiUrl = SDKDataUtil.getAppApiUrl(context, ABS_Constants.kApiKey_API002_001);

                // gId and loginPw are handed to the request exactly as received; nothing here
                // trims or changes them.
                requestLogin mrequestLogin = new requestLogin(context,urlApiUrl,gId,loginPw,new OnResponseListener() {
                    @Override
                    public void results(boolean status, ABS_resultData result) {
                        if (status) {
                            //通信成功しかどうかのチェック
                            if(SDKHttpResponseCode.isAbsServerSuccess(context, result.getResultHeader()) == true ){
                                //正常なロジック
                                ABS_resultData result_data  = new ABS_resultData();
                                // On success the caller gets a new, empty ABS_resultData instead
                                // of the server's reply, so no response body is exposed. The
                                // registration and password-reset wrappers do the same, while the
                                // data-fetching wrappers further down pass result through.
                                Listener.results(true, result_data);
                            }else{
                                //🔴エラー発生。エラーの通知

                                //🔴エラー処理
                                ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                                Listener.results(false,result_data);
                            }
                        } else {
                            //🔴エラー発生。エラーの通知

                            //🔴エラー処理
                            ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                            // When the request itself reports failure, the error is still built
                            // from the headers of the result object it delivered.
                            Listener.results(false,result_data);
                        }
                    }

                    // Cancelling the login request does not reach the caller's listener, and the
                    // same holds for every wrapper whose cancel handler is empty.
                    @Override
                    public void cancel(boolean status) {
                        //何もしない
                    }

                });

                // Returns right after starting the request; the listener is called later from the
                // request's callback.
                mrequestLogin.execute();

            }else{
                //イニシャライズされてない
                ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_UNINITIALIZED);
                Listener.results(false, result);
            }
        }

    }


    /**
     *
     *　ログアウト処理を行う
     *
     * @param context 基本的にアクティビティコンテキスト
     * @param Listener　コールバックリスナの内容は以下の二つ方法に提供する
     * - results メッソドが呼び出されるイベント発生時:
     *      ABS_Sdk_Status: ステータス。成功したら true、失敗したら falseを返す
     *      ABS_Sdk_Results: error code と errors message
     * - cancel メッソドがキャンセル発生時に呼び出す:時
     *
     */

    public static void memberLogout(final Context context,final OnResponseListener Listener){
        // Logout takes no inputs, so the init check is the only gate before the request is built
        // with the API002_002 address.
        if(SDKDataUtil.getInitFlag(context) == true){

            final String urlApiUrl = SDKDataUtil.getAppApiUrl(context, ABS_Constants.kApiKey_API002_002);

            requestLogout mrequestLogout = new requestLogout(context,urlApiUrl,new OnResponseListener() {
                @Override
                public void results(boolean status, ABS_resultData result) {
                    if (status) {
                        //通信成功しかどうかのチェック
                        if(SDKHttpResponseCode.isAbsServerSuccess(context, result.getResultHeader()) == true ){
                            //正常なロジック
                            ABS_resultData result_data  = new ABS_resultData();
                            // As with login, success hands back an empty result object, and
                            // nothing in this method changes stored state.
                            Listener.results(true, result_data);
                        }else{
                            //🔴エラー発生。エラーの通知

                            //🔴エラー処理
                            ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                            Listener.results(false,result_data);
                        }
                    } else {
                        //🔴エラー発生。エラーの通知

                        //🔴エラー処理
                        ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                        Listener.results(false,result_data);
                    }
                }

                @Override
                public void cancel(boolean status) {
                    //何もしない
                }

            });

            mrequestLogout.execute();

        }else{
            //イニシャライズされてない
            ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_UNINITIALIZED);
            Listener.results(false, result);
        }

    }


    /**
     *
     * IDの登録処理を行う
     *
     * @param context 基本的にアクティビティコンテキスト
     * @param gId 企画に発行された管理コードによって
     * @param loginPw ログインパスワード
     * @param confirmPw パスワード(確認用)
     * @param genderCd 　性別コード
     * @param birthday ユーザーが企画(ゲーム等)に登録された生年月日
     * @param stateCd 　ユーザーが企画(ゲーム等)に登録された居住地
     * @param Listener　コールバックリスナの内容は以下の二つ方法に提供する
     *             - results メッソドが呼び出されるイベント発生時:
     *             ABS_Sdk_Status: ステータス。成功したら true、失敗したら falseを返す
     *             ABS_Sdk_Results: error code と errors message
     *             - cancel メッソドがキャンセル発生時に呼び出す:時
     *
     */

    public static void registMember(final Context context,String gId,String loginPw,String confirmPw,
                                    String genderCd,String birthday,String stateCd,
                                    final OnResponseListener Listener){
        //パラメーター妥当性チェック
        if(SDKValidate.checkGid(gId) == false){
            //玩家輸入錯誤返回邮箱错误コード
            ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_VALIDMAILADDRESS);
            Listener.results(false,result);
        }else if(SDKValidate.checkPassword(loginPw) == false || loginPw.equals(confirmPw) == false){
            //玩家輸入錯誤返回パスワード错误コード
            ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_VALIDPASSOWRD);
            // The || short-circuits, so equals runs only after checkPassword accepts loginPw. A
            // confirmPw that differs, including a null one, gets the same password error code as a
            // rejected password.
            Listener.results(false,result);
        }else{
            // Null optional fields get defaults before validation: gender "0", birthday "0" and
            // state "99". A call that gives only gId and the passwords therefore sends 0, 0 and
            // 99, and those defaults must themselves pass the checks below.
            if(genderCd == null){
                genderCd = "0";
            }
            if(birthday == null){
                birthday = "0";
            }
            if(stateCd == null){
                stateCd = "99";
            }
            // The three checks stop at the first failure, and any failure maps to the one generic
            // VALIDOTHER code, so the caller cannot tell which field was rejected. They run before
            // the init check.
            if((SDKValidate.checkGender(genderCd) == true) && (SDKValidate.checkBirthday(birthday) == true) && (SDKValidate.checkStateCd(stateCd) == true)){
                //イニシャライズチェック
                if(SDKDataUtil.getInitFlag(context) == true){
                    final String urlApiUrl = SDKDataUtil.getAppApiUrl(context, ABS_Constants.kApiKey_API002_003);

                    // The request receives the possibly defaulted values, never the caller's
                    // nulls.
                    requestRegistMemberWith mrequestRegistMemberWith = new requestRegistMemberWith(context,urlApiUrl,gId,loginPw,genderCd,birthday,stateCd,new OnResponseListener() {
                        @Override
                        public void results(boolean status, ABS_resultData result) {
                            if (status) {
                                //通信成功しかどうかのチェック
                                if(SDKHttpResponseCode.isAbsServerSuccess(context, result.getResultHeader()) == true ){
                                    //正常なロジック
                                    ABS_resultData result_data  = new ABS_resultData();
                                    Listener.results(true, result_data);
                                }else{
                                    //🔴エラー発生。エラーの通知

                                    //🔴エラー処理
                                    ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                                    Listener.results(false,result_data);
                                }
                            } else {
                                //🔴エラー発生。エラーの通知

                                //🔴エラー処理
                                ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                                Listener.results(false,result_data);
                            }
                        }

                        @Override
                        public void cancel(boolean status) {
                            //何もしない
                        }

                    });


                    mrequestRegistMemberWith.execute();

                }else{
                    //イニシャライズされてない
                    ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_UNINITIALIZED);
                    // The uninitialized error is reported only after every input check has passed.
                    Listener.results(false,result);
                }
            }else{
                //玩家輸入錯誤
                ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_VALIDOTHER);
                // Reached when gender, birthday or state code fails its check, whether the value
                // came from the caller or from the defaults above.
                Listener.results(false,result);
            }

        }

    }

    /**
     *
     * PINコードを使ったID登録処理を行う
     *
     * @param context 基本的にアクティビティコンテキスト
     * @param pinCd PINコード
     * @param Listener　コールバックリスナの内容は以下の二つ方法に提供する
     *             - results メッソドが呼び出されるイベント発生時:
     *             ABS_Sdk_Status: ステータス。成功したら true、失敗したら falseを返す
     *             ABS_Sdk_Results: error code と errors message
     *             - cancel メッソドがキャンセル発生時に呼び出す:時
     *
     */

    public static void registMemberWithPinCd(final Context context, String pinCd, final OnResponseListener Listener){
        // Only the PIN format is checked before the init check. A failure gets the PIN error code
        // and reaches the listener before the method returns.
        if(SDKValidate.checkPinCode(pinCd) == false ){
            //玩家輸入錯誤返回密碼错误コード
            ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_VALIDPINCODE);
            Listener.results(false,result);
        }else{
            if(SDKDataUtil.getInitFlag(context) == true){

                final String urlApiUrl = SDKDataUtil.getAppApiUrl(context, ABS_Constants.kApiKey_API002_004);

                // Only the PIN is sent, along with the context and the API002_004 address. Success
                // stores nothing locally and hands back an empty result.
                requestRegistMemberWithPinCd mrequestRegistMemberWithPinCd = new requestRegistMemberWithPinCd(context,urlApiUrl,pinCd,new OnResponseListener() {
                    @Override
                    public void results(boolean status, ABS_resultData result) {
                        if (status) {
                            //通信成功しかどうかのチェック
                            if(SDKHttpResponseCode.isAbsServerSuccess(context, result.getResultHeader()) == true ){
                                //正常なロジック
                                ABS_resultData result_data  = new ABS_resultData();
                                Listener.results(true, result_data);
                            }else{
                                //🔴エラー発生。エラーの通知

                                //🔴エラー処理
                                ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                                Listener.results(false,result_data);
                            }
                        } else {
                            //🔴エラー発生。エラーの通知

                            //🔴エラー処理
                            ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                            Listener.results(false,result_data);
                        }
                    }

                    @Override
                    public void cancel(boolean status) {
                        //何もしない
                    }

                });


                mrequestRegistMemberWithPinCd.execute();


            }else{
                //イニシャライズされてない
                ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_UNINITIALIZED);
                Listener.results(false, result);
            }

        }

    }

    /**
     *
     * gIdを使パスワードを再発行処理を行う
     *
     * @param context 基本的にアクティビティコンテキスト
     * @param gId 企画に発行された管理コードによって
     * @param Listener　コールバックリスナの内容は以下の二つ方法に提供する
     *             - results メッソドが呼び出されるイベント発生時:
     *             ABS_Sdk_Status: ステータス。成功したら true、失敗したら falseを返す
     *             ABS_Sdk_Results: error code と errors message
     *             - cancel メッソドがキャンセル発生時に呼び出す:時
     *
     */

    public static void resetPwWithgId(final Context context, String gId, final OnResponseListener Listener){

        // Uses the same gId rule and mail-address error code as memberLogin and registMember.
        if(SDKValidate.checkGid(gId) == false){
            //玩家輸入錯誤返回邮箱错误コード
            ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_VALIDMAILADDRESS);
            Listener.results(false,result);
        }else{
            if(SDKDataUtil.getInitFlag(context) == true){

                final String urlApiUrl = SDKDataUtil.getAppApiUrl(context, ABS_Constants.kApiKey_API002_005);

                // Sends only gId to the API002_005 address; on success the server's reply is
                // dropped and an empty result is returned.
                requestResetPwWithId mrequestResetPwWithId = new requestResetPwWithId(context,urlApiUrl,gId,new OnResponseListener() {
                    @Override
                    public void results(boolean status, ABS_resultData result) {
                        if (status) {
                            //通信成功しかどうかのチェック
                            if(SDKHttpResponseCode.isAbsServerSuccess(context, result.getResultHeader()) == true ){
                                //正常なロジック
                                ABS_resultData result_data  = new ABS_resultData();
                                Listener.results(true, result_data);
                            }else{
                                //🔴エラー発生。エラーの通知

                                //🔴エラー処理
                                ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                                Listener.results(false,result_data);
                            }
                        } else {
                            //🔴エラー発生。エラーの通知

                            //🔴エラー処理
                            ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                            Listener.results(false,result_data);
                        }
                    }

                    @Override
                    public void cancel(boolean status) {
                        //何もしない
                    }

                });


                mrequestResetPwWithId.execute();
            }else {
                //イニシャライズされてない
                ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_UNINITIALIZED);
                Listener.results(false, result);
            }

        }

    }


    /**
     *
     * PINコードを使パスワードを再発行処理を行う
     *
     * @param context 基本的にアクティビティコンテキスト
     * @param pinCd Pinコード
     * @param Listener　コールバックリスナの内容は以下の二つ方法に提供する
     *             - results メッソドが呼び出されるイベント発生時:
     *             ABS_Sdk_Status: ステータス。成功したら true、失敗したら falseを返す
     *             ABS_Sdk_Results: error code と errors message
     *             - cancel メッソドがキャンセル発生時に呼び出す:時
     *
     */

    public static void resetPwWithPinCd(final  Context context, String pinCd, final OnResponseListener Listener){

        // Uses the same PIN rule and error code as registMemberWithPinCd, but the request goes to
        // the API002_006 address.
        if(SDKValidate.checkPinCode(pinCd) == false){
            //玩家輸入錯誤返回 PINコード
            ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_VALIDPINCODE);
            Listener.results(false,result);
        }else{

            if(SDKDataUtil.getInitFlag(context) == true){

                final String urlApiUrl = SDKDataUtil.getAppApiUrl(context, ABS_Constants.kApiKey_API002_006);

                // Only the PIN is sent, and success again returns an empty result rather than the
                // server's reply.
                requestResetPwWithPin mrequestResetPwWithPin = new requestResetPwWithPin(context,urlApiUrl,pinCd,new OnResponseListener() {
                    @Override
                    public void results(boolean status, ABS_resultData result) {
                        if (status) {
                            //通信成功しかどうかのチェック
                            if(SDKHttpResponseCode.isAbsServerSuccess(context, result.getResultHeader()) == true ){
                                //正常なロジック
                                ABS_resultData result_data  = new ABS_resultData();
                                Listener.results(true, result_data);
                            }else{
                                //🔴エラー発生。エラーの通知

                                //🔴エラー処理
                                ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                                Listener.results(false,result_data);
                            }
                        } else {
                            //🔴エラー発生。エラーの通知

                            //🔴エラー処理
                            ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                            Listener.results(false,result_data);
                        }
                    }

                    @Override
                    public void cancel(boolean status) {
                        //何もしない
                    }

                });


                mrequestResetPwWithPin.execute();

            }else{
                //イニシャライズされてない
                ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_UNINITIALIZED);
                Listener.results(false, result);
            }

        }
    }

    /**
     *
     * パスワードの変更を行う
     *
     * @param context 基本的にアクティビティコンテキスト
     * @param loginPw パスワード
     * @param confirmPw パスワード確認
     * @param Listener　コールバックリスナの内容は以下の二つ方法に提供する
     *             - results メッソドが呼び出されるイベント発生時:
     *             ABS_Sdk_Status: ステータス。成功したら true、失敗したら falseを返す
     *             ABS_Sdk_Results: error code と errors message
     *             - cancel メッソドがキャンセル発生時に呼び出す:時
     *
     */

    public static void resetPwWithPassword(final Context context, String loginPw, String confirmPw, final OnResponseListener Listener){
        // No gId is taken here, only the new password and its confirmation. The same short-circuit
        // applies, so equals is evaluated only for a password that checkPassword accepted.
        if((SDKValidate.checkPassword(loginPw) == false)||(loginPw.equals(confirmPw) == false ) ){
            //玩家輸入錯誤返回パスワード错误コード
            ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_VALIDPASSOWRD);
            Listener.results(false,result);
        }else{

            if(SDKDataUtil.getInitFlag(context) == true){

                final String urlApiUrl = SDKDataUtil.getAppApiUrl(context, ABS_Constants.kApiKey_API002_007);

                // Only loginPw is sent. confirmPw serves only the local match check above.
                requestResetPwWithPassword mrequestResetPwWithPassword = new requestResetPwWithPassword(context,urlApiUrl,loginPw,new OnResponseListener() {
                    @Override
                    public void results(boolean status, ABS_resultData result) {
                        if (status) {
                            //通信成功しかどうかのチェック
                            if(SDKHttpResponseCode.isAbsServerSuccess(context, result.getResultHeader()) == true ){
                                //正常なロジック
                                ABS_resultData result_data  = new ABS_resultData();
                                Listener.results(true, result_data);
                            }else{
                                //🔴エラー発生。エラーの通知

                                //🔴エラー処理
                                ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                                Listener.results(false,result_data);
                            }
                        } else {
                            //🔴エラー発生。エラーの通知

                            //🔴エラー処理
                            ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                            Listener.results(false,result_data);
                        }
                    }

                    @Override
                    public void cancel(boolean status) {
                        //何もしない
                    }

                });


                mrequestResetPwWithPassword.execute();

            }else{
                //イニシャライズされてない
                ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_UNINITIALIZED);
                Listener.results(false, result);
            }


        }
    }


    /**
     *
     * アカウント有無を確認処理を行う
     *
     * @param context 基本的にアクティビティコンテキスト
     * @param Listener　コールバックリスナの内容は以下の二つ方法に提供する
     * - results メッソドが呼び出されるイベント発生時:
     *      ABS_Sdk_Status: ステータス。成功したら true、失敗したら falseを返す
     *      ABS_Sdk_Results: error code と errors message
     * - cancel メッソドがキャンセル発生時に呼び出す:時
     *
     */

    public static void mypageStateCkeck(final Context context,final OnResponseListener Listener){

        if(SDKDataUtil.getInitFlag(context) == true){

            final String urlApiUrl = SDKDataUtil.getAppApiUrl(context, ABS_Constants.kApiKey_API002_008);

            // Unlike the login and registration wrappers, success passes the server's result
            // straight through, so the caller can read the state-check reply's body and headers.
            requestStateCkeck mrequestStateCkeck = new requestStateCkeck(context,urlApiUrl,new OnResponseListener() {
                @Override
                public void results(boolean status, ABS_resultData result) {
                    if (status) {
                        //通信成功しかどうかのチェック
                        if(SDKHttpResponseCode.isAbsServerSuccess(context, result.getResultHeader()) == true ){
                            //正常なロジック
                            Listener.results(true, result);
                        }else{
                            //🔴エラー発生。エラーの通知

                            //🔴エラー処理
                            ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                            Listener.results(false,result_data);
                        }
                    } else {
                        //🔴エラー発生。エラーの通知

                        //🔴エラー処理
                        ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                        Listener.results(false,result_data);
                    }
                }

                @Override
                public void cancel(boolean status) {
                    //何もしない
                }

            });


            mrequestStateCkeck.execute();

        }else{
            //イニシャライズされてない
            ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_UNINITIALIZED);
            Listener.results(false, result);
        }


    }

    /**
     * アカウント連携解除処理を行う
     *
     * @param context 基本的にアクティビティコンテキスト
     * @param marketId マーケットID
     * @param Listener　コールバックリスナの内容は以下の二つ方法に提供する
     *            - results メッソドが呼び出されるイベント発生時:
     *            ABS_Sdk_Status: ステータス。成功したら true、失敗したら falseを返す
     *            ABS_Sdk_Results: error code と errors message
     *            - cancel メッソドがキャンセル発生時に呼び出す:時
     *
     */

    public static void mypageMarketMemberIdRelease(final Context context,String marketId,final  OnResponseListener Listener){
        // marketId must pass isNumber before anything else happens; a failure gets VALIDOTHER.
        if(!SDKValidate.isNumber(marketId)){
            //パラメーター妥当性チェック错误
            ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_VALIDOTHER);
            Listener.results(false,result);
        }else{

            if (SDKDataUtil.getInitFlag(context) == true) {

                final String urlApiUrl = SDKDataUtil.getAppApiUrl(context, ABS_Constants.kApiKey_API003_005);

                requestMarketMemberIdReleaseWith mRequestMarketMemberIdReleaseWith = new requestMarketMemberIdReleaseWith(context,urlApiUrl,marketId,new OnResponseListener() {
                    @Override
                    public void results(boolean status, ABS_resultData result) {
                        if (status) {
                            //通信成功しかどうかのチェック
                            if (SDKHttpResponseCode.isAbsServerSuccess(context, result.getResultHeader()) == true) {
                                //正常なロジック
                                LinkedHashMap<String, String> header = result.getResultHeader();

                                // After a successful release the stored market ID is always
                                // replaced. It takes the header value when the server sends one,
                                // otherwise an empty string. For example, a header of "2" stores
                                // "2", and a reply without it stores "".
                                if (header.containsKey(ABS_Constants.ABS_SDK_HEADER_MARKETID) == true) {
                                    SDKDataUtil.setMarketId(context, header.get(ABS_Constants.ABS_SDK_HEADER_MARKETID));
                                } else {
                                    // With no header, getMarketIds returns an empty string
                                    // afterwards instead of the released ID.
                                    SDKDataUtil.setMarketId(context, "");

                                }
                                // The caller gets an empty result; any new market ID is available
                                // through getMarketIds instead.
                                ABS_resultData result_data = new ABS_resultData();
                                Listener.results(true, result_data);

                            } else {
                                //🔴エラー発生。エラーの通知

                                //🔴エラー処理
                                ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                                Listener.results(false, result_data);
                            }

                        } else {
                            //🔴エラー発生。エラーの通知

                            //🔴エラー処理
                            ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                            Listener.results(false, result_data);
                        }
                    }

                    @Override
                    public void cancel(boolean status) {
                        //何もしない
                    }
                });

                mRequestMarketMemberIdReleaseWith.execute();

            } else {
                //イニシャライズされてない
                ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_INITIALIZEAPPID);
                // When uninitialized, this method reports ABS_SDKERROR_INITIALIZEAPPID, while the
                // other network methods report ABS_SDKERROR_UNINITIALIZED. Callers that match on
                // the code must handle both.
                Listener.results(false, result);
            }

        }

    }

    /**
     * セッションID更新処理を行う処理
     *
     * @param context 基本的にアクティビティコンテキスト
     * @param marketId マーケットID
     * @param Listener　コールバックリスナの内容は以下の二つ方法に提供する
     *            - results メッソドが呼び出されるイベント発生時:
     *            ABS_Sdk_Status: ステータス。成功したら true、失敗したら falseを返す
     *            ABS_Sdk_Results: error code と errors message
     *            - cancel メッソドがキャンセル発生時に呼び出す:時
     *
     */

    public static void sessionIdIssue(final Context context,String marketId,final OnResponseListener Listener){

        // Same numeric rule for marketId as mypageMarketMemberIdRelease. Here the request targets
        // the API003_001 address.
        if(!SDKValidate.isNumber(marketId)){
            //パラメーター妥当性チェック
            //返回パラメーター错误
            ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_VALIDOTHER);
            Listener.results(false,result);
        }else {
            if (SDKDataUtil.getInitFlag(context) == true) {

                final String urlApiUrl = SDKDataUtil.getAppApiUrl(context, ABS_Constants.kApiKey_API003_001);

                // On success the full server result is handed back, and nothing from it is stored
                // locally.
                requestSessionIdIssueWith mrequestSessionIdIssueWith = new requestSessionIdIssueWith(context, urlApiUrl,marketId,new OnResponseListener() {
                    @Override
                    public void results(boolean status, ABS_resultData result) {
                        if (status) {
                            //通信成功しかどうかのチェック
                            if (SDKHttpResponseCode.isAbsServerSuccess(context, result.getResultHeader()) == true) {
                                //正常なロジック
                                Listener.results(true, result);
                            } else {
                                //🔴エラー発生。エラーの通知

                                //🔴エラー処理
                                ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                                Listener.results(false, result_data);
                            }
                        } else {
                            //🔴エラー発生。エラーの通知

                            //🔴エラー処理
                            ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                            Listener.results(false, result_data);
                        }
                    }

                    @Override
                    public void cancel(boolean status) {
                        //何もしない
                    }
                });


                mrequestSessionIdIssueWith.execute();

            } else {
                //イニシャライズされてない
                ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_UNINITIALIZED);
                Listener.results(false, result);
            }

        }

    }

    /**
     * POP履歴参照処理を行う
     *
     * @param context 基本的にアクティビティコンテキスト
     * @param requiredNo  配列から取り出す数
     * @param marketIds マーケットID
     * @param displayedNo 配列を取り出す開始位置
     * @param todayFlg 本日以内の受注のみ取得するか
     * @param Listener　コールバックリスナの内容は以下の二つ方法に提供する
     *            - results メッソドが呼び出されるイベント発生時:
     *            ABS_Sdk_Status: ステータス。成功したら true、失敗したら falseを返す
     *            ABS_Sdk_Results: error code と errors message
     *            - cancel メッソドがキャンセル発生時に呼び出す:時
     *
     */

    public static void orderHistory(final Context context,String requiredNo,String marketIds,String displayedNo,String todayFlg,final OnResponseListener Listener){

        //入力パラメーター
        if(!SDKValidate.isNumber(requiredNo)){
            //パラメーター妥当性チェック
            ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_VALIDOTHER);
            Listener.results(false,result);
        }else{
            // requiredNo is always checked, but the other three checks run only when marketIds is
            // non-empty. With an empty marketIds, displayedNo and todayFlg reach the request
            // unvalidated. marketIds must be non-null, since length() is called on it.
            if(marketIds.length() > 0) {
                if (!SDKValidate.isNumber(marketIds)) {
                    //パラメーター妥当性チェック
                    ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_VALIDOTHER);
                    Listener.results(false, result);
                    // Each failed check notifies once and returns at once, so at most one error
                    // reaches the listener and no request is built.
                    return;
                }
                if (!SDKValidate.isNumber(displayedNo)) {
                    //パラメーター妥当性チェック
                    ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_VALIDOTHER);
                    Listener.results(false, result);
                    return;
                }
                if (!SDKValidate.isNumber(todayFlg)) {
                    //パラメーター妥当性チェック
                    ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_VALIDOTHER);
                    Listener.results(false, result);
                    return;
                }
            }

            if (SDKDataUtil.getInitFlag(context) == true) {

                final String urlApiUrl = SDKDataUtil.getAppApiUrl(context, ABS_Constants.kApiKey_API003_004);

                // Given a String, String.valueOf returns the same text, except that null becomes
                // the four-character string "null". For example, requiredNo "10" is sent as "10".
                requestOrderHistoryWith mRequestOrderHistoryWith = new requestOrderHistoryWith(context, urlApiUrl,String.valueOf(requiredNo),marketIds,String.valueOf(displayedNo),String.valueOf(todayFlg),new OnResponseListener() {
                    @Override
                    public void results(boolean status, ABS_resultData result) {
                        if (status) {
                            //通信成功しかどうかのチェック
                            if (SDKHttpResponseCode.isAbsServerSuccess(context, result.getResultHeader()) == true) {
                                //正常なロジック
                                Listener.results(true, result);
                            } else {
                                //🔴エラー発生。エラーの通知

                                //🔴エラー処理
                                ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                                Listener.results(false, result_data);
                            }


                        } else {
                            //🔴エラー発生。エラーの通知

                            //🔴エラー処理
                            ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                            Listener.results(false, result_data);
                        }

                    }

                    @Override
                    public void cancel(boolean status) {
                        //何もしない
                    }

                });


                mRequestOrderHistoryWith.execute();

            } else {
                //イニシャライズされてない
                ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_UNINITIALIZED);
                Listener.results(false, result);
            }

        }

    }

    /**
     *レビュー設定取得処理を行う
     *
     * @param context 基本的にアクティビティコンテキスト
     * @param Listener　コールバックリスナの内容は以下の二つ方法に提供する
     *            - results メッソドが呼び出されるイベント発生時:
     *            ABS_Sdk_Status: ステータス。成功したら true、失敗したら falseを返す
     *            ABS_Sdk_Results: error code と errors message
     *            - cancel メッソドがキャンセル発生時に呼び出す:時
     *
     */

    public static void reviewSetting(final Context context,final OnResponseListener Listener){
        // No inputs, so the init check alone gates the request. On success the reply reaches the
        // caller unchanged.
        if (SDKDataUtil.getInitFlag(context) == true) {

            final String urlApiUrl = SDKDataUtil.getAppApiUrl(context, ABS_Constants.kApiKey_API004_002);

            // Uses the API004_002 address; the caller's listener sees no cancellation.
            requestReviewSetting mRequestReviewSetting = new requestReviewSetting(context, urlApiUrl,new OnResponseListener() {
                @Override
                public void results(boolean status, ABS_resultData result) {
                    if (status) {
                        //通信成功しかどうかのチェック
                        if (SDKHttpResponseCode.isAbsServerSuccess(context, result.getResultHeader()) == true) {
                            //正常なロジック
                            Listener.results(true, result);
                        } else {
                            //🔴エラー発生。エラーの通知

                            //🔴エラー処理
                            ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                            Listener.results(false, result_data);
                        }


                    } else {
                        //🔴エラー発生。エラーの通知

                        //🔴エラー処理
                        ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                        Listener.results(false, result_data);
                    }

                }

                @Override
                public void cancel(boolean status) {
                    //何もしない
                }

            });


            mRequestReviewSetting.execute();

        } else {
            //イニシャライズされてない
            ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_UNINITIALIZED);
            Listener.results(false, result);
        }

    }


    /**
     * バージョン更新処理を行う処理
     *
     * @param context 基本的にアクティビティコンテキスト
     * @param Listener　コールバックリスナの内容は以下の二つ方法に提供する
     *            - results メッソドが呼び出されるイベント発生時:
     *            ABS_Sdk_Status: ステータス。成功したら true、失敗したら falseを返す
     *            ABS_Sdk_Results: error code と errors message
     *            - cancel メッソドがキャンセル発生時に呼び出す:時
     *
     */

    public static void versionUp(final Context context,final OnResponseListener Listener) {

        if (SDKDataUtil.getInitFlag(context) == true) {

            final String urlApiUrl = SDKDataUtil.getAppApiUrl(context, ABS_Constants.kApiKey_API004_003);

            // The local variable has the same name as its class. Java resolves the simple name to
            // the variable, so the execute call below runs on this instance.
            requestVersionUp requestVersionUp = new requestVersionUp(context, urlApiUrl, new OnResponseListener() {
                @Override
                public void results(boolean status, ABS_resultData result) {
                    if (status) {
                        //通信成功しかどうかのチェック
                        if (SDKHttpResponseCode.isAbsServerSuccess(context, result.getResultHeader()) == true) {
                            //正常なロジック
                            Listener.results(true, result);
                        } else {
                            //🔴エラー発生。エラーの通知

                            //🔴エラー処理
                            ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                            Listener.results(false, result_data);
                        }


                    } else {
                        //🔴エラー発生。エラーの通知

                        //🔴エラー処理
                        ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                        Listener.results(false, result_data);
                    }

                }

                @Override
                public void cancel(boolean status) {
                    //何もしない
                }

            });


            requestVersionUp.execute();

        } else {
            //イニシャライズされてない
            ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_UNINITIALIZED);
            Listener.results(false, result);
        }

    }

    /**
     * ファイル一覧取得処理を行う処理
     *
     * @param context 基本的にアクティビティコンテキスト
     * @param Listener　コールバックリスナの内容は以下の二つ方法に提供する
     *            - results メッソドが呼び出されるイベント発生時:
     *            ABS_Sdk_Status: ステータス。成功したら true、失敗したら falseを返す
     *            ABS_Sdk_Results: error code と errors message
     *            - cancel メッソドがキャンセル発生時に呼び出す:時
     *
     */

    public static void dataFileList(final Context context,final OnResponseListener Listener){
        if (SDKDataUtil.getInitFlag(context) == true) {

            final String urlApiUrl = SDKDataUtil.getAppApiUrl(context, ABS_Constants.kApiKey_API004_004);

            // Same variable-named-after-its-class pattern as versionUp. The request uses the
            // API004_004 address, and success passes the reply through.
            requestDataFileList requestDataFileList = new requestDataFileList(context, urlApiUrl, new OnResponseListener() {
                @Override
                public void results(boolean status, ABS_resultData result) {
                    if (status) {
                        //通信成功しかどうかのチェック
                        if (SDKHttpResponseCode.isAbsServerSuccess(context, result.getResultHeader()) == true) {
                            //正常なロジック
                            Listener.results(true, result);
                        } else {
                            //🔴エラー発生。エラーの通知

                            //🔴エラー処理
                            ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                            Listener.results(false, result_data);
                        }


                    } else {
                        //🔴エラー発生。エラーの通知

                        //🔴エラー処理
                        ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                        Listener.results(false, result_data);
                    }

                }

                @Override
                public void cancel(boolean status) {
                    //何もしない
                }

            });


            requestDataFileList.execute();

        } else {
            //イニシャライズされてない
            ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_UNINITIALIZED);
            Listener.results(false, result);
        }
    }

    /**
     * URLを使ってファイルダウンロード処理を行う処理
     *
     * @param context 基本的にアクティビティコンテキスト
     * @param url
     * @param folderName
     * @param fileName
     * @param category
     * @param Listener　コールバックリスナの内容は以下の二つ方法に提供する
     *            - results メッソドが呼び出されるイベント発生時:
     *            ABS_Sdk_Status: ステータス。成功したら true、失敗したら falseを返す
     *            ABS_Sdk_Results: error code と errors message
     *            - cancel メッソドがキャンセル発生時に呼び出す:時
     *
     */

    public static void fileDownloadByUrl(final Context context,String url,String folderName,String fileName,String category,final OnResponseListener Listener){

        // There is no endpoint lookup: url, folderName, fileName and category go straight to
        // downloadAndUnzipFile, and none of them is validated here. The init check is the only
        // gate.
        if (SDKDataUtil.getInitFlag(context) == true) {

            downloadAndUnzipFile downloadAndUnzipFile = new downloadAndUnzipFile(context, url , folderName , fileName ,category,new OnResponseListener() {
                @Override
                public void results(boolean status, ABS_resultData result) {
                    // There is no header check on success. Whatever the download task reports as
                    // success goes to the caller as is.
                    if (status) {
                        Listener.results(true, result);
                    } else {
                        //🔴エラー発生。エラーの通知

                        //🔴エラー処理(失敗時の result は null)
                        ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_APIRESULTNOTFOUND);
                        // Every failure maps to the single APIRESULTNOTFOUND code, so failure
                        // kinds cannot be told apart by code.
                        Listener.results(false, result_data);
                    }


                }

                @Override
                public void cancel(boolean status) {
                    //何もしない
                }

            });


            downloadAndUnzipFile.execute();

        } else {
            //イニシャライズされてない
            ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_UNINITIALIZED);
            Listener.results(false, result);
        }
    }

    /**
     * ユーザー設定保存処理を行う処理
     *
     * @param context 基本的にアクティビティコンテキスト
     * @param keyName
     * @param keyValue
     * @param Listener　コールバックリスナの内容は以下の二つ方法に提供する
     *            - results メッソドが呼び出されるイベント発生時:
     *            ABS_Sdk_Status: ステータス。成功したら true、失敗したら falseを返す
     *            ABS_Sdk_Results: error code と errors message
     *            - cancel メッソドがキャンセル発生時に呼び出す:時
     *
     */

    public static void setUserSetting(final Context context,final String keyName,final String keyValue,final OnResponseListener Listener){


        // keyName and keyValue are sent without any checks, and success passes the server's reply
        // through.
        if (SDKDataUtil.getInitFlag(context) == true) {
            //パラメーターセット
            final String urlApiUrl = SDKDataUtil.getAppApiUrl(context,ABS_Constants.kApiKey_API004_005);

            // Uses the API004_005 address; getUserSetting reads settings through the separate
            // API004_006 address.
            RequestSetUserSetting mRequestSetUserSetting = new RequestSetUserSetting(context, urlApiUrl,keyName,keyValue,new OnResponseListener() {
                @Override
                public void results(boolean status, ABS_resultData result) {
                    if (status) {
                        //通信成功しかどうかのチェック
                        if (SDKHttpResponseCode.isAbsServerSuccess(context, result.getResultHeader()) == true) {
                            //正常なロジック
                            Listener.results(true, result);
                        } else {
                            //🔴エラー発生。エラーの通知

                            //🔴エラー処理
                            ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                            Listener.results(false, result_data);
                        }


                    } else {
                        //🔴エラー発生。エラーの通知

                        //🔴エラー処理
                        ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                        Listener.results(false, result_data);
                    }


                }

                @Override
                public void cancel(boolean status) {
                    //何もしない
                }

            });


            mRequestSetUserSetting.execute();
        } else {
            //イニシャライズされてない
            ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_UNINITIALIZED);
            Listener.results(false, result);
        }

    }

    /**
     * ユーザー設定取得処理を行う処理
     *
     * @param context 基本的にアクティビティコンテキスト
     * @param keyName
     * @param Listener　コールバックリスナの内容は以下の二つ方法に提供する
     *            - results メッソドが呼び出されるイベント発生時:
     *            ABS_Sdk_Status: ステータス。成功したら true、失敗したら falseを返す
     *            ABS_Sdk_Results: error code と errors message
     *            - cancel メッソドがキャンセル発生時に呼び出す:時
     *
     */

    public static  void getUserSetting(final Context context,final String keyName,final OnResponseListener Listener){

        if (SDKDataUtil.getInitFlag(context) == true) {

            final String urlApiUrl = SDKDataUtil.getAppApiUrl(context,ABS_Constants.kApiKey_API004_006);

            // Only keyName is sent; the server's reply, which carries any stored value, goes to
            // the caller unchanged on success.
            RequestGetUserSetting mRequestGetUserSetting = new RequestGetUserSetting(context, urlApiUrl,keyName,new OnResponseListener() {
                @Override
                public void results(boolean status, ABS_resultData result) {
                    if (status) {
                        //通信成功しかどうかのチェック
                        if (SDKHttpResponseCode.isAbsServerSuccess(context, result.getResultHeader()) == true) {
                            //正常なロジック
                            Listener.results(true, result);
                        } else {
                            //🔴エラー発生。エラーの通知

                            //🔴エラー処理
                            ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                            Listener.results(false, result_data);
                        }


                    } else {
                        //🔴エラー発生。エラーの通知

                        //🔴エラー処理
                        ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                        Listener.results(false, result_data);
                    }


                }

                @Override
                public void cancel(boolean status) {
                    //何もしない
                }

            });


            mRequestGetUserSetting.execute();
        } else {
            //イニシャライズされてない
            ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_UNINITIALIZED);
            Listener.results(false, result);
        }
    }

    /**
     *レシート登録処理を行う処理
     *
     * @param context 基本的にアクティビティコンテキスト
     * @param productId
     * @param receipt
     * @param signature
     * @param Listener　コールバックリスナの内容は以下の二つ方法に提供する
     *            - results メッソドが呼び出されるイベント発生時:
     *            ABS_Sdk_Status: ステータス。成功したら true、失敗したら falseを返す
     *            ABS_Sdk_Results: error code と errors message
     *            - cancel メッソドがキャンセル発生時に呼び出す:時
     *
     */

    public static void saveReceipt(final Context context,final String productId,final String receipt,final String signature,final OnResponseListener Listener){
        if (SDKDataUtil.getInitFlag(context) == true) {

            final String urlApiUrl = SDKDataUtil.getAppApiUrl(context,ABS_Constants.kApiKey_API003_013);

            // productId, receipt and signature go to the request unchecked. Success returns the
            // server's reply rather than an empty result.
            RequestSaveReceipt mRequestSaveReceipt = new RequestSaveReceipt(context, urlApiUrl,productId,receipt,signature,
                    new OnResponseListener() {
                @Override
                public void results(boolean status, ABS_resultData result) {
                    if (status) {
                        //通信成功しかどうかのチェック
                        if (SDKHttpResponseCode.isAbsServerSuccess(context, result.getResultHeader()) == true) {
                            //正常なロジック
                            Listener.results(true, result);
                        } else {
                            //🔴エラー発生。エラーの通知

                            //🔴エラー処理
                            ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                            Listener.results(false, result_data);
                        }


                    } else {
                        //🔴エラー発生。エラーの通知

                        //🔴エラー処理
                        ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                        Listener.results(false, result_data);
                    }

                }

                @Override
                public void cancel(boolean status) {
                    //何もしない
                }

            });


            mRequestSaveReceipt.execute();

        } else {
            //イニシャライズされてない
            ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_UNINITIALIZED);
            Listener.results(false, result);
        }
    }

    /**
     *レシート照会処理
     *
     * @param context 基本的にアクティビティコンテキスト
     * @param productId
     * @param Listener　コールバックリスナの内容は以下の二つ方法に提供する
     *            - results メッソドが呼び出されるイベント発生時:
     *            ABS_Sdk_Status: ステータス。成功したら true、失敗したら falseを返す
     *            ABS_Sdk_Results: error code と errors message
     *            - cancel メッソドがキャンセル発生時に呼び出す:時
     *
     */

    public static void checkReceipt(final Context context,final String productId,final OnResponseListener Listener){
        if (SDKDataUtil.getInitFlag(context) == true) {

            final String urlApiUrl = SDKDataUtil.getAppApiUrl(context,ABS_Constants.kApiKey_API003_014);

            // Sends only productId to the API003_014 address, and success hands back the server's
            // result.
            RequestGetReceipt mRequestGetReceipt = new RequestGetReceipt(context, urlApiUrl,productId,
                    new OnResponseListener() {
                        @Override
                        public void results(boolean status, ABS_resultData result) {
                            if (status) {
                                //通信成功しかどうかのチェック
                                if (SDKHttpResponseCode.isAbsServerSuccess(context, result.getResultHeader()) == true) {
                                    //正常なロジック
                                    Listener.results(true, result);
                                } else {
                                    //🔴エラー発生。エラーの通知

                                    //🔴エラー処理
                                    ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                                    Listener.results(false, result_data);
                                }


                            } else {
                                //🔴エラー発生。エラーの通知

                                //🔴エラー処理
                                ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                                Listener.results(false, result_data);
                            }

                        }

                        @Override
                        public void cancel(boolean status) {
                            //何もしない
                        }

                    });


            mRequestGetReceipt.execute();

        } else {
            //イニシャライズされてない
            ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_UNINITIALIZED);
            Listener.results(false, result);
        }
    }

    /**
     * ABSうUrLリスト取得
     *
     * @param context 基本的にアクティビティコンテキスト
     * @param languageId
     * @param Listener　コールバックリスナの内容は以下の二つ方法に提供する
     *            - results メッソドが呼び出されるイベント発生時:
     *            ABS_Sdk_Status: ステータス。成功したら true、失敗したら falseを返す
     *            ABS_Sdk_Results: error code と errors message
     *            - cancel メッソドがキャンセル発生時に呼び出す:時
     *
     */

    public static void getAbsUrlList(final Context context,final String languageId,final OnResponseListener Listener){

        // Unlike absSdkInitializeWithAppId, this refuses to run before initialization and never
        // clears data or issues IDs. It only refreshes the stored URL list, optionally for a
        // language.
        if (SDKDataUtil.getInitFlag(context) == true) {

            // The stored app ID string is parsed back with Integer.parseInt; for example, "1234"
            // becomes 1234, the same int form that initialization sent.
            final String APPID = getAppId(context);

            // Uses the API004_001G key, not the API004_001 key used during initialization.
            final String urlApiUrl = SDKDataUtil.getAppApiUrl(context, ABS_Constants.kApiKey_API004_001G);

            // Overwrites the shared static reference, the same field absSdkInitializeWithAppId
            // assigns.
            mRequestAbsUrlList = new requestAbsUrlList(context,Integer.parseInt(APPID), SDKDataUtil.getUserAgent(context),languageId, urlApiUrl, new OnResponseListener() {
                @Override
                public void results(boolean status, ABS_resultData result) {
                    if (status) {
                        //通信成功しかどうかのチェック
                        if (SDKHttpResponseCode.isInitAbsServerSuccess(context,result.getResultHeader()) == true) {
                            //urlList更新
                            //JSON妥当性チェック
                            if (SDKUtil.checkUrlList(context,result.getResultBody()) == false) {
                                //🔴エラー発生。エラーの通知

                                //🔴エラー処理
                                ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                                // An invalid list is not saved, so the previously stored list
                                // remains in effect.
                                Listener.results(false,result_data);
                            } else {
                                //正常なロジック
                                //保存
                                SDKDataUtil.setUrlList(context,result.getResultBody());
                                //イニシャライズされたかどうかのチェック
                                if (SDKDataUtil.getInitFlag(context)) {
                                    // Success reports a null result, as initialization does for an
                                    // already-initialized device. The flag is read again inside
                                    // the callback; if it is false by then, the new list is saved
                                    // but the listener gets no call.
                                    Listener.results(true, null);
                                    SDKLogUtil.d("初期化済み", "");
                                }
                            }
                        }else{
                            //🔴エラー発生。エラーの通知

                            //🔴エラー処理
                            ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                            Listener.results(false,result_data);
                        }
                    }else{
                        //🔴エラー発生。エラーの通知

                        //🔴エラー処理
                        ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                        Listener.results(false,result_data);
                    }
                }

                @Override
                public void cancel(boolean status) {
                    // Mirrors initialization's cancel handling: the shared reference is cleared
                    // and cancel(true) is forwarded.
                    mRequestAbsUrlList = null;
                    Listener.cancel(true);
                }
            });

            mRequestAbsUrlList.execute();

        } else {
            //イニシャライズされてない
            ABS_resultData result = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_UNINITIALIZED);
            Listener.results(false, result);
        }


    }

    /**
     * Abs共通HTTP通信
     *
     * @param context 基本的にアクティビティコンテキスト
     * @param url
     * @param method
     * @param requestHeader
     * @param requestParam
     * @param Listener　コールバックリスナの内容は以下の二つ方法に提供する
     *            - results メッソドが呼び出されるイベント発生時:
     *            ABS_Sdk_Status: ステータス。成功したら true、失敗したら falseを返す
     *            ABS_Sdk_Results: error code と errors message
     *            - cancel メッソドがキャンセル発生時に呼び出す:時
     *
     */

    public static void commonHttpRequestWithUrl(final Context context,String url,String method,Map requestHeader,Map requestParam,final  OnResponseListener Listener){

        //パラメーター妥当性チェック
        if(url.length() == 0){
            //返回パラメーター错误
            ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_VALIDOTHER);
            // An empty url is rejected before the method check. url must be non-null, since
            // length() is called on it.
            Listener.results(false,result_data);
        }else{
            String[] str = {"GET","POST"};
            List list = Arrays.asList(str);
            // List.contains compares with equals, so only the exact strings "GET" and "POST" pass.
            // "get", "Post" and null all get VALIDOTHER.
            if(list.contains(method) == false){
                //選択GETPOST错误
                ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_VALIDOTHER);
                Listener.results(false,result_data);
            }else{
                // The init check comes after both parameter checks, although no stored endpoint is
                // needed here, because the url is used as given.
                if (SDKDataUtil.getInitFlag(context) == true) {

                    // requestHeader and requestParam are raw Maps passed through untouched to the
                    // fetch task.
                    fetchHttpContentsWithUrl fetchHttpContentsWithUrl = new fetchHttpContentsWithUrl(context, url,method,requestHeader,requestParam,new OnResponseListener() {
                        @Override
                        public void results(boolean status, ABS_resultData result) {
                            // Unlike the API wrappers above, there is no isAbsServerSuccess check.
                            // Any response the fetch task reports as successful reaches the caller
                            // with status true, whatever its headers contain.
                            if (status) {
                                //正常なロジック
                                Listener.results(true, result);
                            } else {
                                //🔴エラー発生。エラーの通知

                                //🔴エラー処理
                                ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(result.getResultHeader());
                                Listener.results(false,result_data);
                            }

                        }

                        @Override
                        public void cancel(boolean status) {
                            //何もしない
                        }

                    });


                    fetchHttpContentsWithUrl.execute();
                }else{
                    //イニシャライズされてない
                    ABS_resultData result_data = SDKErrorMessages.setErrorCodeAndMessage(ABS_Constants.ABS_SDKERROR_UNINITIALIZED);
                    Listener.results(false,result_data);
                }
            }
        }



    }

    /**
     * version codeを取得
     *
     */
    public static int getVersionCode(Context context){
        // Delegates to SDKUtil on each call; it needs no initialization and caches nothing.
        int versionCode = SDKUtil.getVersionCode(context);
        return versionCode;
    }

    /**
     * Version nameを取得
     *
     */
    public static String getVersionName(Context context){
        // Same delegation as getVersionCode; the name is fetched on every call.
        String versionName = SDKUtil.getVersionName(context);
        return versionName;
    }

    /**
     * ユーザーエージェント用アプリ情報を取得
     */
    public static String getUserAgent(Context context){
        // Computes the agent through SDKUtil each time, while the network methods use the copy
        // stored during first initialization. The stored copy is rewritten only on the first-run
        // branch, so the two differ whenever SDKUtil's result changes later.
        String useragent = SDKUtil.getUserAgent(context);
        return useragent;
    }

    /**
     * debug=1 または release=0 を取得
     */
    public static boolean getDebugFlag(Context context){
        boolean debugFlg = false;
        PackageManager manager = null;
        ApplicationInfo appInfo = null;

        // ApplicationInfo.FLAG_DEBUGGABLE is a static constant, so this log line and the next one
        // both print that constant, not the app's actual flags.
        SDKLogUtil.v("DEBUGFLAG", "ApplicationInfo:" + String.valueOf(ApplicationInfo.FLAG_DEBUGGABLE));

        manager = context.getPackageManager();
        try {
            // Passing 0 asks PackageManager for no extra package data. If the app's own package
            // name is not found, the catch below returns false.
            appInfo = manager.getApplicationInfo(context.getPackageName(), 0);
            SDKLogUtil.v("DEBUGFLAG", "appInfo:" + String.valueOf(appInfo.FLAG_DEBUGGABLE));
            // Bit test on the manifest flags. FLAG_DEBUGGABLE is the single bit 2, so the AND
            // yields 2 or 0. For example, flags 6 (binary 110) AND 2 gives 2, so the result is
            // true; flags 4 gives 0, so the result is false.
            if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE) {
                debugFlg = true;
            } else {
                debugFlg = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            debugFlg = false;
        }
        // The javadoc's 1 and 0 correspond to true and false in this boolean result.
        return debugFlg;
    }

}
