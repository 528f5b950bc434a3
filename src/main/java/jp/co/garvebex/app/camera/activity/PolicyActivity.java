/*
 * Shows the rule screen and, when its OK button is tapped, saves the first-run flag and opens the
 * next screen as a new task that replaces the current one. The portable flag read from the
 * launching intent picks that screen and is passed on to it.
 */
package jp.co.garvebex.app.camera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import jp.co.garvebex.app.camera.ConfigApp;
import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.utils.Common;

public class PolicyActivity extends BaseActivityUp implements View.OnClickListener {
    private boolean isPortable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule);
        Button nextScreen = (Button) findViewById(R.id.imgOk);
        Intent intent = getIntent();
        // Without extras the flag stays false, so a plain launch is treated as non-portable.
        if (intent.getExtras() != null) {
            isPortable = intent.getExtras().getBoolean(ConfigApp.KEY_IS_PORTABLE, false);
        }
        nextScreen.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 初回起動フラグを保存
        Common.saveSharedPreferences(this, ConfigApp.DATA_KEY_FIRST_TIME, ConfigApp.DATA_KEY_FIRST_TIME);

        // Portable launches end at AuthenActivity; every other launch ends at
        // ABSFirstTimeActivity, because the second check replaces the earlier intent.
        Intent intent = null;
        if (isPortable) {
            intent = new Intent(this, AuthenActivity.class);
        } else {
            intent = new Intent(this, CameraActivity.class);
        }
        if (!isPortable) {
            intent = new Intent(this, ABSFirstTimeActivity.class);
        }
        intent.putExtra(ConfigApp.KEY_IS_PORTABLE, isPortable);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // CLEAR_TASK together with NEW_TASK empties the existing task, so Back cannot return to
        // this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finishNoAnim();
        finish();
    }
}
