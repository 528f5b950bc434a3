/*
 * Builds a text sticker whose frame is the wrapped text plus a delete-icon margin. The constructor
 * sets the base class's center, frame corners and scaled corners, and places the item so its
 * center lands on the given point; drawItem paints the prepared layout inside that margin.
 */
package jp.co.garvebex.app.camera.Item;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import jp.co.garvebex.app.camera.Entity.TextInfo;

public class TextDrawItem extends AbsDrawItem {
    String mText;
    TextInfo info;

    private final StaticLayout textLayout;

    public TextDrawItem(Context context, TextInfo info , Layout.Alignment alignment, OnEditItemListener onEditItemListener ,
                        float posX, float posY ) {

            super(context, onEditItemListener);

            this.mText = info.text;

            TextPaint text_paint = new TextPaint();

            // 25 density-independent units converted to pixels; at density 2.0 this is 50 px.
            float fontSize = 25 * context.getResources().getDisplayMetrics().density;

            this.info = info;
            // set the paint objects
            text_paint.setTextSize(fontSize);
            text_paint.setColor(info.color);
            text_paint.setAntiAlias(true);

            text_paint.setTypeface(info.fontInfo.tf);

            // Each line is measured separately so the layout is as wide as the widest line; widths
            // 120 and 180 give 180, plus 10 padding, so 190.
            String[] temps = mText.split("\n");

            int max_x = 0;
            for (String str : temps) {
                int temp = (int) text_paint.measureText(str);
                if (temp > max_x) {
                    max_x = temp;
                }
            }
            max_x += 10;

            // Line spacing is 1.1 times the font height plus 1 px, with no extra font padding.
            this.textLayout = new StaticLayout(mText, text_paint, max_x, alignment, 1.1f, 1.0f, false);

            float w = textLayout.getWidth() + mDrDeleteWidth;
            float h = textLayout.getHeight() + mDrDeleteWidth;
    
            pointCenter.set(w / 2, h / 2);
            
            // Corners scaled about the center by the current scale; with w=200, h=100 and scale 2
            // this gives x0=-100, x1=300, y0=-50, y1=150, while scale 1 leaves the frame corners
            // unchanged.
            float x0 = 0 - (pointCenter.x - 0) * (scale - 1);
            float y0 = 0 - (pointCenter.y - 0) * (scale - 1) ;
            float x1 = w - (pointCenter.x - w) * (scale - 1);
            float y1 = h - (pointCenter.y - h) * (scale - 1);
            
            linePoints[0].set(0, 0);
            linePoints[1].set(w, 0);
            linePoints[2].set(w, h);
            linePoints[3].set(0, h);
            
            rotatePoints[0].set(x0, y0);
            rotatePoints[1].set(x1, y0);
            rotatePoints[2].set(x1, y1);
            rotatePoints[3].set(x0, y1);
    
            //mPos在對角線開始計算
            mPosX = posX - pointCenter.x;
            mPosY = posY - pointCenter.y;

    }

    @Override
    protected void drawItem(Canvas canvas) {
        // Shifts past half the margin added to w and h, so the text sits centered in the frame.
        canvas.translate(mDrDeleteWidth / 2, mDrDeleteWidth / 2);
        textLayout.draw(canvas);
    }
    
    /**
     * Applies the typeface now held in info.fontInfo to the paint the existing layout draws with.
     */
    public void refreshFont() {
    	TextPaint paint = textLayout.getPaint();
    	if(paint!=null) {
    		paint.setTypeface(info.fontInfo.tf);
    	}
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
