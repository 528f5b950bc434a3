package jp.co.garvebex.app.camera.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * ReviewUtil
 * <br>
 * レビュー機能に関するユーティリティークラス
 */
public class ReviewUtil {

    /**
     * createReviewAlert
     * <br>
     * レビューアラートを表示する
     * @param  pContext         コンテキスト
     * @param  pPreFlag         ダイアログ(未使用)
     * @param  pTitle           ダイアログのタイトル
     * @param  pMessage         ダイアログのメッセージ
     * @param  pOkBtn           ダイアログのOKボタン
     * @param  pLaterBtn        ダイアログのLaterボタン
     * @param  pNoBtn           ダイアログのCancelボタン
     * @return AlertDialog 表示済みダイアログ
     */
    public static AlertDialog createReviewAlert(Context pContext, AlertDialog pPreFlag,
                                                String pTitle, String pMessage, String pOkBtn,
                                                String pLaterBtn, String pNoBtn) {

        // The dialog is built and shown in one call, so the caller receives a dialog that is
        // already visible.
        AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(pContext);

        // set title
        if (pTitle != null && pTitle.length() != 0) {
            // A null or empty title is skipped, and the dialog then has no title.
            mDialogBuilder.setTitle(pTitle);
        }

        // set dialog message
        mDialogBuilder.setMessage(pMessage);

        // Okボタンを表示
        if (pOkBtn != null && pOkBtn.length() != 0) {
            // Each button gets a null listener, so pressing it only dismisses the dialog. To react
            // to the choice, attach listeners to the buttons of the returned dialog.
            mDialogBuilder.setPositiveButton(pOkBtn, null);
        }

        // Laterボタンを表示
        if (pLaterBtn != null && pLaterBtn.length() != 0) {
            mDialogBuilder.setNeutralButton(pLaterBtn, null);
        }

        // Cancelボタンを表示
        if (pNoBtn != null && pNoBtn.length() != 0) {
            mDialogBuilder.setNegativeButton(pNoBtn, null);
        }

        // create and show alert dialog
        AlertDialog alertDialog = mDialogBuilder.show();

        return alertDialog;
    }

    /**
     * haveToShowReview
     * <br>
     * レビューアラートを表示するかを判定する
     * @param      mContext コンテキスト
     * @param mReviewDateCount レビュー日数
     * @param mReviewLaterCout 次に出すまでの日数
     * @param mReviewStartupCount 起動回数
     * @return boolean
     */
    public static boolean haveToShowReview(Context mContext,
                                           int mReviewDateCount,
                                           int mReviewLaterCout,
                                           int mReviewStartupCount){

        // Stays false unless a threshold below is reached.
        boolean showReviewDialogFlag = false;

        // レビュー表示フラグ取得
        boolean mHaveReviewFlag = DataUtil.getKeyAppReviewShowFlag(mContext);

        // レビュー後表示フラグ取得
        boolean mHaveReviewLaterFlag = DataUtil.getKeyAppReviewLaterShowFlag(mContext);

        // With the show flag off, the dialog is never shown, whatever the counts.
        if (!mHaveReviewFlag) {
            showReviewDialogFlag = false;
        } else {
            // 起動日付を保存(未保存の場合のみ)
            if (DataUtil.getAppStartupDate(mContext).equals("")) {
                DataUtil.setAppStartupDate(mContext, DateUtil.getCurrentTime(DateUtil.DATE_PATTERN_09));
            }

            // The count is read before addAppStartupCount runs below. The comparison therefore
            // uses the value from before this launch is added.
            int startupCounter = DataUtil.getAppStartupCount(mContext);
            int dayCounter = DateUtil.compareToDate(DateUtil.getCurrentTime(DateUtil.DATE_PATTERN_09),DataUtil.getAppStartupDate(mContext));

            // 後ほど表示の場合
            if(!mHaveReviewLaterFlag){
                // With the later flag false, only the days are compared, against the later
                // interval. The startup count is neither checked nor incremented here.
                if(dayCounter >= mReviewLaterCout){
                    // 表示
                    showReviewDialogFlag = true;
                }
            }else {
                // スタート回数追加
                DataUtil.addAppStartupCount(mContext);

                // Either threshold is enough. With a startup threshold of 5 and a day threshold of
                // 7, a stored count of 5 on day 2 shows the dialog, and so does a count of 3 on
                // day 7.
                if(startupCounter >= mReviewStartupCount || dayCounter >= mReviewDateCount){
                    //表示
                    showReviewDialogFlag = true;
                }
            }
        }

        return showReviewDialogFlag;
    }
}
