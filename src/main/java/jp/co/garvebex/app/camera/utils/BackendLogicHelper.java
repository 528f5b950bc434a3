/*
 * Wraps the backend SDK's version check. checkVersionup starts ABS_Sdk.versionUp and hands the
 * outcome to a BackendCheckVersionupListener: VersionUpDialogData parsed from the body on a
 * result, or null on cancel. The class also declares listener interfaces and category codes for
 * other backend steps.
 */
package jp.co.garvebex.app.camera.utils;

import android.content.Context;

import jp.co.garvebex.applibackend_sdk.absinterface.OnResponseListener;
import jp.co.garvebex.applibackend_sdk.api.open.ABS_Sdk;
import jp.co.garvebex.applibackend_sdk.data.ABS_resultData;

public class BackendLogicHelper {

    private static final String TAG = "BackendLogicHelper";

    private static int mDownloadCount = 0;
    private static int mDownloadTotalCount = 0;

    private static boolean mDownloadOkFlag = true;

    /**
     * Define category code
     */
    public static final String CATEGORY_DEFAULT = "ALL";
    public static final String CATEGORY_TICKET = "ticket";
    public static final String CATEGORY_SHOP = "shop";


    /**
     * バージョンチェック
     */
    public static void checkVersionup(final Context context, final BackendCheckVersionupListener listener) {
        ABS_Sdk.versionUp(context, new OnResponseListener() {

            @Override
            public void results(boolean result, ABS_resultData data) {
                // Parses the body whether result is true or false, so the listener learns the
                // outcome only from what JsonUtil returns.
                VersionUpDialogData versiondata = JsonUtil.getVersionupData(data.getResultBody());
                if (listener != null) {
                    listener.onBackendCheckVersionupOk(versiondata);
                }
            }

            @Override
            public void cancel(boolean result) {
                if (listener != null) {
                    // A cancel also reaches the Ok callback, with null as the sign that no version
                    // data exists.
                    listener.onBackendCheckVersionupOk(null);
                }
            }
        });
    }




    /**
     * Implementers must accept a null argument, which is delivered on cancel.
     */
    public interface BackendCheckVersionupListener {
        public void onBackendCheckVersionupOk(VersionUpDialogData versionUpDialogData);
    }

    /**
     * ホームページデータ分類取得
     *
     */
    public interface AbsGetHomePageDataListener {
        public void onAbsGetHomePageDataOk(Boolean isAllowMoveToAccessory);
    }

    /**
     * データ取得
     *
     */
    public interface AbsDownloadNewestFilesListener {
        public void onAbsDownloadNewestFilesOk(Boolean isOk);
    }
}
