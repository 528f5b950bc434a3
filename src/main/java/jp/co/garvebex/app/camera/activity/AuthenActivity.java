/*
 * Decides at launch whether to run a member check before handing off to CameraActivity. With no
 * network, it shows an error dialog and opens the camera on its click. With an empty base URL in
 * the stored portal info, it opens the camera at once. Otherwise it initializes A_sdk and calls
 * member_check. Every branch of that listener leads to startCamera, either directly or through a
 * dialog's click listener. The confirm dialog appears only when the portal's session_info differs
 * from the value saved on an earlier run.
 */
package jp.co.garvebex.app.camera.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import java.net.HttpURLConnection;
import java.util.HashMap;

import jp.co.garvebex.a_sdk.api.http.BaseApi;
import jp.co.garvebex.a_sdk.api.open.A_sdk;
import jp.co.garvebex.app.camera.ConfigApp;
import jp.co.garvebex.app.camera.Entity.InfoPortal;
import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.utils.Common;

public class AuthenActivity extends BaseActivity {

    String msgConfirmAuthenMessage;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_authen);

        String msgConfirmAuthen = getResources().getString(R.string.msg_authen_finish);
        String serviceName = Common.getSharedPreferences(this, ConfigApp.DATA_KEY_SERVICE_NAME, "");
        // The resource string is a format pattern, and the stored service name is filled into it.
        // An unset name falls back to the default passed to getSharedPreferences.
        this.msgConfirmAuthenMessage = String.format(msgConfirmAuthen, serviceName);

        String domain = Common.getInfoPortal(this).optional_data_base_url;
        String session_info = Common.getInfoPortal(this).session_info;

        mContext = this;

        // The network check comes first, so with no connection neither A_sdk nor the base URL is
        // touched.
        if (Common.isNetworkAvailable(this)) {
            if (!domain.equals("")) {
                Common.initA_SDK(this, domain, session_info);

                // 会員チェックAPI呼び出し
                Common.showProgressDialog(this, false);
                A_sdk.member_check(this, new Handler(), this.memberCheckApiListener, null);
            } else {
                startCamera();
            }
        } else {
            // ネットワークが接続されていない

            Common.showDialog(this, getString(R.string.msg_network_error), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startCamera();
                }
            });
        }
    }

    /**
     * 会員チェック
     */
    private BaseApi.ResponseListener memberCheckApiListener = new BaseApi.ResponseListener() {
        @Override
        public void onResponse(int api, int what, int result, int value, Object data, HashMap<String, Object> apiParam) {
            // Status stays 0 when the reply has no status entry. That is treated as a connection
            // failure, and the camera opens.
            int status = 0;
            // mAuthen is the field inherited from BaseActivity. It is cleared here so that only
            // the 200-with-data branch sets it again.
            mAuthen = false;
            if (apiParam.get(BaseApi.ERROR_INFO_KEY_STATUS) != null) {
                status = Integer.parseInt(apiParam.get(BaseApi.ERROR_INFO_KEY_STATUS).toString());
            }

            if (status == 0) {
                startCamera();     // internet error
            } else if (status == HttpURLConnection.HTTP_OK && apiParam.get(BaseApi.ERROR_INFO_KEY_MASSAGE) != null) {
                startCamera();
            } else if (status == HttpURLConnection.HTTP_OK && data != null) {
                // 正常処理

                String oldSessionInfo = Common.getSharedPreferences(mContext, ConfigApp.DATA_KEY_SESSION_OLD_INFO, "");

                InfoPortal infoPortal = Common.getInfoPortal(mContext);
                if (null != infoPortal) {
                    boolean isCamera = false;
                    // Example: the saved value is "s1" and the portal now holds "s2". They differ,
                    // so the dialog is shown and "s2" is saved. The next launch with "s2" goes
                    // straight to the camera.
                    if (oldSessionInfo.equals(infoPortal.session_info)) {
                        isCamera = true;
                    } else {
                        isCamera = false;
                    }

                    if (isCamera) {
                        startCamera();
                    } else {
                        Common.showDialog(mContext, msgConfirmAuthenMessage, dialogListener);
                        // The new session value is saved right after the dialog is shown, so the
                        // dialog appears only once for each new value.
                        Common.saveSharedPreferences(mContext, ConfigApp.DATA_KEY_SESSION_OLD_INFO, infoPortal.session_info);
                    }
                } else {
                    startCamera();
                }
                // This is set even when infoPortal is null, because reaching this branch means the
                // check itself succeeded.
                mAuthen = true;
            } else {
                startCamera();
            }

            // Any reply other than 200 with data leaves mAuthen false, and Common.removeFCByName
            // runs.
            if (!mAuthen) {
                Common.removeFCByName(mContext);
            }

            Common.stopProgressDialog();
        }
    };

    /**
     * Used by the session-change dialog, so the camera opens only after the user dismisses it with
     * a button.
     */
    DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            startCamera();
        }
    };

    /**
     * NEW_TASK with CLEAR_TASK makes CameraActivity the root of a fresh task.
     * overridePendingTransition(0, 0) replaces the slide that BaseActivity.startActivity just set.
     * finishNoAnim then closes this screen without the slide from BaseActivity.finish.
     */
    private void startCamera() {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finishNoAnim();
    }
}
