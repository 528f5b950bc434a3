/*
 * Transparent overlay that stacks sticker and text items over a photo and routes touches to them,
 * topmost first. A release on empty space, or any release while isAddingItem is set, places a new
 * sticker or text at the touch point according to currentMode, with at most ten of each kind.
 * Items report their own deletion through onDeleteItem. saveImage renders the same list to a PNG
 * through the drawing cache.
 */
package jp.co.garvebex.app.camera.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;

import jp.co.garvebex.app.camera.Entity.TextInfo;
import jp.co.garvebex.app.camera.Item.AbsDrawItem;
import jp.co.garvebex.app.camera.Item.StickerDrawItem;
import jp.co.garvebex.app.camera.Item.TextDrawItem;
import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.activity.EditImageActivity;
import jp.co.garvebex.app.camera.utils.Common;

public class EditImageView extends View implements AbsDrawItem.OnEditItemListener {

    Activity activity;

    /**
     * Index order is draw order, so later items are drawn on top; onTouchEvent walks it from the
     * end so the topmost item gets a touch first.
     */
    private LinkedList<AbsDrawItem> drawItems;

    /**
     * Static, so shared by all instances: set on ACTION_DOWN over an item and on add; cleared by
     * an empty-space release, a delete, and for the duration of saveImage.
     */
    public static AbsDrawItem currentItem;

    /**
     * Applied separately to stickers and to texts, which are counted in the two fields below.
     */
    private static final int MAX_ITEM = 10;
    private int numOfItemStamp;
    private int numOfItemText;

    public BitmapDrawable currentStampDrawable;
    public TextInfo currentTextInfo;
    public EditImageActivity.EditMode currentMode;
    /**
     * When true, hit-testing is skipped and the next ACTION_UP places a new item even over an
     * existing one; that release resets it.
     */
    public boolean isAddingItem;

    public EditImageView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        if (!isInEditMode()) {
            // The cast runs only outside the layout editor, so at runtime the context must be an
            // Activity; in the editor activity stays null.
            activity = (Activity) context;
        }

        drawItems = new LinkedList<>();
        setWillNotDraw(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public EditImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditImageView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Declared outside the loop so that a full pass with no hit leaves it at -1, the value the
        // placement check below tests; with an empty list the loop never runs and i starts at -1.
        int i = 0;
        int size = drawItems.size();
        if (!isAddingItem) {
            for (i = size - 1; i >= 0; i--) {
                AbsDrawItem drawItem = drawItems.get(i);
                if ((drawItem.onTouch(event))) {
                    // Only a press changes the selection; moves and releases taken by the same
                    // item leave it as is.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        currentItem = drawItem;
                    }

                    invalidate();
                    return true;
                } else {
                    drawItem.equals(currentItem);

                    continue;
                }
            }
        }

        // Example: with no items and isAddingItem false, i is -1, so a release in Sticker mode
        // with a stamp chosen adds a sticker at the touch point.
        if ((i < 0 || isAddingItem)
                && event.getAction() == MotionEvent.ACTION_UP) {
            isAddingItem = false;
            currentItem = null;
            if (currentMode == EditImageActivity.EditMode.Sticker || currentMode == EditImageActivity.EditMode.Pen) {

                float x = event.getX();
                float y = event.getY();

                if (currentMode == EditImageActivity.EditMode.Sticker && currentStampDrawable != null) {
                    // Counted before the check; on overflow the dialog shows and the count drops
                    // back to MAX_ITEM, so an eleventh stamp leaves it at 10, not 11.
                    numOfItemStamp++;

                    if (numOfItemStamp <= MAX_ITEM) {
                        StickerDrawItem item = new StickerDrawItem(activity,
                                currentStampDrawable, this, x, y);
                        this.addItems(item);
                    } else {
                        Common.showDialog(getContext(), getResources().getString(R.string.msg_max_stamp), null);
                        numOfItemStamp = MAX_ITEM;
                    }
                }

                if (currentMode == EditImageActivity.EditMode.Pen && currentTextInfo != null) {
                    numOfItemText++;

                    if (numOfItemText <= MAX_ITEM) {
                        TextDrawItem item = new TextDrawItem(activity,
                                currentTextInfo, Layout.Alignment.ALIGN_CENTER, this, x,
                                y);
                        this.addItems(item);
                    } else {
                        Common.showDialog(getContext(), getResources().getString(R.string.msg_max_text), null);
                        numOfItemText = MAX_ITEM;
                    }

                }
            }
        }

        // Events no item took are still claimed, so this view keeps getting the rest of the
        // gesture.
        invalidate();
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawToCanvas(canvas, true);
    }

    private void drawToCanvas(Canvas canvas, boolean isDrawCurrentItem) {
        for (AbsDrawItem item : drawItems) {
            item.draw(canvas, isDrawCurrentItem);
        }
    }

    public void addItems(AbsDrawItem item) {
        // The new item becomes the selection and, being last in the list, the topmost one.
        currentItem = item;
        drawItems.add(item);

        invalidate();
    }

    @Override
    public void onDeleteItem(AbsDrawItem item) {
        if (item instanceof StickerDrawItem) {
            // Frees one slot of the matching kind for the MAX_ITEM check; the selection is cleared
            // whichever item was deleted.
            numOfItemStamp--;
        } else if (item instanceof TextDrawItem) {
            numOfItemText--;
        }

        drawItems.remove(item);
        currentItem = null;
        invalidate();
    }

    @Override
    public void onResetItem(AbsDrawItem item) {

    }

    /**
     * The static selection is cleared while the drawing cache is captured and restored afterwards,
     * also when writing fails. Returns whether the image was written.
     */
    public boolean saveImage(Uri uri) {
        AbsDrawItem bkItem = currentItem;
        currentItem = null;
        setDrawingCacheEnabled(true);
        OutputStream outputStream = null;
        Bitmap bitmap = getDrawingCache();
        boolean saved = false;
        try {
            outputStream = getContext().getContentResolver().openOutputStream(uri);
            // PNG is lossless, so the quality value of 100 has no effect.
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed close counts as a failed save even when compress returned true.
                    saved = false;
                }
            }
        }
        setDrawingCacheEnabled(false);
        currentItem = bkItem;
        return saved;
    }

    public void destroy() {
        for (AbsDrawItem item : drawItems) {
            item.destroy();
        }
    }

    public void setCurrentSelectedItem(BitmapDrawable currentStampDrawable) {
        this.currentStampDrawable = currentStampDrawable;
    }

    public void setCurrentMode(EditImageActivity.EditMode currentMode) {
        this.currentMode = currentMode;
    }

    public void setCurrentTextInfo(TextInfo currentTextInfo) {
        this.currentTextInfo = currentTextInfo;
    }

    public boolean hasHistoryStampItem() {
        // True when a release would place a sticker: Sticker mode with a stamp chosen.
        return currentMode == EditImageActivity.EditMode.Sticker && currentStampDrawable != null;
    }

    public boolean hasHistoryTextItem() {
        return currentMode == EditImageActivity.EditMode.Pen && currentTextInfo != null;
    }

    public void refreshTextFont() {
        for (AbsDrawItem item : drawItems) {
            // Only text items have a font to refresh.
            if (item instanceof TextDrawItem) {
                ((TextDrawItem) item).refreshFont();
            }
        }
    }

}
