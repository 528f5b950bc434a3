/*
 * Gives the SDK's screens one progress dialog at a time, kept in a single field that
 * showProgressDialog replaces and dismissProgressDialog clears.
 */
package jp.co.garvebex.sdk.push.activity;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the push SDK's screens: one progress dialog at a time.
 */
public class PushSDKBaseActivity extends FragmentActivity {
    private ProgressDialog mProgressDialog;

    public void showProgressDialog(String message) {
        // Closes any earlier dialog first, so a second call replaces it instead of leaving one
        // open with no reference to it.
        dismissProgressDialog();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }
}
