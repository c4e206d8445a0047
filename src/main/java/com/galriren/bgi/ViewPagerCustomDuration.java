/*
 * Slows or speeds up a ViewPager's page-change animation by using reflection to swap its private
 * scroller for one that multiplies every scroll duration by a factor. The factor starts at 1, so
 * scrolling is unchanged until setScrollDurationFactor is called.
 */
package com.galriren.bgi;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page scroll lasts setScrollDurationFactor times the usual duration. Its
 * private scroller is replaced by reflection when the view is made.
 */
public class ViewPagerCustomDuration extends ViewPager {

	private ScrollerCustomDuration mScroller = null;

	public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
		super(context, attrs);
		postInitViewPager();
	}

	private void postInitViewPager() {
		try {
			// Both fields are found by name among ViewPager's private members; reusing
			// sInterpolator keeps the pager's usual easing curve and changes only the time.
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);
			mScroller = new ScrollerCustomDuration(getContext(),
					(Interpolator) interpolator.get(null));
			scroller.set(this, mScroller);
		} catch (Exception e) {
			// When reflection fails, the pager keeps its own scroller and the factor has no effect
			// on it.
			e.printStackTrace();
		}
	}

	public void setScrollDurationFactor(double scrollFactor) {
		mScroller.setScrollDurationFactor(scrollFactor);
	}

	private static class ScrollerCustomDuration extends Scroller {

		private double mScrollFactor = 1;

		ScrollerCustomDuration(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		void setScrollDurationFactor(double scrollFactor) {
			mScrollFactor = scrollFactor;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// Example: a 600 ms scroll with factor 2.0 lasts 1200 ms; the int cast drops any
			// fraction.
			super.startScroll(startX, startY, dx, dy, (int) (duration * mScrollFactor));
		}
	}
}
