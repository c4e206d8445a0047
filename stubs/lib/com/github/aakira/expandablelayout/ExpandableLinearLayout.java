// Stands in for com.github.aakira:expandablelayout's ExpandableLinearLayout (not on Maven Central):
// a LinearLayout that shows its children at full height when expanded and takes no height when
// collapsed. No animation; only what GccTenderDetailPage calls.
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandableLinearLayout extends LinearLayout {

    /**
     * Sections start open: GccTenderDetailPage shows the down arrow for every section at start,
     * the arrow it shows for an expanded section after a toggle.
     */
    private boolean expanded = true;

    public ExpandableLinearLayout(Context context) {
        super(context);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Opens a closed section and closes an open one. */
    public void toggle() {
        expanded = !expanded;
        requestLayout();
    }

    /** Measures the children again after their content changed, keeping the current state. */
    public void initLayout() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!expanded) {
            // Collapsed: the children keep their size but are clipped to a height of 0.
            setMeasuredDimension(getMeasuredWidth(), 0);
        }
    }
}
