/*
 * Shows one of two web pages in the WebScreenActivity frame, chosen by the static isUserGUI flag
 * read once in onCreate. Without a network it shows an error dialog that closes the screen
 * instead.
 */
package jp.co.garvebex.app.camera.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.utils.Common;

public class UserGuildActivity extends WebScreenActivity {

    /**
     * Static, so its value carries over between launches until changed; true selects the manual
     * page, false the news page.
     */
    public static boolean isUserGUI = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guild);
        if (Common.isNetworkAvailable(this)) {
            // 利用ガイド and お知らせを区別
            if (isUserGUI) {
                String url = "http://cp.portal.example/app/camera_app_manual/";
                initWebScreen(url, R.string.setting_user_guild);
            } else {
                String url = "http://cp.portal.example/?cID=5873";
                initWebScreen(url, R.string.activity_top_menu_news);
            }
        } else {
            // Stops any running progress dialog before the error dialog appears; tapping the
            // dialog button closes the activity.
            Common.stopProgressDialog();
            // dialog not connect network
            Common.showDialog(
                    UserGuildActivity.this,
                    getString(R.string.msg_network_error),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                                DialogInterface dialog,
                                int which) {
                            finish();
                        }

                    });

        }
    }
}
