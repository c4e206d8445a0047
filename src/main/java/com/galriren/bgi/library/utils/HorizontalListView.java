/*
 * The adapter's observer or setAdapter marks the rows stale, and the next measure pass rebuilds
 * one child per row in fillRows. That pass then measures every child and sizes the view from their
 * summed widths and tallest height. onLayout works out the scroll range and places the children
 * edge to edge, shifted left by offsetX. A drag seen by the GestureDetector only changes offsetX
 * and requests a layout, so scrolling is done by laying the rows out again, never by scrollTo.
 */
package com.galriren.bgi.library.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A list that lays its rows out side by side, left to right, and scrolls sideways by dragging.
 * Every row of the adapter is kept as a child (the sector chips of the GCC tender screen are few).
 * A tap on a row goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Starts true so that the first measure builds the children.
     */
    private boolean dataChanged = true;
    /** How far the rows are scrolled to the left, in pixels; 0..maxOffsetX. */
    private int offsetX = 0;
    /**
     * The rows' total width minus the inner width, as of the last layout; it is 0 when the rows
     * fit.
     */
    private int maxOffsetX = 0;
    /**
     * Kept so that onLayout can measure rebuilt rows with the same height rule when no measure
     * pass came first.
     */
    private int lastHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    private final GestureDetector gesture;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Only marks the rows stale; the rebuild happens in the next onMeasure or onLayout.
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to report scrolls and taps for
                // the same gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which raises offsetX and moves
                // the rows left.
                scrollRows((int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect frame = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(frame);
                    if (frame.contains((int) e.getX(), (int) e.getY())) {
                        // Children sit in adapter order, one per row, so the child index is the
                        // adapter position.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(observer);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(observer);
        }
        // A new adapter always starts at the left edge.
        offsetX = 0;
        dataChanged = true;
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        // Rows are not selectable; a tap is an item click.
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Scrolls the row at position to the left edge (as far as the rows allow).
        if (position >= 0 && position < getChildCount()) {
            // A child's left is paddingLeft minus offsetX plus the widths before it, so adding
            // offsetX and subtracting the padding leaves those widths. Example: rows 100 px wide,
            // no padding, offsetX 50: row 3 has left 250, and the new offset is 300, clamped to
            // maxOffsetX.
            offsetX = Math.max(0, Math.min(getChildAt(position).getLeft() + offsetX - getPaddingLeft(), maxOffsetX));
            requestLayout();
        }
    }

    private void scrollRows(int dx) {
        // Clamped to 0..maxOffsetX; for example offsetX 180, dx 50 and maxOffsetX 200 give 200. A
        // layout is requested only when the offset moved.
        int newOffset = Math.max(0, Math.min(offsetX + dx, maxOffsetX));
        if (newOffset != offsetX) {
            offsetX = newOffset;
            requestLayout();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The detector sees every event after the children have had it, so a drag that starts on a
        // row still scrolls the strip.
        handled |= gesture.onTouchEvent(ev);
        return handled;
    }

    /** Builds one child per adapter row, handing the old children back to the adapter for reuse. */
    private void fillRows() {
        // The old children are collected before removal so that getView can reuse them by index; a
        // row beyond the old count gets null.
        ArrayList<View> old = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = mAdapter.getView(i, i < old.size() ? old.get(i) : null, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            // preventRequestLayout true keeps the added child from asking for another layout while
            // this pass is running.
            addViewInLayout(child, -1, lp, true);
        }
        dataChanged = false;
    }

    /** Measures every row; returns the tallest measured height. */
    private int measureRows(int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int available = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom());
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // An explicit width is used exactly; otherwise the row is measured unbounded, since
            // the strip scrolls sideways.
            int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec;
            // A fixed height is exact, an unbounded parent leaves the row unbounded, MATCH_PARENT
            // under an exact parent fills the inner height, and anything else may take up to the
            // inner height.
            if (lp.height >= 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else if (lp.height == LayoutParams.MATCH_PARENT && heightMode == MeasureSpec.EXACTLY) {
                heightSpec = MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST);
            }
            child.measure(widthSpec, heightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        return maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            fillRows();
        }
        lastHeightSpec = heightMeasureSpec;
        int rowsHeight = measureRows(heightMeasureSpec);
        int rowsWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            rowsWidth += getChildAt(i).getMeasuredWidth();
        }
        // resolveSize lets the parent's spec cap or fix the width; any width of the rows beyond it
        // becomes scroll room in onLayout.
        int width = resolveSize(rowsWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(rowsHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (dataChanged) {
            // A data change that came without a new measure pass.
            fillRows();
            measureRows(lastHeightSpec);
        }
        int rowsWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            rowsWidth += getChildAt(i).getMeasuredWidth();
        }
        // For example, rows of 120, 150 and 200 px (470 in all) in a 300 px inner width give
        // maxOffsetX 170; offsetX is then pulled back into range after the data or the size has
        // changed.
        maxOffsetX = Math.max(0, rowsWidth - (r - l - getPaddingLeft() - getPaddingRight()));
        offsetX = Math.min(offsetX, maxOffsetX);

        int left = getPaddingLeft() - offsetX;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(left, top, left + w, top + child.getMeasuredHeight());
            left += w;
        }
    }
}
