package jp.co.garvebex.a_sdk.api.http;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.garvebex.a_sdk.util.SDKCryptUtil;
import jp.co.garvebex.a_sdk.util.SDKDataUtil;

import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * <p>Title: BaseHttpApi</p>
 * <p>Description: HTTPリクエストによるAPIのベースとなるクラスです</p>
 *
 */
public abstract class BaseHttpApi extends BaseApi {
	
	/** エラーデータキー：メッセージ */
    protected static final String ERROR_KEY = "message";

	/** 画面のHandler */
	protected Handler mHandler;
	/** レスポンスリスナ */
	protected ResponseListener mResponseListener;
	/** エラー情報Map */
	protected HashMap<String, Object> mErrorMap;

    /**
     * <p>説明: コンストラクタ</p>
     *
     * @param handler 呼び出し元画面のHandler
     * @param listener レスポンスリスナ
     */
    protected BaseHttpApi(Handler handler, ResponseListener listener) {
        // Either may be null; sendResponse then drops every result.
        mHandler = handler;
        mResponseListener = listener;
    }

    /**
     * <p>説明: API処理実行</p>
     * 
     * 別スレッドでAPI処理を呼び出す
     *
     * @param url アクセス先URL
     * @param optionMap APIコール用オプションMap（接続タイムアウト/ソケットタイムアウト）
     */
    public void execute(final String url, final HashMap<String, Object> optionMap) {
    	// Passes a null dataMap; both doApi implementations here then answer RESULT_OTHER_ERROR.
    	execute(url, null, optionMap);
    }

    /**
     * <p>説明: API処理実行</p>
     * 
     * 別スレッドでAPI処理を呼び出す
     *
     * @param url アクセス先URL
     * @param dataMap 引渡しデータMap
     * @param optionMap APIコール用オプションMap（接続タイムアウト/ソケットタイムアウト）
     */
    public void execute(final String url, final HashMap<String, String> dataMap, final HashMap<String, Object> optionMap) {

        // Each call starts its own thread, so doApi never runs on the caller's thread; calls on
        // one instance can overlap and share its fields.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                doApi(url, dataMap, optionMap);

            }
        });
        t.start();

    }

    /**
     * <p>説明: レスポンス送信（Handler経由）</p>
     *
     * @param what 識別ID
     * @param responseCode 処理結果コード
     * @param status ステータス
     * @param obj 任意のオブジェクト
     */
    protected void sendResponse(final int what, final int responseCode, final int status, final Object obj) {

        if ((mHandler != null) && (mResponseListener != null)) {

            // The listener runs on the Handler's thread, possibly after doApi has returned.
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    // mErrorMap is read when this runnable runs, not when posted, so a later doApi
                    // call on this instance can swap the map first.
                    mResponseListener.onResponse(getApiKind(), what, responseCode, status, obj, mErrorMap);

                }
            });

        }
    }

    /**
     * <p>説明: API種別取得</p>
     *
     * @return API種別
     */
    protected abstract int getApiKind();

    /**
     * <p>説明: API処理実行</p>
     * 
     * 通信を実行する
     *
     * @param url アクセス先URL
     * @param dataMap 引渡しデータMap
     * @param optionMap APIコール用オプションMap（接続タイムアウト/ソケットタイムアウト）
     */
    protected abstract void doApi(String url, HashMap<String, String> dataMap, HashMap<String, Object> optionMap);

	/**
	 * <p>説明: Cookieリスト取得</p>
	 * 
	 * Cookieリストを取得する
	 *
	 * @param context Androidコンテキスト
     * @return List<BasicClientCookie> Cookieリスト
	 */
    protected List<BasicClientCookie> getBasicClientCookieList(Context context) {

    	List<BasicClientCookie> list = new ArrayList<BasicClientCookie>();

		// One auth cookie with its stored value decrypted; path "/" makes it go with every request
		// to the stored domain.
		BasicClientCookie cookie = new BasicClientCookie(
				SDKDataUtil.getAuthCookieName(context),
				SDKCryptUtil.getDecryptStr(SDKDataUtil.getAuthCookie(context)));
		cookie.setDomain(SDKDataUtil.getAuthDomein(context));
		cookie.setPath("/");

		list.add(cookie);

    	return list;
    }

	/**
	 * <p>説明: ユーザーエージェント取得</p>
	 * 
	 * ユーザーエージェントを取得する
	 *
	 * @param context Androidコンテキスト
     * @return ユーザーエージェント
	 */
    protected String getUserAgent(Context context) {

		return SDKDataUtil.getUserAgent(context);

    }

}
