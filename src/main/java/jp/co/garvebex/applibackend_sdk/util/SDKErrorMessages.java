/*
 * Turns server API result codes and SDK error codes into an ABS_resultData carrying both the SDK
 * code and a Japanese message. A result string read from response headers by SDKHttpResponseCode
 * goes through getAbsSdkError to an SDK constant, whose message is then looked up in
 * ERROR_MESSAGE. The singleton holds no fields, so all work goes through static members.
 */
package jp.co.garvebex.applibackend_sdk.util;

import java.util.HashMap;
import java.util.Map;

import jp.co.garvebex.applibackend_sdk.common.ABS_Constants;
import jp.co.garvebex.applibackend_sdk.data.ABS_resultData;

public class SDKErrorMessages {

    private static SDKErrorMessages ourInstance = new SDKErrorMessages();

    public static SDKErrorMessages getInstance() {
        return ourInstance;
    }

    private SDKErrorMessages() {

    }

    /** エラーコードが変わった時はここを変えてください **/
    public static final Map<Integer, String> ERROR_MESSAGE = new HashMap<Integer, String>() {{
        // Keys run from 0 to 24 with one message each; a code with no key here gives a null
        // message in setErrorCodeAndMessage.
        put(0, "ABSアクセス認証エラー");
        put(1, "パラメータ不足エラー");
        put(2, "メールアドレス・パスワード不正エラー");
        put(3, "登録済みメールアドレスエラー");
        put(4, "認証コード不正エラー");
        put(5, "認証コード受付可能回数オーバーエラー");
        put(6, "認証コード受付可能時間エラー");
        put(7, "ログイン状態不正リクエストエラー");
        put(8, "外部連携サーバ暗号化方式エラー");
        put(9, "外部連携会員IDエラー");
        put(10, "ABSサーバーエラー");
        put(11, "不正メールアドレスエラー");
        put(12, "不正パスワードエラー");
        put(13, "不正認証コードエラー");
        put(14, "不正パラメータエラー");
        put(15, "通信タイムアウトエラー");
        put(16, "通信エラー");
        put(17, "原因不明なエラー");
        put(18, "ABSレスポンスデータ取得エラー");
        put(19, "ABS結果取得失敗エラー");
        put(20, "SDK初期化AppId不正エラー");
        put(21, "SDK初期化端末ID不正エラー");
        put(22, "SDK未初期化エラー");
        put(23, "API用URL情報取得エラー");
        put(24, "APIタスクキャンセル");
    }};

    /**
     * For example 15 gets the message stored under key 15, while an unknown code such as 99 keeps
     * its code but has a null message.
     */
    public static ABS_resultData setErrorCodeAndMessage(int errocode) {
        ABS_resultData res = new ABS_resultData();
        res.setErrorCode(errocode);
        res.setErrorMessage(SDKErrorMessages.ERROR_MESSAGE.get(errocode));
        return res;
    }

    public static ABS_resultData setErrorCodeAndMessage(Map responseHeader) {
        ABS_resultData res = new ABS_resultData();
        // A missing header or an empty map comes back as an empty string, which getAbsSdkError
        // maps to ABS_SDKERROR_APIRESULTNOTFOUND.
        String errStr = SDKHttpResponseCode.getApiResultWithResponse(responseHeader);
        int errorCode = getAbsSdkError(errStr);
        res.setErrorCode(errorCode);
        res.setErrorMessage(SDKErrorMessages.ERROR_MESSAGE.get(errorCode));
        return res;
    }

    public static int getAbsSdkError(String apiResult) {
        // Matching is exact, so " 1001" does not match "1001"; a null argument throws
        // NullPointerException at this length check.
        if (apiResult.length() < 1) return ABS_Constants.ABS_SDKERROR_APIRESULTNOTFOUND;

        if (apiResult.equals("1001")) {
            return ABS_Constants.ABS_SDKERROR_ABSAUTHENTICATION;
        }
        if (apiResult.equals("1002")) {
            return ABS_Constants.ABS_SDKERROR_ABSPARAMETERS;
        }
        if (apiResult.equals("1003")) {
            return ABS_Constants.ABS_SDKERROR_ABSMAILADDRESSORPASSWORD;
        }
        if (apiResult.equals("1004")) {
            return ABS_Constants.ABS_SDKERROR_ABSREGISTEREDMAILADDRESS;
        }
        if (apiResult.equals("1005")) {
            return ABS_Constants.ABS_SDKERROR_ABSPINCODE;
        }
        if (apiResult.equals("1006")) {
            return ABS_Constants.ABS_SDKERROR_ABSPINCODERECEVEUPPERLIMITOVER;
        }
        if (apiResult.equals("1007")) {
            return ABS_Constants.ABS_SDKERROR_ABSPINCODERECEVEOVERTIME;
        }
        if (apiResult.equals("1008")) {
            return ABS_Constants.ABS_SDKERROR_ABSLOGINSTATE;
        }
        if (apiResult.equals("2001")) {
            return ABS_Constants.ABS_SDKERROR_ABSEXTERNALCONNECTIONENCRYPTIONMETHOD;
        }
        if (apiResult.equals("2002")) {
            return ABS_Constants.ABS_SDKERROR_ABSEXTERNALCONNECTIONMEMBERID;
        }
        // Any other string, including the success value "0000" or an unlisted "1009", ends at
        // ABS_SDKERROR_APIRESULTNOTFOUND, so this mapping only makes sense for failed responses.
        if (apiResult.equals("9999")) {
            return ABS_Constants.ABS_SDKERROR_ABSSERVER;
        } else {
            return ABS_Constants.ABS_SDKERROR_APIRESULTNOTFOUND;
        }
    }
}
