package jp.co.garvebex.a_sdk.util;

/**
 * ファイル削除処理(applibackend_sdk と同じ)
 */
public class SDKFileUtil extends jp.co.garvebex.applibackend_sdk.util.SDKFileUtil {
}
