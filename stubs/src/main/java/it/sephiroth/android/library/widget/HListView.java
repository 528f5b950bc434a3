/*
 * Stand-in for the HListView library's HListView: a horizontal list of an adapter's views, with
 * only the members that the code calls. It lays out side by side the items that are in view
 * (getChildAt counts from the first visible item), scrolls by dragging or by the scroll calls
 * (at once, without animation), and reports taps on items and each scroll.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HListView extends AbsHListView {
    private ListAdapter mAdapter;
    private final List<View> mItems = new ArrayList<View>();
    private int mScroll;
    private int mFirstVisible;
    private final int mTouchSlop;
    private float mDownX, mLastX;
    private boolean mDragging;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadItems();
        }

        @Override
        public void onInvalidated() {
            reloadItems();
        }
    };

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        mScroll = 0;
        reloadItems();
    }

    /**
     * A view is built for every adapter item up front, and the view at the same index is offered
     * for reuse; the library builds only the items in view and recycles those that scroll out.
     */
    private void reloadItems() {
        List<View> old = new ArrayList<View>(mItems);
        mItems.clear();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            mItems.add(mAdapter.getView(i, i < old.size() ? old.get(i) : null, this));
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childHeight = MeasureSpec.makeMeasureSpec(Math.max(height - getPaddingTop() - getPaddingBottom(), 0),
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        int tallest = 0;
        for (View item : mItems) {
            LayoutParams lp = item.getLayoutParams();
            int widthSpec = lp != null && lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : lp != null && lp.height == LayoutParams.MATCH_PARENT && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED
                    ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(childHeight), MeasureSpec.EXACTLY) : childHeight;
            item.measure(widthSpec, heightSpec);
            tallest = Math.max(tallest, item.getMeasuredHeight());
        }
        int measuredHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? height
                : resolveSize(tallest + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measuredHeight);
    }

    private int totalWidth() {
        int total = 0;
        for (View item : mItems) {
            total += item.getMeasuredWidth();
        }
        return total;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        mScroll = Math.max(0, Math.min(mScroll, totalWidth() - width));
        removeAllViewsInLayout();
        int x = getPaddingLeft() - mScroll;
        mFirstVisible = -1;
        for (int i = 0; i < mItems.size(); i++) {
            View item = mItems.get(i);
            int right = x + item.getMeasuredWidth();
            if (right > 0 && x < width) {
                if (mFirstVisible < 0) {
                    mFirstVisible = i;
                }
                addViewInLayout(item, -1, item.getLayoutParams() != null ? item.getLayoutParams() : generateDefaultLayoutParams(), true);
                item.layout(x, getPaddingTop(), right, getPaddingTop() + item.getMeasuredHeight());
            }
            x = right;
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(this, Math.max(mFirstVisible, 0), getChildCount(), mItems.size());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    /** Scrolls the list by dx pixels (to the right for positive dx). */
    public void smoothScrollBy(int dx, int duration) {
        smoothScrollBy(dx, duration, false);
    }

    /**
     * The duration and the linear flag are ignored and the jump happens at once; the library
     * animates the scroll over the given time.
     */
    public void smoothScrollBy(int dx, int duration, boolean linear) {
        mScroll += dx;
        requestLayout();
    }

    /**
     * This jumps so that the item is first in view; the library animates, and scrolls only as far
     * as it needs to bring the item into view.
     */
    public void smoothScrollToPosition(int position) {
        setSelectionInt(position);
    }

    /** Scrolls so that the item at position is the first in view. */
    public void setSelectionInt(int position) {
        int x = 0;
        for (int i = 0; i < position && i < mItems.size(); i++) {
            x += mItems.get(i).getMeasuredWidth();
        }
        mScroll = x;
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackDrag(ev);
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackDrag(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !mDragging) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (ev.getX() >= child.getLeft() && ev.getX() < child.getRight()) {
                    int position = mFirstVisible + i;
                    performItemClick(child, position, mAdapter.getItemId(position));
                }
            }
        }
        return true;
    }

    private void trackDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    if (mOnScrollListener != null) {
                        mOnScrollListener.onScrollStateChanged(this, OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                    }
                }
                if (mDragging) {
                    smoothScrollBy((int) (mLastX - ev.getX()), 0);
                }
                mLastX = ev.getX();
                break;
            // Lifting the finger goes straight to idle with no fling; the library can keep
            // scrolling after a quick release and reports a fling state first.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging && mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(this, OnScrollListener.SCROLL_STATE_IDLE);
                }
                break;
        }
    }
}
