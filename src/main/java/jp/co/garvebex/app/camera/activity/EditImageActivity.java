/*
 * Loads a photo in the background, shows it in an EditImageViewContainer, and hosts panels for
 * frames, stamps, filters and text that change the edit. onCreate reads the intent extras and
 * starts LoadImageTask. The task's onPostExecute fills the bitmap fields and sets
 * isFinishLoadingImage, and hideShowEditPanel ignores every tab tap until that flag is set. Tab
 * taps and the back key go through hideShowEditPanel, which opens, switches or closes a panel and
 * records lastMode. Fragment callbacks then pass the user's choices into the container, and
 * lastMode decides whether picked content is a frame or a stamp. Saving runs SaveImageTask, which
 * writes the image and then hands its Uri to ShareActivity.
 */
package jp.co.garvebex.app.camera.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jabistudio.androidjhlabs.filter.PointFilter;

import java.io.InputStream;
import java.io.IOException;

import jp.co.garvebex.app.camera.ConfigApp;
import jp.co.garvebex.app.camera.Entity.TextInfo;
import jp.co.garvebex.app.camera.Item.AbsDrawItem;
import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.adapter.FrameAdapter;
import jp.co.garvebex.app.camera.fragment.AbsSelectContentFragment;
import jp.co.garvebex.app.camera.fragment.AddTextFragment;
import jp.co.garvebex.app.camera.fragment.FilterFragment;
import jp.co.garvebex.app.camera.fragment.FrameFragment;
import jp.co.garvebex.app.camera.fragment.StampFragment;
import jp.co.garvebex.app.camera.utils.BitmapUtils;
import jp.co.garvebex.app.camera.utils.Common;
import jp.co.garvebex.app.camera.view.EditImageView;
import jp.co.garvebex.app.camera.view.EditImageViewContainer;

import org.ralreria.focal.Util;

public class EditImageActivity extends BaseActivity implements View.OnClickListener, AbsSelectContentFragment.OnSelectContentListener, FilterFragment.OnSelectFilterListener, AddTextFragment.OnFragmentAddTextListener, Animation.AnimationListener {
    /**
     * These two tell LoadImageTask how to read its path: URI_TYPE strings go to BitmapUtils' URI
     * decoder, FILE_TYPE strings to its file decoder.
     */
    private static final int URI_TYPE = 1;
    private static final int FILE_TYPE = 2;
    Bitmap imageBitmap;
    EditImageViewContainer editImageViewContainer;
    /**
     * Becomes true only in LoadImageTask.onPostExecute, and only when the activity is not
     * finishing. Until then hideShowEditPanel does nothing.
     */
    boolean isFinishLoadingImage;
    private View progressBar;
    AddTextFragment textFragment;
    View addTextFragmentView;
    private StampFragment stampFragment;
    private Animation slideUp;
    private Animation slideDown;
    View panelEdit;

    /**
     * Holds the mode last passed to hideShowEditPanel and is null before the first tab tap.
     * onSelectContent and onBackPressed read it to decide what a selection or a back press applies
     * to.
     */
    public EditMode lastMode;
    /**
     * Holds the downscaled copy made by LoadImageTask.scaleBitmap. FilterFragment receives it as
     * its preview source when it is first created.
     */
    private Bitmap sampleBitmap;
    private FrameFragment frameFragment;
    private FilterFragment filterFragment;
    /**
     * Starts from the FRAME_NAME extra and is overwritten on each frame pick. The first
     * FrameFragment reads it to preselect an item.
     */
    private String frameName;


    View lnHistoryItem;
    TextView tvCurrentText;
    ImageView imgCurrentStamp;
    TextView tvCurrentLable;

    /**
     * Becomes true when the activity was opened with the last-gallery-image sentinel. finish then
     * plays a slide-out transition.
     */
    private boolean isSlidedown;

    ImageView imgTabStamp;
    ImageView imgTabFrame;
    ImageView imgTabFilter;
    ImageView imgTabAddText;

    private String themeName;

    private boolean mDownloadSuccess = false;
    private View hsSelectFilter;
    View hsSelectFrame;
    View gvSticker;
    /**
     * Starts empty so the sentinel comparison in onCreate has a non-null receiver when neither
     * path extra is present.
     */
    String editFilePath = "";
    @Override
    public void onSelectContent(String theme, String content) {
        if (lastMode == EditMode.Frame) {
            frameName = content;
            changeFrame(theme, content);
        } else if (lastMode == EditMode.Sticker) {
            addSticker(theme, content);
        }
    }

    private void changeFilter(PointFilter filter) {
        editImageViewContainer.setMyFilter(filter);
    }

    @Override
    public void onSelectClose() {
        hidePanel();
    }


    /**
     * Hides the panel first and then plays slideDown on it, the same order the closing branch of
     * hideShowEditPanel uses.
     */
    private void hidePanel() {
        panelEdit.setVisibility(View.GONE);
        panelEdit.startAnimation(slideDown);
    }

    @Override
    public void onCancelAddText() {
        addTextFragmentView.setVisibility(View.GONE);
        addTextFragmentView.startAnimation(slideDown);
    }

    @Override
    public void onAddText(String text, int color, AddTextFragment.FontInfo fontInfo) {
        lnHistoryItem.setVisibility(View.VISIBLE);
        tvCurrentText.setText(text);
        tvCurrentText.setTextColor(color);
        tvCurrentText.setTypeface(fontInfo.tf);
        TextInfo info = new TextInfo(text, color, fontInfo);
        editImageViewContainer.setCurrentTextInfo(info);
        addTextFragmentView.setVisibility(View.GONE);
    }

    @Override
    public void onSelectFilter(PointFilter filter) {
        changeFilter(filter);
    }

    /**
     * In hideShowEditPanel, Pen is the add-text mode: it shows addTextFragmentView instead of
     * panelEdit.
     */
    public enum EditMode {
        Frame,
        Sticker,
        Pen,
        currentMode, Filter
    }

    public void refreshTextContent() {
        editImageViewContainer.refreshTextFont();
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Decodes the image, a filter sample and an optional frame off the UI thread. The parameters
     * are strings[0] for the path, strings[1] for the frame name and strings[2] for the theme
     * name. The result array holds [0] the full bitmap, [1] the frame drawable and [2] the sample
     * bitmap.
     */
    static class LoadImageTask extends AsyncTask<String, String, Object[]> {
        EditImageActivity activity;
        int screenWidth;
        int screenheight;
        int typePath;
        private int rotation;
        private final int sampleWidth;
        private final int sampleHeight;

        LoadImageTask(EditImageActivity activity, int rotation, int type) {
            this.typePath = type;
            this.activity = activity;
            this.rotation = rotation;
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            // Sets a 4:3 target height from the width. The product is divided as ints before
            // rounding, so a width of 1081 gives 4324 / 3 = 1441, with the fraction dropped.
            screenheight = Math.round(screenWidth * 4 / 3);
            sampleWidth = activity.getResources().getDimensionPixelSize(R.dimen.filter_sample_width);
            sampleHeight = activity.getResources().getDimensionPixelSize(R.dimen.filter_sample_height);

        }

        @Override
        protected Object[] doInBackground(String... strings) {
            // A slot stays null when its step is skipped: no frame, or no sample because decoding
            // failed.
            Object[] result = new Object[3];
            Bitmap bm;
            String editFilePath = strings[0];

            if (typePath == URI_TYPE) {
                // A rotation of -1 means no orientation extra was given, so the URI decode
                // overload without rotation is used.
                if (rotation != -1) {
                    bm = BitmapUtils.decodeSampledBitmapFromUri(activity, editFilePath, screenWidth, screenheight, rotation);
                } else {
                    bm = BitmapUtils.decodeSampledBitmapFromUri(activity, editFilePath, screenWidth, screenheight);
                }
            } else {
                // The sentinel path is replaced by the newest gallery image. The helper returns
                // its path and its rotation as a string, and Integer.parseInt throws if that
                // rotation is not numeric. If the helper returns null, the sentinel string itself
                // is decoded as the file path.
                if (editFilePath.equals(ConfigApp.IMAGE_LAST_IMAGE_PATH_VALUE)) {
                    String[] pathResult = BitmapUtils.getLastImageFromGallery(activity);
                    if (pathResult != null) {
                        editFilePath = pathResult[0];
                        rotation = Integer.parseInt(pathResult[1]);
                    }
                }
                // The file decoder always takes a rotation, so the -1 "not given" value is turned
                // into 0 here.
                if (rotation != -1) {
                    bm = BitmapUtils.decodeBitmapFromFile(editFilePath, screenWidth, screenheight, rotation);
                } else {
                    bm = BitmapUtils.decodeBitmapFromFile(editFilePath, screenWidth, screenheight, 0);
                }
            }
            result[0] = bm;

            // The preview sample is made only from a successfully decoded bitmap.
            if (bm != null) {
                Bitmap sample = scaleBitmap(bm);
                result[2] = sample;
            }

            String frameName = strings[1];
            String themeName = strings[2];
            // The constant is the receiver of equals, so this comparison does not throw when no
            // frame name was passed.
            if (!FrameAdapter.EMPTY_FRAME.equals(frameName)) {

                InputStream frameStream = Common.getInputStreamTheme(activity, themeName, frameName, ConfigApp.URL_THEME_FRAME);
                Drawable drawable = Drawable.createFromStream(frameStream, null);
                // The stream is closed only after createFromStream has fully read it.
                if (frameStream != null) try { frameStream.close(); } catch (IOException e) { }
                result[1] = drawable;
            }

            return result;
        }

        /**
         * Scales the longer side to the matching sample dimension and keeps the aspect ratio. For
         * example, a 1080x1440 portrait with sampleHeight 200 gives ratio 7.2, so the result is
         * 150x200. A square goes straight to sampleWidth x sampleHeight, which changes its shape
         * if those two dimensions differ.
         */
        private Bitmap scaleBitmap(Bitmap bm) {
            int width = bm.getWidth();
            int height = bm.getHeight();
            Log.v("Pictures", "Width and height are " + width + "--" + height);
            if (width > height) {
                // landscape
                float ratio = (float) width / sampleWidth;
                width = sampleWidth;
                height = (int) (height / ratio);
            } else if (height > width) {
                // portrait
                float ratio = (float) height / sampleHeight;
                height = sampleHeight;
                width = (int) (width / ratio);
            } else {
                // square
                width = sampleWidth;
                height = sampleHeight;
            }

            Log.v("Pictures", "after scaling Width and height are " + width + "--" + height);
            bm = Bitmap.createScaledBitmap(bm, width, height, true);
            return bm;
        }

        @Override
        protected void onPostExecute(Object[] result) {
            Bitmap bitmap = (Bitmap) result[0];
            BitmapDrawable bitmapDrawable = (BitmapDrawable) result[1];
            if (!activity.isFinishing()) {
                // Setting this flag is what first lets the tab buttons work.
                activity.isFinishLoadingImage = true;
                activity.editImageViewContainer.setFrame(bitmapDrawable);
                activity.imageBitmap = bitmap;
                activity.editImageViewContainer.setImageBitmap(activity.imageBitmap);
                activity.progressBar.setVisibility(View.GONE);
                activity.sampleBitmap = (Bitmap) result[2];
            } else {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                if (bitmapDrawable != null) {
                    if (bitmapDrawable.getBitmap() != null) {
                        bitmapDrawable.getBitmap().recycle();
                    }
                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);

        progressBar = findViewById(R.id.progressBar);
        editImageViewContainer = (EditImageViewContainer) findViewById(R.id.editImageView);
        panelEdit = findViewById(R.id.panelEdit);
        hsSelectFrame = findViewById(R.id.fragmentFrameContainer);
        hsSelectFilter = findViewById(R.id.fragmentFilterContainer);
        gvSticker = findViewById(R.id.fragmentStampContainer);
        addTextFragmentView = findViewById(R.id.fragment_add_text);

        // The value -1 stands for "no orientation supplied", and LoadImageTask checks for it.
        int rotation = -1;
        // The URI extra is checked first, so the file path is used only when IMAGE_PATH is present
        // and IMAGE_URI_PATH is absent.
        int typeLoad = URI_TYPE;
        if (getIntent().hasExtra(ConfigApp.IMAGE_URI_PATH)) {
            editFilePath = getIntent().getStringExtra(ConfigApp.IMAGE_URI_PATH);
        } else if (getIntent().hasExtra(ConfigApp.IMAGE_PATH)) {
            typeLoad = FILE_TYPE;
            editFilePath = getIntent().getStringExtra(ConfigApp.IMAGE_PATH);
        }

        if (editFilePath.equals(ConfigApp.IMAGE_LAST_IMAGE_PATH_VALUE)) {
            isSlidedown = true;
        }

        if (getIntent().hasExtra(ConfigApp.ORENTATION)) {
            rotation = getIntent().getIntExtra(ConfigApp.ORENTATION, 0);
        }

        // The theme is read only together with the frame name. Without that extra, both stay null
        // and are passed to the task as null.
        if (getIntent().hasExtra(ConfigApp.FRAME_NAME)) {
            frameName = getIntent().getStringExtra(ConfigApp.FRAME_NAME);
            themeName = getIntent().getStringExtra(ConfigApp.IMAGE_THEME_NAME);
        }

        imgTabStamp = (ImageView) findViewById(R.id.imgTabStamp);
        imgTabFrame = (ImageView) findViewById(R.id.imgTabFrame);
        imgTabFilter = (ImageView) findViewById(R.id.imgTabFilter);
        imgTabAddText = (ImageView) findViewById(R.id.imgTabAddText);
        imgCurrentStamp = (ImageView) findViewById(R.id.imgCurrentStamp);

        tvCurrentText = (TextView) findViewById(R.id.tvCurrentText);
        tvCurrentLable = (TextView) findViewById(R.id.tvLabelHistory);
        lnHistoryItem = findViewById(R.id.ln_history_item);
        findViewById(R.id.bt_add_image).setOnClickListener(this);
        findViewById(R.id.bt_filter).setOnClickListener(this);
        findViewById(R.id.btFrame).setOnClickListener(this);
        findViewById(R.id.bt_pen).setOnClickListener(this);
        findViewById(R.id.btHome).setOnClickListener(this);
        findViewById(R.id.bt_save).setOnClickListener(this);

        // The spinner stays up until LoadImageTask.onPostExecute hides it.
        progressBar.setVisibility(View.VISIBLE);


        slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_in_up_fast);
        slideUp.setAnimationListener(this);

        slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_out_up_fast);
        slideDown.setAnimationListener(this);

        // This is reset right before the task starts, so tab taps stay blocked until this load
        // finishes.
        isFinishLoadingImage = false;
        // The argument order must match the strings[0..2] indexes read in doInBackground.
        new LoadImageTask(this, rotation, typeLoad).execute(editFilePath, frameName, themeName);

    }

    @Override
    protected void onDestroy() {
        // The container is released before the framework tears the activity down.
        editImageViewContainer.destroy();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        if (isSlidedown) {
            overridePendingTransition(R.anim.no_change, R.anim.slide_out_up);
        }
    }

    /**
     * EMPTY_FRAME removes the frame. Any other item is read from the theme with ".zip" stripped
     * from the theme name. If no stream is returned, the current frame stays.
     */
    private void changeFrame(String themeName, String item) {
        if (FrameAdapter.EMPTY_FRAME.equals(item)) {
            editImageViewContainer.setFrame(null);

        } else {
            InputStream ims = Common.getInputStreamTheme(EditImageActivity.this, themeName.replace(".zip", ""), item, ConfigApp.URL_THEME_FRAME);
            if (ims != null) {
                Drawable d = Drawable.createFromStream(ims, null);
                try { ims.close(); } catch (IOException e) { }
                BitmapDrawable bm = (BitmapDrawable) d;
                editImageViewContainer.setFrame(bm);
            }
        }
    }

    /**
     * Loads the picked stamp, shows it in the history row and makes it the container's current
     * item. Calling hideShowEditPanel with the unchanged lastMode then works like tapping the open
     * tab again: with panelEdit visible and lastMode equal to Sticker, the panel closes with
     * slideDown.
     */
    private void addSticker(String themeName, String item) {

        InputStream ims = Common.getInputStreamTheme(EditImageActivity.this, themeName.replace(".zip", ""), item, ConfigApp.URL_THEME_STAMP);

        if (ims != null) {
            Drawable d = Drawable.createFromStream(ims, null);
            try { ims.close(); } catch (IOException e) { }
            BitmapDrawable bm = (BitmapDrawable) d;
            lnHistoryItem.setVisibility(View.VISIBLE);
            imgCurrentStamp.setVisibility(View.VISIBLE);
            imgCurrentStamp.setImageDrawable(bm);
            tvCurrentText.setVisibility(View.GONE);

            editImageViewContainer.setCurrentSelectedItem(bm);
            hideShowEditPanel(lastMode);
        }
    }

    /**
     * The stamp, frame, filter and pen buttons all end in hideShowEditPanel. Home and save open
     * confirmation dialogs.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_add_image) {
            onClickSelectSticker();
        } else if (view.getId() == R.id.bt_save) {
            onClickSaveImage();
        } else if (view.getId() == R.id.btHome) {
            onClickHome();
        } else if (view.getId() == R.id.bt_pen) {
            onClickPen();
        } else if (view.getId() == R.id.bt_filter) {
            onClickFilter();
        } else if (view.getId() == R.id.btFrame) {
            onClickSelectFrame();
        }
    }

    private void onClickSelectFrame() {
        hideShowEditPanel(EditMode.Frame);
    }

    private void onClickFilter() {
        hideShowEditPanel(EditMode.Filter);
    }

    private void onClickSelectSticker() {
        hideShowEditPanel(EditMode.Sticker);
    }

    /**
     * Pen uses addTextFragmentView and all other modes use panelEdit. If the target view is
     * closed, it opens. If it is open on the same mode, it closes. If it is open on another mode,
     * it switches content. For example, with the frame panel open, tapping Filter finds panelEdit
     * visible and lastMode Frame, not Filter, so isShowTabContent becomes true and showFilter
     * runs.
     */
    private void hideShowEditPanel(EditMode toMode) {
        if (isFinishLoadingImage) {
            editImageViewContainer.setCurrentMode(toMode);
            hideShowHistory(toMode);

            boolean isShowTabContent = false;

            if (toMode == EditMode.Pen) {
                if (addTextFragmentView.getVisibility() == View.GONE) {
                    panelEdit.setVisibility(View.GONE);
                    addTextFragmentView.setVisibility(View.VISIBLE);
                    isShowTabContent = true;
                } else {
                    if (lastMode != null && lastMode == toMode) {
                        panelEdit.setVisibility(View.GONE);
                        addTextFragmentView.setVisibility(View.GONE);
                    } else {
                        isShowTabContent = true;
                    }
                }
            } else {
                if (panelEdit.getVisibility() == View.GONE) {
                    isShowTabContent = true;
                    panelEdit.setVisibility(View.VISIBLE);
                    addTextFragmentView.setVisibility(View.GONE);
                } else {
                    if (lastMode != null && lastMode == toMode) {
                        panelEdit.setVisibility(View.GONE);
                        addTextFragmentView.setVisibility(View.GONE);
                    } else {
                        isShowTabContent = true;
                    }
                }
            }

            // All four containers are hidden first so that only the one for toMode ends up
            // visible.
            if (isShowTabContent) {
                gvSticker.setVisibility(View.GONE);
                hsSelectFrame.setVisibility(View.GONE);
                hsSelectFilter.setVisibility(View.GONE);
                addTextFragmentView.setVisibility(View.GONE);
                switch (toMode) {
                    case Frame:
                        showFrame();
                        break;
                    case Sticker:
                        showSticker();
                        break;
                    case Pen:
                        // The text panel is separate from panelEdit, so panelEdit is hidden here
                        // to keep only one panel on screen.
                        panelEdit.setVisibility(View.GONE);
                        showPen();
                        break;
                    case Filter:
                        showFilter();
                        break;
                }
            } else {
                // In this closing branch the views are already GONE. Only the slide-out animation
                // is left to play.
                if (toMode == EditMode.Pen) {
                    addTextFragmentView.startAnimation(slideDown);
                } else {
                    panelEdit.startAnimation(slideDown);
                }
            }
            // lastMode is updated last so the comparisons above still see the previous mode.
            changeTabButtonMode(toMode, isShowTabContent);
            lastMode = toMode;
        }
    }

    /**
     * Resets every tab icon to its selector, then highlights the target tab. Frame and filter
     * light up only while their panel is shown. Stamp and text also stay lit when their panel
     * closes, as long as the container has history items of that kind.
     */
    private void changeTabButtonMode(EditMode toMode, boolean isShowTabContent) {
        imgTabStamp.setImageResource(R.drawable.btn_stamp_selecter);
        imgTabFilter.setImageResource(R.drawable.btn_filter_selecter);
        imgTabFrame.setImageResource(R.drawable.btn_frame_selecter);
        imgTabAddText.setImageResource(R.drawable.btn_text_selecter);
        switch (toMode) {
            case Frame:
                if (isShowTabContent) {
                    imgTabFrame.setImageResource(R.drawable.btn_frame_on);
                }
                break;
            case Sticker:
                if (isShowTabContent || editImageViewContainer.hasHistoryStampItem()) {
                    imgTabStamp.setImageResource(R.drawable.btn_stamp_on);
                }
                break;
            case Pen:
                if (isShowTabContent || editImageViewContainer.hasHistoryTextItem()) {
                    imgTabAddText.setImageResource(R.drawable.btn_text_on);
                }
                break;
            case Filter:
                if (isShowTabContent) {
                    imgTabFilter.setImageResource(R.drawable.btn_filter_on);
                }
                break;

        }
    }

    /**
     * For stamp and text modes, the label is padded to the container's left edge and the matching
     * preview view is shown. INVISIBLE is used instead of GONE so the row keeps its space in the
     * layout.
     */
    private void hideShowHistory(EditMode toMode) {
        if (toMode == EditMode.Sticker || toMode == EditMode.Pen) {
            tvCurrentLable.setPadding(editImageViewContainer.getLeft(), 0, 0, 0);
            if (toMode == EditMode.Sticker) {
                tvCurrentLable.setText(R.string.history_current_stamp);
                imgCurrentStamp.setVisibility(View.VISIBLE);
                tvCurrentText.setVisibility(View.GONE);
            } else {
                tvCurrentLable.setText(R.string.history_current_text);
                imgCurrentStamp.setVisibility(View.GONE);
                tvCurrentText.setVisibility(View.VISIBLE);
            }

            if (editImageViewContainer.hasHistoryStampItem() || editImageViewContainer.hasHistoryTextItem()) {
                lnHistoryItem.setVisibility(View.VISIBLE);
            } else {
                lnHistoryItem.setVisibility(View.INVISIBLE);
            }
        } else {
            lnHistoryItem.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The fragment is built once and keeps the sampleBitmap it was given then. Later calls only
     * reveal its container.
     */
    private void showFilter() {
        if (filterFragment == null) {
            filterFragment = FilterFragment.newInstance(sampleBitmap);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_up_fast, R.anim.no_change);
            fragmentTransaction.replace(R.id.fragmentFilterContainer, filterFragment);
            fragmentTransaction.commit();
        }

        hsSelectFilter.setVisibility(View.VISIBLE);
        panelEdit.startAnimation(slideUp);
    }

    /**
     * Unlike the other panels, the text fragment is cleared and reloaded every time it opens.
     */
    private void showPen() {
        if (textFragment == null) {
            textFragment = new AddTextFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_up_fast, R.anim.no_change);
            fragmentTransaction.replace(R.id.fragment_add_text, textFragment);
            fragmentTransaction.commit();
        }


        textFragment.resetText();
        textFragment.checkAndReload();

        addTextFragmentView.setVisibility(View.VISIBLE);
        addTextFragmentView.startAnimation(slideUp);
    }

    /**
     * The first FrameFragment preselects the intent's theme and frame only when both are
     * non-empty. After that, each opening calls reload.
     */
    private void showFrame() {
        if (frameFragment != null) {
            frameFragment.reload();
        } else {
            frameFragment = new FrameFragment();
            if (!TextUtils.isEmpty(themeName) && !TextUtils.isEmpty(frameName)) {
                frameFragment.selectedContentTheme = themeName;
                frameFragment.selectedContentName = frameName;
            }
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_up_fast, R.anim.no_change);
            fragmentTransaction.replace(R.id.fragmentFrameContainer, frameFragment);
            fragmentTransaction.commit();
        }
        hsSelectFrame.setVisibility(View.VISIBLE);
        panelEdit.startAnimation(slideUp);
    }

    /**
     * The stamp fragment is created and committed once and reloaded on later openings.
     */
    private void showSticker() {
        if (stampFragment != null) {
            stampFragment.reload();
        } else {
            stampFragment = new StampFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_up_fast, R.anim.no_change);
            fragmentTransaction.replace(R.id.fragmentStampContainer, stampFragment);
            fragmentTransaction.commit();
        }
        gvSticker.setVisibility(View.VISIBLE);
        panelEdit.startAnimation(slideUp);
    }

    private void onClickPen() {
        hideShowEditPanel(EditMode.Pen);
    }

    private void onClickHome() {
        showConfirmExit();
    }

    @Override
    public void onBackPressed() {
        if (addTextFragmentView.getVisibility() == View.VISIBLE || panelEdit.getVisibility() == View.VISIBLE) {
            hideShowEditPanel(lastMode);
        } else {
            showConfirmExit();
        }
    }

    private void showConfirmExit() {
        Common.showConfirmDialogHaiIie(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only the dialog's confirming button calls this listener, and it finishes the
                // activity.
                EditImageActivity.this.finish();
            }
        }, getString(R.string.msg_confirm_stop_edit));
    }

    /**
     * The save runs only after the user confirms the dialog.
     */
    private void onClickSaveImage() {
        Common.showConfirmDialogHaiIie(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SaveImageTask task = new SaveImageTask(EditImageActivity.this);
                task.execute();
            }
        }, getString(R.string.msg_confirm_stop_edit_and_save));

    }

    /**
     * The constructor runs on the UI thread. It shows a modal progress dialog, stores the shared
     * static EditImageView.currentItem, and clears it for the length of the save. onPostExecute
     * puts it back.
     */
    private static class SaveImageTask extends AsyncTask<Void, Void, Uri> {
        private EditImageActivity activity;
        private final AbsDrawItem bkItem;

        SaveImageTask(EditImageActivity activity) {
            super();
            this.activity = activity;
            Common.showProgressDialog(activity, false);
            bkItem = EditImageView.currentItem;
            EditImageView.currentItem = null;
            // Requests a redraw so the view reflects the cleared current item before the
            // background save starts.
            activity.editImageViewContainer.editImageView.invalidate();
        }

        @Override
        protected Uri doInBackground(Void... voids) {
            // The container writes the edited image off the UI thread, and its returned Uri is
            // passed to onPostExecute.
            return activity.editImageViewContainer.saveImage();
        }

        @Override
        protected void onPostExecute(Uri fileUrl) {
            // The stored item is put back even when the activity is finishing, because the field
            // is static and outlives this activity.
            EditImageView.currentItem = bkItem;
            if (!activity.isFinishing()) {

                // Announces the new picture, closes the progress dialog, and opens ShareActivity
                // with the saved Uri as a string under IMAGE_URI_PATH. It then finishes this
                // activity without the exit animation.
                Util.broadcastNewPicture(activity, fileUrl);
                Common.stopProgressDialog();
                Intent intent = new Intent(activity, ShareActivity.class);
                intent.putExtra(ConfigApp.IMAGE_URI_PATH, fileUrl.toString());
                activity.startActivity(intent);
                activity.finishNoAnim();
            }
        }
    }

}
