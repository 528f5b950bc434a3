package jp.co.garvebex.a_sdk.util;

/**
 * SDKのログ出力(applibackend_sdk と同じ)
 */
public class SDKLogUtil extends jp.co.garvebex.applibackend_sdk.util.SDKLogUtil {
}
