/*
 * Tracks one Android alert dialog at a time through a lazily created shared instance. Each create
 * method first calls cleanup to dismiss and drop any dialog still held, then builds a new dialog
 * with android.app.AlertDialog.Builder. It shows that dialog, stores it in the public field and
 * returns it. Buttons get null listeners, so pressing one just dismisses the dialog.
 */
package org.ralreria.focal.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

public class AlertDialogSingleton {
    private static AlertDialogSingleton instance = null;
    private final String TAG = AlertDialogSingleton.class.getSimpleName();
    /**
     * Null until a create method runs, and null again after cleanup.
     */
    public AlertDialog alertDialog;


    private AlertDialogSingleton() {

    }

    public static AlertDialogSingleton getInstance() {
        // Created on the first call; later calls return the same object.
        if(instance == null)
            instance = new AlertDialogSingleton();
        return instance;
    }

    public void cleanup () {
        if (alertDialog != null) {
            alertDialog.dismiss();
            // Clearing the field makes a second cleanup call do nothing rather than dismiss the
            // same dialog again.
            alertDialog = null;
        }

    }

    public AlertDialog createDialogWithTitleAndMessageAndButtons
            (final Context context,
             final String strTitle, final String strMsg,
             final String strLeftBtnText, final String strRightBtnText) {
        cleanup();
        AlertDialog.Builder alertDlgBuilder = new android.app.AlertDialog.Builder(context);
        // A null or zero-length title is skipped, and the same check on each button text lets
        // callers ask for zero, one or two buttons.
        if (strTitle != null && strTitle.length() != 0) {
            alertDlgBuilder.setTitle(strTitle);
        }
        alertDlgBuilder.setMessage(strMsg);
        if(strLeftBtnText != null && strLeftBtnText.length() != 0)
            alertDlgBuilder.setNegativeButton(strLeftBtnText, null);
        if (strRightBtnText != null && strRightBtnText.length() != 0)
            alertDlgBuilder.setPositiveButton(strRightBtnText, null);
        // show() builds and displays the dialog in one step, so it is already visible when
        // returned.
        alertDialog = alertDlgBuilder.show();
        return alertDialog;
    }

    public AlertDialog createDialogByViewWithOneButton
            (final Context context, final View dialogView, final String strBtnText) {
        cleanup();
        AlertDialog.Builder alertDlgBuilder = new android.app.AlertDialog.Builder(context);
        alertDlgBuilder.setView(dialogView);
        // The button is added here without the null or empty check the other methods use.
        alertDlgBuilder.setPositiveButton(strBtnText, null);
        alertDialog = alertDlgBuilder.show();
        return alertDialog;
    }

    public AlertDialog createCantBackDialogWithButtons
            (final Context context, final String strMsg, String strLeftBtnText, String strRightBtnText) {
        cleanup();
        AlertDialog.Builder alertDlgBuilder = new android.app.AlertDialog.Builder(context);
        alertDlgBuilder.setMessage(strMsg);
        // Returning true for Back and Search consumes those keys so they cannot cancel the dialog,
        // while other keys pass through.
        alertDlgBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey (DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean shouldbeEaten = false;
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK :
                            case KeyEvent.KEYCODE_SEARCH :
                                shouldbeEaten = true;
                                break;
                        }
                        return shouldbeEaten;
                    }
                });

        if(strLeftBtnText != null && strLeftBtnText.length() != 0)
            alertDlgBuilder.setNegativeButton(strLeftBtnText, null);
        if (strRightBtnText != null && strRightBtnText.length() != 0)
            alertDlgBuilder.setPositiveButton(strRightBtnText, null);
        alertDialog = alertDlgBuilder.show();
        // Set on the dialog after show, so a touch outside does not cancel it either.
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }
}
