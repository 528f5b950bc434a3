/*
 * ImageView that keeps a portrait 3:4 shape inside whatever space it is given, by the same rule as
 * the editing container.
 */
package jp.co.garvebex.app.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ShareImageView extends ImageView {

    public ShareImageView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
    }

    public ShareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShareImageView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Height is four thirds of width unless that overflows; then height fills the space and
        // width becomes three quarters of it. Example: 600 by 700 gives 800, too tall, so the view
        // is 525 by 700.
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
        // Applies the same rule so the size passed on matches the measured 3:4 box.
        int realheight = (int) Math.floor(w * 4.f / 3.f);

        if (realheight > h) {
            realheight = h;
            int imgWidth = (int) Math.floor(h * 3.f / 4.f);
            w = imgWidth;
        }
        super.onSizeChanged(w, realheight, oldw, oldh);
    }


}
