/*
 * Stand-in for SlidingUpPanelLayout with the 2.0 API that the code calls (the served 3.x has other
 * calls). Its first child fills the layout; the second, the panel, shows at the bottom down to the
 * bottom of its drag view while collapsed. Dragging the drag view up slides the panel over the
 * first child; released past half way it expands, else it collapses. The listener hears of each.
 */
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SlidingUpPanelLayout extends ViewGroup {

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        /**
         * This stub never calls this, as it has no anchor point; the library calls it when the
         * panel settles at its anchor.
         */
        void onPanelAnchored(View panel);

        void onPanelHidden(View panel);
    }

    private View mDragView;
    private PanelSlideListener mListener;
    /** 0 collapsed, 1 expanded. */
    private float mSlideOffset;
    private boolean mHidden;
    private boolean mDragging;
    private float mDownY;
    private float mDownOffset;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragView(View dragView) {
        mDragView = dragView;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        mListener = listener;
    }

    private View panel() {
        return getChildAt(1);
    }

    /** The height the collapsed panel shows: down to the bottom of its drag view. */
    private int collapsedHeight() {
        // The collapsed height comes from where the drag view sits inside the panel; the library
        // takes it from a panel-height attribute set on the layout.
        View panel = panel();
        if (mDragView == null || mDragView == panel) {
            return panel.getMeasuredHeight();
        }
        int bottom = mDragView.getMeasuredHeight();
        for (View v = mDragView; v != panel && v.getParent() instanceof View; v = (View) v.getParent()) {
            bottom += v.getTop();
        }
        return bottom;
    }

    private int slideRange() {
        return Math.max(panel().getMeasuredHeight() - collapsedHeight(), 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            int childHeight = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : lp.height == LayoutParams.WRAP_CONTENT ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        getChildAt(0).layout(0, 0, r - l, height);
        View panel = panel();
        int top = mHidden ? height : height - collapsedHeight() - Math.round(mSlideOffset * slideRange());
        panel.layout(0, top, r - l, top + panel.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDragging = !mHidden && mDragView != null && isOnDragView(ev);
            mDownY = ev.getY();
            mDownOffset = mSlideOffset;
        }
        return mDragging;
    }

    private boolean isOnDragView(MotionEvent ev) {
        int[] self = new int[2];
        int[] drag = new int[2];
        getLocationOnScreen(self);
        mDragView.getLocationOnScreen(drag);
        float x = ev.getX() + self[0];
        float y = ev.getY() + self[1];
        return x >= drag[0] && x < drag[0] + mDragView.getWidth() && y >= drag[1] && y < drag[1] + mDragView.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setSlideOffset(mDownOffset + (mDownY - ev.getY()) / slideRange());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Here only the offset decides; the library also weighs the release velocity and
                // animates the panel to where it comes to rest.
                if (mSlideOffset > 0.5f) {
                    setSlideOffset(1);
                    if (mListener != null) {
                        mListener.onPanelExpanded(panel());
                    }
                } else {
                    collapsePanel();
                }
                break;
        }
        return true;
    }

    private void setSlideOffset(float offset) {
        mSlideOffset = Math.max(0, Math.min(1, offset));
        requestLayout();
        if (mListener != null) {
            mListener.onPanelSlide(panel(), mSlideOffset);
        }
    }

    /**
     * This jumps straight to collapsed and reports it at once, also when the panel is hidden or
     * already collapsed; the library slides the panel there with animation.
     */
    public void collapsePanel() {
        if (!mHidden) {
            setSlideOffset(0);
        }
        if (mListener != null) {
            mListener.onPanelCollapsed(panel());
        }
    }

    public void hidePanel() {
        mHidden = true;
        requestLayout();
        if (mListener != null) {
            mListener.onPanelHidden(panel());
        }
    }

    public void showPanel() {
        mHidden = false;
        mSlideOffset = 0;
        requestLayout();
    }
}
