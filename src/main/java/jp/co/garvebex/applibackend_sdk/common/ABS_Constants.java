/*
 * Holds the SDK's shared constants: JSON resource file names, key strings, HTTP response header
 * names, validation parameter names, API call keys and integer result codes. The kApiKey strings
 * and the error codes are static but not final, so any code in the process can reassign them, and
 * every later reader sees the new value. The error codes run from 0 to 24, with each number used
 * once and no gaps.
 */
package jp.co.garvebex.applibackend_sdk.common;

/**
 * プロジェクト内の共通パラメータ
 *
 */
public class ABS_Constants {

    //Debug はDebugモードのファイルリストを呼び出す
    public static final String ABS_SDK_URLLIST_JSONFILENAME             = "api_url_list.json"; //本番
    /**
     * Debug counterpart of the release URL list name above; only the file name differs, so
     * whichever is chosen is read the same way.
     */
    public static final String ABS_SDK_URLLIST_JSONFILENAME_DEBUG       = "api_url_list_debug.json"; //開発/STG
    public static final String ABS_SDK_MARKETOBJ                        = "marketObj";
    public static final String ABS_SDK_URLLIST_URLABSOBJ                = "urlAbsObj";

    public static final String ABS_SDK_COUNTRY_CODE_JSONFILENAME        = "country_code.json";
    public static final String ABS_SDK_PREFECTURES_JSONFILENAME         = "prefectures.json";
    public static final String ABS_SDK_VERSION_JSONFILENAME             = "abs_sdk_version.json";
    /**
     * The OS category is held as the string "1", not an int, so compare it with equals rather than
     * ==.
     */
    public static final String ABS_SDK_OSKBN                            = "1";

    /**
     * Header names are matched exactly: getResponse in AbsHttpConnection stores header keys as the
     * server sent them in a LinkedHashMap, whose lookup is case-sensitive.
     */
    public static final String ABS_SDK_HEADER_APIRESULT                 = "Api-Result";
    public static final String ABS_SDK_HEADER_MARKETID                  = "Market-Id";
    public static final String ABS_SDK_HEADER_LOGINFLG                  = "Login-Flg";

    // バリデーション設定値用文字列
    public static final String ABS_SDK_PARAMETER_APITOKEN                = "apiToken";
    public static final String ABS_SDK_PARAMETER_APPUSERID                    = "appUserId";
    public static final String ABS_SDK_PARAMETER_SHOWAPPUSERID                    = "showAppUserId";

	/*
	 * API設定値
	 */
    // api call key
    public static String kApiKey_API004_001			= "API004-001";	// ABS 利用登録
    /**
     * The G variant is a separate key string with its own value, not derived from API004-001.
     */
    public static String kApiKey_API004_001G		= "API004-001G";// ABS 利用登録ＧＵＩ表示無し

    public static String kApiKey_API001_001         = "API001-001";	// ABS 認証

    public static String kApiKey_API002_001         = "API002-001";	// 新規ユーザ登録
    public static String kApiKey_API002_002         = "API002-002";	// 新規ユーザ登録 - 確認コード再送信
    public static String kApiKey_API002_003         = "API002-003";	// 新規ユーザ登録 - 確認コード入力・ユーザ登録
    public static String kApiKey_API002_004         = "API002-004";	// 新規ユーザ登録キャンセル
    public static String kApiKey_API002_005         = "API002-005";	// 会員ログイン（ABS⇔メール）
    public static String kApiKey_API002_006         = "API002-006";	// 会員ログアウト
    public static String kApiKey_API002_007         = "API002-007";	// 会員ＩＤ有効性チェック
    public static String kApiKey_API002_008         = "API002-008";	// 会員ID再送信

    public static String kApiKey_API003_005			= "API003-005";	// データ引継ぎWebView
    public static String kApiKey_API003_001           = "API003-001";	// データ引き継ぎ 確認コード入力
    public static String kApiKey_API003_004           = "API003-004";	// データ引き継ぎ キャンセル

    public static String kApiKey_API004_002           = "API004-002";	// 入会手続き
    public static String kApiKey_API004_003           = "API004-003";	// パスワード変更
    public static String kApiKey_API004_004           = "API004-004";	// マイアカウント ＧＵＩ表示
    public static String kApiKey_API003_013 		= "API003-013"; // Authentication Data の read
    public static String kApiKey_API003_014 		= "API003-014"; // Authentication Data の delete
    public static String kApiKey_API004_005 		= "API004-005"; // 入会手続き通信
    public static String kApiKey_API004_006 		= "API004-006"; // バナー入会手続き通信

	/*
	 * error message
	 */
    public static int ABS_SDKERROR_ABSAUTHENTICATION             =  0;
    public static int ABS_SDKERROR_ABSPARAMETERS                 =  1;

    public static int ABS_SDKERROR_ABSMAILADDRESSORPASSWORD     =  2;
    public static int ABS_SDKERROR_ABSREGISTEREDMAILADDRESS     =  3;

    public static int ABS_SDKERROR_ABSPINCODE                        =  4;
    public static int ABS_SDKERROR_ABSPINCODERECEVEUPPERLIMITOVER    =  5;
    public static int ABS_SDKERROR_ABSPINCODERECEVEOVERTIME          =  6;

    public static int ABS_SDKERROR_ABSLOGINSTATE                  =  7;

    public static int ABS_SDKERROR_ABSEXTERNALCONNECTIONENCRYPTIONMETHOD = 8;
    public static int ABS_SDKERROR_ABSEXTERNALCONNECTIONMEMBERID         = 9;
    public static int ABS_SDKERROR_ABSSERVER                     = 10;

    public static int ABS_SDKERROR_VALIDMAILADDRESS      = 11;
    public static int ABS_SDKERROR_VALIDPASSOWRD         = 12;
    public static int ABS_SDKERROR_VALIDPINCODE          = 13;
    public static int ABS_SDKERROR_VALIDOTHER            = 14;

    public static int ABS_SDKERROR_CONNECTIONTIMEOUT     = 15;
    public static int ABS_SDKERROR_CONNECTION            = 16;
    public static int ABS_SDKERROR_UNKNOWN               = 17;
    public static int ABS_SDKERROR_RESPONSEDATA          = 18;
    public static int ABS_SDKERROR_APIRESULTNOTFOUND     = 19;

    public static int ABS_SDKERROR_INITIALIZEAPPID       = 20;
    public static int ABS_SDKERROR_INITIALIZEDEVICEID    = 21;
    public static int ABS_SDKERROR_UNINITIALIZED         = 22;

    public static int ABS_SDKERROR_APIURL                = 23;

    /**
     * Cancellation uses the same number space as the errors and takes the last value, 24, so a
     * cancelled result is told apart from a failure only by this number.
     */
    public static int ABS_SDK_APICANCEL                    = 24;
}
