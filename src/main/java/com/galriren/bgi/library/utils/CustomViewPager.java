package com.galriren.bgi.library.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The tender tabs' pager (layout tender_tab_screen, id tenderTab_pager). Its callers page by swipe
 * and by setCurrentItem, as a plain ViewPager does.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
