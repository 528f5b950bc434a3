package jp.co.garvebex.a_sdk.api.http;

import java.util.HashMap;

/**
 * <p>Title: APIベースクラス</p>
 * <p>Description: APIのベースクラスです</p>
 *
 */
public class BaseApi {
	/** ユーザー認証API API種別 */
	public static final int API_KIND_AUTH = 0;

	/** ファイルリスト取得API API種別 */
	public static final int API_KIND_GET_FILELIST = 1;

	/** ファイル取得API API種別 */
	public static final int API_KIND_GET_FILE = 2;

	/** データ更新API API種別 */
	public static final int API_KIND_DATA_UPDATE = 3;

	/** 会員認証API API種別 */
	public static final int API_KIND_MEMBER_AUTH = 4;

	/** 処理結果コード：成功 */
	public static final int RESULT_SUCCESS = 0;

	/** 処理結果コード：エラー */
	public static final int RESULT_ERROR = 1;

	/** 処理結果コード：解析エラー */
	public static final int RESULT_ANALYS_ERROR = 2;

	/** 処理結果コード：その他エラー(NullPointer等) */
	public static final int RESULT_OTHER_ERROR = 3;

	/** エラーコード：タイムアウト */
	public static final int ERROR_CODE_TIMEOUT = -999;

	/** エラーデータキー：ステータス */
	public static final String ERROR_INFO_KEY_STATUS = "status";
	/** エラーデータキー：メッセージ */
    public static final String ERROR_INFO_KEY_MASSAGE = "message";

	/** エラーデータキー：ヘッダー情報 */
	public static final String ERROR_INFO_KEY_HEADER_INFO = "header_info";

	/** 汎用エラーメッセージ */
    public static final String ERROR_STRING_ERROR = "処理に失敗しました。ネットワーク環境の良い場所でアプリを再起動しなおしてください。";

    /** ログインエラーメッセージ */
    public static final String ERROR_STRING_NO_LOGIN = "会員情報が確認出来ませんでした。GRAND APPにログインしてから再起動してください。";

	/** 引渡しデータキー：アプリ名*/
	public static final String DATA_KEY_APP_NAME = "app_name";

	/** 引渡しデータキー：OS*/
	public static final String DATA_KEY_OS = "os";

	/** 引渡しデータキー：更新日*/
	public static final String DATA_KEY_UPDATEDATE = "updatedate";

	/** 引渡しデータキー：ZIPファイル名*/
	public static final String DATA_KEY_ZIP_NAME = "zipname";

	/** 引渡しデータキー：展開フォルダ*/
	public static final String DATA_KEY_OPEN_FOLDER = "zipfolder";

	/** 引渡しデータキー：カテゴリ*/
	public static final String DATA_KEY_CATEGORY = "category";

	/** 引渡しデータキー：ファイル名*/
	public static final String DATA_KEY_FILENAME = "filename";

	/** オプションデータキー：接続タイムアウト*/
	public static final String OPTION_DATA_KEY_CONNECT_TIMEOUT = "connection_timeout";

	/** オプションデータキー：ソケットタイムアウト*/
	public static final String OPTION_DATA_KEY_SOCKET_TIMEOUT = "socket_timeout";

	/**
	 * SDK外部向けレスポンスリスナ。<br>
	 * 実行結果を返すためのリスナです。
	 */
	public interface ResponseListener {

		/**
		 * API実行結果取得
		 *
		 * @param apiKind API種別
		 * @param what 識別ID
		 * @param responseCode 処理結果コード
		 * @param status ステータス
		 * @param obj 任意のオブジェクト
		 * @param errorMap エラー情報
		 */
		public void onResponse(int apiKind, int what, int responseCode, int status,
									Object obj, HashMap<String, Object> errorMap);
	}
}
