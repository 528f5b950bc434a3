/*
 * Reads the API result header of a server response, where "0000" means success and any other or
 * missing value means failure. isInitAbsServerSuccess only tests that value, while
 * isAbsServerSuccess also stores the market ID and login state from the same headers through
 * SDKDataUtil on success.
 */
package jp.co.garvebex.applibackend_sdk.util;

import android.content.Context;

import java.util.Map;

import jp.co.garvebex.applibackend_sdk.common.ABS_Constants;

public class SDKHttpResponseCode {

    /**
     * レスポンスヘッダーからAPI結果を取得する。
     *
     * @param responseHeader ResultをHeaderとして含むMap
     *
     * @return API結果
     */
    public static String getApiResultWithResponse(Map responseHeader) {
        // An empty map and a missing key both give an empty string, which never equals "0000"; a
        // present value is compared in its toString() form.
        if (responseHeader.isEmpty()) return "";
        if (responseHeader.containsKey(ABS_Constants.ABS_SDK_HEADER_APIRESULT)) {
            return responseHeader.get(ABS_Constants.ABS_SDK_HEADER_APIRESULT).toString();
        } else {
            return "";
        }
    }

    /**
     * 接続処理の取得結果からコード判断する。
     *
     * @param context {@link Context}
     * @param responseHeader ResultをHeaderとして含むMap
     *
     * @return 結果判断
     */
    public static boolean isAbsServerSuccess(Context context,Map responseHeader) {

        boolean ret = true;

        String result = getApiResultWithResponse(responseHeader);

        // 　カテゴライズ処理　　0000:成功
        if (result.equals("0000")) {

            //Market-Id
            //レスポンスヘッダーにMarket-Idが存在した場合はその値を、無い場合は空文字をセットする

            if ( responseHeader.containsKey(ABS_Constants.ABS_SDK_HEADER_MARKETID) ) {
                // On success the market ID is always overwritten, and cleared to an empty string
                // when the header is absent, so an earlier ID does not survive.
                SDKDataUtil.setMarketId(context, responseHeader.get(ABS_Constants.ABS_SDK_HEADER_MARKETID).toString());
            } else {
                SDKDataUtil.setMarketId(context, "");
            }

            // Login_FLG 有無確認
            if ( responseHeader.containsKey(ABS_Constants.ABS_SDK_HEADER_LOGINFLG) ) {
                // Login_FLG==1:ログインステート OK
                if ( responseHeader.get(ABS_Constants.ABS_SDK_HEADER_LOGINFLG).toString().equals("1") ) {
                    // Only "1" means logged in; any other value such as "0" stores false, and
                    // without the header the stored state is kept.
                    SDKDataUtil.setLogin(context, true);
                } else {
                    SDKDataUtil.setLogin(context, false) ;
                }
            }
        }else{
            // Failure changes no stored state.
            ret = false;
        }
        return ret;
    }

    /**
     * 接続処理の取得結果からコード判断する。
     *
     * @param context {@link Context}
     * @param responseHeader ResultをHeaderとして含むMap
     *
     * @return 結果判断
     */
    public static boolean isInitAbsServerSuccess(Context context,Map responseHeader) {
        return getApiResultWithResponse(responseHeader).equals("0000");
    }
}
