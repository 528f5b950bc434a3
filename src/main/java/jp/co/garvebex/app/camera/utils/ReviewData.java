/*
 * Holds the text, button labels, per-button URLs and the day and startup thresholds for a review
 * prompt as plain mutable fields, with no validation and no defaults beyond Java's null and zero.
 * The three button titles match the OK, Later and No labels that ReviewUtil.createReviewAlert adds
 * only when non-empty, and the three counts match the ints that ReviewUtil.haveToShowReview takes
 * as separate arguments. Nothing in this class connects them, so a caller has to copy each value
 * across itself.
 */
package jp.co.garvebex.app.camera.utils;

/**
 * ReviewData
 * <br>
 * リビューデータの保持クラス
 * ReviewDataクラス
 */
public class ReviewData {
    /** レビューアラートの［後で］ボタン名称*/
    private String mReviewBtnLaterTitle;

    /** レビューアラートの［後で］ボタン押下時のURL*/
    private String mReviewBtnLaterUrl;

    /** レビューアラートの［いいえ］ボタン名称*/
    private String mReviewBtnNoTitle;

    /** レビューアラートの［いいえ］ボタン押下時のURL*/
    private String mReviewBtnNoUrl;

    /** レビューアラートの［OK］ボタン名称*/
    private String mReviewBtnOkTitle;

    /** レビューアラートの［OK］ボタン押下時のURL*/
    private String mReviewBtnOkUrl;

    /** レビューメッセージ*/
    private String mReviewMessage;

    /** レビューアラートのタイトル*/
    private String mReviewTitle;

    /** 初回起動からアラートが表示されるまでの日数*/
    private int    mReviewDateCount;

    /** 後で表示するを選択した場合次に表示するまでの日数*/
    private int mReviewLaterCount;

    /** レビューダイアログを表示する起動回数*/
    private int mReviewStartupCount;


    //  Getter and Setter
    public String getmReviewBtnLaterTitle() {
        // Returns null until the setter is called, since the field has no initializer; passed to
        // createReviewAlert as the Later label, null or empty leaves that button out of the
        // dialog.
        return mReviewBtnLaterTitle;
    }
    public void setmReviewBtnLaterTitle(String mReviewBtnLaterTitle) {
        this.mReviewBtnLaterTitle = mReviewBtnLaterTitle;
    }

    public String getmReviewBtnLaterUrl() {
        return mReviewBtnLaterUrl;
    }
    public void setmReviewBtnLaterUrl(String mReviewBtnLaterUrl) {
        this.mReviewBtnLaterUrl = mReviewBtnLaterUrl;
    }

    public String getmReviewBtnNoTitle() {
        return mReviewBtnNoTitle;
    }
    public void setmReviewBtnNoTitle(String mReviewBtnNoTitle) {
        this.mReviewBtnNoTitle = mReviewBtnNoTitle;
    }

    public String getmReviewBtnNoUrl() {
        return mReviewBtnNoUrl;
    }
    public void setmReviewBtnNoUrl(String mReviewBtnNoUrl) {
        this.mReviewBtnNoUrl = mReviewBtnNoUrl;
    }

    public String getmReviewBtnOkTitle() {
        return mReviewBtnOkTitle;
    }
    public void setmReviewBtnOkTitle(String mReviewBtnOkTitle) {
        this.mReviewBtnOkTitle = mReviewBtnOkTitle;
    }

    public String getmReviewBtnOkUrl() {
        return mReviewBtnOkUrl;
    }
    public void setmReviewBtnOkUrl(String mReviewBtnOkUrl) {
        this.mReviewBtnOkUrl = mReviewBtnOkUrl;
    }

    public String getmReviewMessage() {
        return mReviewMessage;
    }
    public void setmReviewMessage(String mReviewMessage) {
        this.mReviewMessage = mReviewMessage;
    }

    public String getmReviewTitle() {
        return mReviewTitle;
    }
    public void setmReviewTitle(String mReviewTitle) {
        this.mReviewTitle = mReviewTitle;
    }

    /**
     * Zero until set, and haveToShowReview compares its day and startup thresholds with >=, so a
     * zero passed on unchanged is met on the very first check.
     */
    public int getmReviewDateCount() {
        return mReviewDateCount;
    }
    public void setmReviewDateCount(int mReviewDateCount) {
        this.mReviewDateCount = mReviewDateCount;
    }

    public int getmReviewLaterCount() {
        return mReviewLaterCount;
    }
    /**
     * Pairs with getmReviewLaterCount even though the two names are spelled differently, so
     * callers must use this exact name to store the later delay in days.
     */
    public void setmReviewLaterCout(int mReviewLaterCount) {
        this.mReviewLaterCount = mReviewLaterCount;
    }

    /**
     * A count of app startups; haveToShowReview shows the prompt once the stored startup counter
     * reaches it or the day threshold is met, whichever comes first.
     */
    public int getmReviewStartupCount() {
        return mReviewStartupCount;
    }
    public void setmReviewStartupCount(int mReviewStartupCount) {
        this.mReviewStartupCount = mReviewStartupCount;
    }
}
