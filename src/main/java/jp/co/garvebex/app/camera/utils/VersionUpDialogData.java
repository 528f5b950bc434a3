/*
 * Holds the message, two button labels, two button action strings and a status code for a
 * version-up dialog as plain mutable fields with getters and setters. Nothing here shows a dialog
 * or interprets the action strings or the status; each String stays null and the status stays zero
 * until set.
 */
package jp.co.garvebex.app.camera.utils;

/**
 * VersionUpDialogData
 * <br>
 * バージョンアップダイアログデータの保持クラス
 * VersionUpDialogDataクラス
 */
public class VersionUpDialogData {

    /** バージョンアップのメッセージ*/
    private String mDialogMessage;

    /** 左ボタンのラベル名*/
    private String mButtonLeftLabel;

    /** 左ボタンのアクション*/
    private String mButtonLeftAction;

    /** 右ボタンのラベル名*/
    private String mButtonRightLabel;

    /** 右ボタンのアクション*/
    private String mButtonRightAction;

    /** ステータス*/
    private int mStatus;


    //  Getter and Setter
    public String getDialogMessage() {
        return mDialogMessage;
    }
    public void setDialogMessage(String dialogMessage) {
        this.mDialogMessage = dialogMessage;
    }

    public String getButtonLeftLabel() {
        return mButtonLeftLabel;
    }
    public void setButtonLeftLabel(String buttonLeftLabel) {
        this.mButtonLeftLabel = buttonLeftLabel;
    }

    public String getButtonLeftAction() {
        return mButtonLeftAction;
    }
    public void setButtonLeftAction(String buttonLeftAction) {
        this.mButtonLeftAction = buttonLeftAction;
    }

    public String getButtonRightLabel() {
        return mButtonRightLabel;
    }
    public void setButtonRightLabel(String buttonRightLabel) {
        this.mButtonRightLabel = buttonRightLabel;
    }

    public String getButtonRightAction() {
        return mButtonRightAction;
    }
    public void setButtonRightAction(String buttonRightAction) {
        this.mButtonRightAction = buttonRightAction;
    }

    /**
     * Zero when never set, so a caller cannot tell an unset status from one set to zero.
     */
    public int getStatus() {
        return mStatus;
    }
    public void setStatus(int status) {
        this.mStatus = status;
    }
}
