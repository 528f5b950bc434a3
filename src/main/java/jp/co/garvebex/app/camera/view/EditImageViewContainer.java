/*
 * Stacks the photo, a frame overlay and the editing layer in a portrait 3:4 box, and saves them as
 * one image. The original pixels are kept as an int array, so each filter runs on the unfiltered
 * photo on a worker thread and the result is swapped in on the UI thread; a null filter restores
 * the original. Edit settings are forwarded to the editing layer.
 */
package jp.co.garvebex.app.camera.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jabistudio.androidjhlabs.filter.MyMilkteaFilter;
import com.jabistudio.androidjhlabs.filter.PointFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

import java.util.Date;

import jp.co.garvebex.app.camera.Entity.TextInfo;
import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.activity.EditImageActivity;
import jp.co.garvebex.app.camera.utils.Common;

import org.ralreria.focal.Storage;
import org.ralreria.focal.Util;

public class EditImageViewContainer extends FrameLayout {
    Activity activity;
    private ImageView imgView;

    /**
     * This and the other two child views are found only in onFinishInflate, so the layout must
     * supply frameView, imgOrigin and imgEdit before any method here uses them.
     */
    public EditImageView editImageView;
    private Bitmap originBitmap;
    int bmWidth;
    int bmHeight;

    private static final int MAX_ITEM = 10;

    View frameView;
    private BitmapDrawable frameDrawable;
    private BitmapDrawable mainDrawable;
    private PointFilter currentFilter;

    /**
     * ARGB pixels of the original, row by row; filters read this, never the shown result, so
     * effects do not stack.
     */
    private int[] mColors;

    /**
     * Filtered bitmap on display, recycled when replaced or when the filter is cleared.
     */
    private Bitmap mFilterBitmap;

    private ProgressDialog mProgressDialog;

    public EditImageViewContainer(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        if (!isInEditMode()) {
            activity = (Activity) context;
        }
    }

    public EditImageViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditImageViewContainer(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        frameView = findViewById(R.id.frameView);
        imgView = (ImageView) findViewById(R.id.imgOrigin);
        editImageView = (EditImageView) findViewById(R.id.imgEdit);
    }

    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap only blackens the background and keeps any earlier image and pixels.
        if (bitmap != null) {
            originBitmap = bitmap;
            bmWidth = bitmap.getWidth();
            bmHeight = bitmap.getHeight();
            mColors = AndroidUtils.bitmapToIntArray(bitmap);

            setBitmap(bitmap);
        } else {
            setBackgroundColor(Color.BLACK);
        }
    }

    private void setBitmap(Bitmap bitmap) {
        mainDrawable = new BitmapDrawable(bitmap);
        int imgWidth = mainDrawable.getIntrinsicWidth();
        int imgHeight = mainDrawable.getIntrinsicHeight();
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        boolean is34 = Common.is3_4RatioSize(imgWidth, imgHeight);

        // Images that Common.is3_4RatioSize accepts are stretched to fill the 3:4 box; others fit
        // inside it with black bars.
        if (!is34) {
            setBackgroundColor(Color.BLACK);
            imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
            imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        imgView.setImageDrawable(mainDrawable);
    }

    public Uri saveImage() {
        Date date = new Date();
        String title = Util.createJpegName(date.getTime());
        Storage storage = Storage.getStorage();
        int width = getWidth();
        int height = getHeight();
        // The media entry is sized to the view as laid out, not to the source bitmap.
        Uri uri = storage.newImage(activity.getContentResolver(), title, date.getTime(), width, height);
        this.setDrawingCacheEnabled(true);
        // The cache holds all children drawn together, so the file carries photo, frame and edits.
        Bitmap bitmap = this.getDrawingCache();
        try {
            storage.updateImageBitmap(activity.getContentResolver(), uri, title, null, 0, bitmap, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
        }
        this.setDrawingCacheEnabled(false);
        // The uri is returned even if writing the pixels failed.
        return uri;
    }

    public void setFrame(BitmapDrawable drawable) {
        // An equal drawable changes nothing; a new one recycles the previous frame bitmap; null
        // clears the frame without recycling.
        if (drawable != null && !drawable.equals(frameDrawable)) {
            BitmapDrawable oldDrawable = frameDrawable;
            frameDrawable = drawable;
            if (oldDrawable != null) {
                oldDrawable.getBitmap().recycle();
            }
        } else if (drawable == null) {
            frameDrawable = null;
        }
        // setBackground exists only from API 16.
        if (Build.VERSION.SDK_INT < 16) {
            frameView.setBackgroundDrawable(frameDrawable);
        } else {
            frameView.setBackground(frameDrawable);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Height is four thirds of width; if that overflows, height is capped and width becomes
        // three quarters of it. Example: 1080 by 1200 gives 1440, too tall, so 900 by 1200; 720 by
        // 1200 gives 720 by 960.
        int realheight = (int) Math.floor(width * 4.f / 3.f);


        if (realheight > height) {
            realheight = height;
            int imgWidth = (int) Math.floor(height * 3.f / 4.f);
            int realWidthSpec = MeasureSpec.makeMeasureSpec(imgWidth, MeasureSpec.EXACTLY);
            widthMeasureSpec = realWidthSpec;
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(realheight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Repeats the measure rule so the size passed on keeps the 3:4 shape.
        int realheight = (int) Math.floor(w * 4.f / 3.f);

        if (realheight > h) {
            realheight = h;
            int imgWidth = (int) Math.floor(h * 3.f / 4.f);
            w = imgWidth;
        }
        super.onSizeChanged(w, realheight, oldw, oldh);
    }

    public void setMyFilter(PointFilter filter) {
        if (originBitmap != null) {
            // Only a filter different from the current one starts work; repeating it does nothing.
            if (filter != null && !filter.equals(currentFilter)) {
                mProgressDialog = ProgressDialog.show(activity, "", "Wait......");

                final PointFilter filter2 = filter;
                // Daemon, so it does not keep the process alive; the result is applied through
                // runOnUiThread because views must change on the UI thread.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        final int[] colors = filter2.filter(mColors, bmWidth,
                                bmHeight);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setModifyView(colors, bmWidth,
                                        bmHeight);
                            }
                        });
                        mProgressDialog.dismiss();
                    }
                };
                thread.setDaemon(true);
                thread.start();
            } else if (filter == null) {
                if (mFilterBitmap != null) {
                    mFilterBitmap.recycle();
                }
                setBitmap(originBitmap);
            }
        }
        // Set before the posted setModifyView runs, which reads it to choose how to build the
        // bitmap; updated even when no original is loaded.
        currentFilter = filter;
    }

    protected void setModifyView(int[] colors, int bmWidth, int bmHeight) {
        setWillNotDraw(true);

        if (mFilterBitmap != null) {
            mFilterBitmap.recycle();
            mFilterBitmap = null;
        }

        if (currentFilter instanceof MyMilkteaFilter) {
            mFilterBitmap = Common.milkteaFilter(colors, bmWidth, bmHeight);
        } else {
            // colors must hold bmWidth times bmHeight pixels, read with a row stride of bmWidth.
            mFilterBitmap = Bitmap.createBitmap(colors, 0, bmWidth, bmWidth,
                    bmHeight, Bitmap.Config.ARGB_8888);
        }

        setWillNotDraw(false);
        setBitmap(mFilterBitmap);

    }

    /**
     * Recycles the filtered, original and frame bitmaps, then the editing layer's items; none can
     * be drawn afterwards.
     */
    public void destroy() {
        if (mFilterBitmap != null) {
            mFilterBitmap.recycle();
            mFilterBitmap = null;
        }

        if (originBitmap != null) {
            originBitmap.recycle();
        }

        if (frameDrawable != null && frameDrawable.getBitmap() != null) {
            frameDrawable.getBitmap().recycle();
        }

        editImageView.destroy();

    }

    public void setCurrentSelectedItem(BitmapDrawable currentStampDrawable) {
        editImageView.currentStampDrawable = currentStampDrawable;
        // Arms placement so the next release anywhere drops this stamp, even over an item; the
        // editing layer's own setter does not arm it.
        editImageView.isAddingItem = true;
    }

    public void setCurrentMode(EditImageActivity.EditMode currentMode) {
        editImageView.currentMode = currentMode;
    }

    public void setCurrentTextInfo(TextInfo currentTextInfo) {
        editImageView.currentTextInfo = currentTextInfo;
        // Arms placement the same way for text.
        editImageView.isAddingItem = true;
    }

    public boolean hasHistoryStampItem() {
        return editImageView.hasHistoryStampItem();
    }

    public boolean hasHistoryTextItem() {
        return editImageView.hasHistoryTextItem();
    }

    public void refreshTextFont() {
        editImageView.refreshTextFont();
    }
}
