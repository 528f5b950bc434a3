/*
 * Builds and shows Android alert dialogs through one shared instance that keeps the most recently
 * shown dialog in alertDialog. Every create method first calls cleanup, which dismisses the
 * previous dialog, so at most one dialog from this class is held at a time. Each new dialog is
 * already on screen when it is returned. All buttons get null click listeners, and getInstance
 * creates the instance lazily on first use.
 */
package jp.co.garvebex.app.camera.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

public class AlertDialogSingleton {

    private final String TAG = "AlertDialogSingleton";

    /**
     * Created on the first getInstance call and then kept in this static field for the life of the
     * process.
     */
    private static AlertDialogSingleton instance = null;

    /**
     * Public so callers can reach the live dialog; cleanup sets it back to null after dismissing
     * it.
     */
    public AlertDialog alertDialog = null;

    private AlertDialogSingleton() {
        // Exists only to defeat instantiation.
    }

    public static AlertDialogSingleton getInstance() {
        if (instance == null) {
            instance = new AlertDialogSingleton();
        }
        return instance;
    }

    /**
     * A second call does nothing because the field is already null.
     */
    public void cleanup() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    //-----------------------------------------------------------
    //
    //ダイアログ生成関数
    //
    //-----------------------------------------------------------
    //共通化（タイトル＋メッセージ＋２種ボタン）
    public AlertDialog createDialogWithTitleAndMessageAndButtons(Context context, String strTitle, String strMsg, String strLeftBtnText, String strRightBtnText) {
        cleanup();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        // A null or empty title is skipped, so no title text is set; the message, by contrast, is
        // set even when it is null.
        if (strTitle != null && strTitle.length() != 0) {
            dialogBuilder.setTitle(strTitle);
        }
        dialogBuilder.setMessage(strMsg);

        // Left text maps to the negative button and right text to the positive one; a null or
        // empty text omits that button.
        if (strLeftBtnText != null && strLeftBtnText.length() != 0) {
            dialogBuilder.setNegativeButton(strLeftBtnText, null);
        }
        if (strRightBtnText != null && strRightBtnText.length() != 0) {
            dialogBuilder.setPositiveButton(strRightBtnText, null);
        }

        // show() both creates and displays the dialog, so the caller receives one that is already
        // showing.
        alertDialog = dialogBuilder.show();
        return alertDialog;

    }

    //共通化（カスタムDialog＋１ボタン）
    public AlertDialog createDialogByViewWithOneButton(Context context, View dialogView, String strBtnText) {
        cleanup();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(dialogView);
        // Unlike the other builders, this one does not check the button text for null or empty.
        dialogBuilder.setPositiveButton(strBtnText, null);
        alertDialog = dialogBuilder.show();
        return alertDialog;
    }

    //共通化（メッセージ＋２種ボタン、戻る・検索キーや外側タッチでは閉じない）
    public AlertDialog createCantBackDialogWithButtons(Context context, String strMsg, String strLeftBtnText, String strRightBtnText) {

        cleanup();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setMessage(strMsg);

        dialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() { // 戻るボタンなどでも閉じさせないよう設定
                                           @Override
                                           public boolean onKey(DialogInterface dialog, int keyCode,
                                                                KeyEvent event) {
                                               // Returning true consumes the key so the dialog
                                               // ignores it; other keys return false and keep their
                                               // usual handling.
                                               if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
                                                   return true;
                                               }
                                               return false;
                                           }
                                       }
        );

        if (strLeftBtnText != null && strLeftBtnText.length() != 0) {
            dialogBuilder.setNegativeButton(strLeftBtnText, null);
        }
        if (strRightBtnText != null && strRightBtnText.length() != 0) {
            dialogBuilder.setPositiveButton(strRightBtnText, null);
        }


        alertDialog = dialogBuilder.show();
        alertDialog.setCanceledOnTouchOutside(false); //ダイアログ外をタッチしてもキャンセルさせない
        return alertDialog;
    }

}
