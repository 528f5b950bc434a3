/*
 * Loads an image from the path given in the intent into a zoomable view. When next is tapped, it
 * saves what the view draws as a PNG to a temporary path and opens EditImageActivity with that
 * path, the frame and the theme name. Two static AsyncTasks each hold the activity and set its
 * flags, which block clicks while a load or a save is running.
 */
package jp.co.garvebex.app.camera.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.garvebex.app.camera.ConfigApp;
import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.utils.BitmapUtils;
import jp.co.garvebex.app.camera.utils.Common;
import jp.co.garvebex.app.camera.view.ImageViewTouch;

public class CropImageActivity extends BaseActivity implements View.OnClickListener {

    private ImageViewTouch mTouchImage;
    String editFilePath = "";
    ImageButton mBtnBack;
    Button mBtnNext;
    String mThemeName;
    String mSaveUrl = "";
    private String mCurrentFrame;
    /**
     * isLoadingData is cleared when loading ends. isSaving is cleared only when a save fails,
     * because a successful save leaves the screen.
     */
    boolean isLoadingData, isSaving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        mTouchImage = (ImageViewTouch) findViewById(R.id.crop_image);
        mBtnBack = (ImageButton) findViewById(R.id.btn_back);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnBack.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        // Without an image path, editFilePath stays "" and the theme name stays null.
        if (getIntent().hasExtra(ConfigApp.IMAGE_URI_PATH)) {
            editFilePath = getIntent().getStringExtra(ConfigApp.IMAGE_URI_PATH);
            mThemeName = getIntent().getStringExtra(ConfigApp.IMAGE_THEME_NAME);
            mCurrentFrame = getIntent().getStringExtra(ConfigApp.FRAME_NAME);
        }
        // Reads the frame again for intents that carry a frame but no image path.
        if (getIntent().hasExtra(ConfigApp.FRAME_NAME))
            mCurrentFrame = getIntent().getStringExtra(ConfigApp.FRAME_NAME);

        isLoadingData = true;
        new LoadImageTask(this).execute(editFilePath, mCurrentFrame);
    }

    @Override
    public void onClick(View v) {
        // Back is ignored too while loading or saving, so neither task loses its screen mid-run.
        if (isSaving || isLoadingData)
            return;
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_next:
                isSaving = true;
                Common.showProgressDialog(CropImageActivity.this, false);
                new SaveImageTask(this).execute();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap is recycled only if the view still holds one that is not already recycled.
        Bitmap bmp = mTouchImage.getBitmap();
        if ((bmp != null) && (!bmp.isRecycled()))
            bmp.recycle();
    }

    private static class LoadImageTask extends AsyncTask<String, String, Bitmap> {

        private static final float SCALE_CROP = 1.2f;
        int screenWidth;
        int screenheight;
        CropImageActivity activity;

        LoadImageTask(CropImageActivity activity) {
            super();
            this.activity = activity;
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            // For a screen 1080 pixels wide the target is 1296 by 1728 (1080 × 1.2, then × 4/3),
            // which is passed to the decoder as the requested size.
            this.screenWidth = (int) (displayMetrics.widthPixels * SCALE_CROP);
            this.screenheight = screenWidth * 4 / 3;
            // Shown in the constructor, so the dialog appears on the calling thread before execute
            // starts the work.
            Common.showProgressDialog(activity,false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... aurl) {
            String path = aurl[0];
            Bitmap bitmap;
            bitmap = BitmapUtils.decodeSampledBitmapFromUri(activity,
                    path, screenWidth, screenheight);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Cleared even when decoding returned null, so the buttons work again.
            activity.isLoadingData = false;
            activity.mTouchImage.setFitToScreen(true);
            activity.mTouchImage.setImageBitmap(bitmap, false, new Matrix(), 4);
            Common.stopProgressDialog();
        }
    }

    private static class SaveImageTask extends AsyncTask<Void, Void, Void> {

        private CropImageActivity activity;
        private Bitmap bitmap;

        SaveImageTask(CropImageActivity activity) {
            this.activity = activity;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The view and its drawing cache are touched on the UI thread only.
            activity.mTouchImage.setIsSavingImage(true);
            activity.mTouchImage.setDrawingCacheEnabled(true);
            bitmap = activity.mTouchImage.getDrawingCache();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // When the activity is finishing, nothing is written and mSaveUrl keeps its earlier
            // value.
            if (!activity.isFinishing()) {
                FileOutputStream out = null;
                try {
                    activity.mSaveUrl = ConfigApp.getTempCaptureImagePath();
                    out = new FileOutputStream(activity.mSaveUrl);
                    // PNG is lossless, so the quality value 100 has no effect; a false return
                    // marks the save as failed.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        activity.mSaveUrl = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.mSaveUrl = null;
                } finally {
                    try {
                        if (out != null)
                            out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed close also counts as a failed save.
                        activity.mSaveUrl = null;
                    }
                }
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            // Releases the cache bitmap through the view, which then stops drawing from it.
            activity.mTouchImage.destroyDrawingCache();
            if (activity.mSaveUrl == null) {
                // The capture was not written: the screen stays, and next can be tapped again.
                activity.isSaving = false;
                activity.mTouchImage.setIsSavingImage(false);
                Common.stopProgressDialog();
            } else if (!activity.isFinishing()) {
                Intent intent = new Intent(activity, EditImageActivity.class);
                intent.putExtra(ConfigApp.IMAGE_PATH, activity.mSaveUrl);
                intent.putExtra(ConfigApp.FRAME_NAME, activity.mCurrentFrame);
                intent.putExtra(ConfigApp.IMAGE_THEME_NAME, activity.mThemeName);
                activity.startActivity(intent);
                Common.stopProgressDialog();
                activity.finishNoAnim();
            }
        }
    }
}
