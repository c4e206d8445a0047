/*
 * Builds a row of dots next to the activity's pager and colours them to mark the current page. The
 * constructor inserts count empty dots just after the pager in its parent. They have no background
 * until selectDot gives each dot a new oval, dark at position and light elsewhere.
 */
package com.galriren.bgi;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Page dots for the activity's image pager (R.id.pager): a row of count dots placed at the
 * bottom of the pager when its parent is a FrameLayout, otherwise right after it. selectDot
 * highlights one and dims the rest.
 */
public class Circle_dots {

	private final Activity activity;
	private final LinearLayout dotsLayout;

	public Circle_dots(Activity activity, int count) {
		this.activity = activity;
		View pager = activity.findViewById(R.id.pager);
		ViewGroup parent = (ViewGroup) pager.getParent();
		dotsLayout = new LinearLayout(activity);
		dotsLayout.setOrientation(LinearLayout.HORIZONTAL);
		dotsLayout.setGravity(Gravity.CENTER);
		// A dot is 8dp in pixels, with half that as side margins and a full dot above and below;
		// at density 2 that is 16px dots with 8px side gaps.
		int size = dp(8);
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(activity);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, size, size / 2, size);
			dotsLayout.addView(dot, lp);
		}
		if (parent instanceof FrameLayout) {
			// Gravity.BOTTOM lays the dots over the pager's bottom edge.
			parent.addView(dotsLayout, parent.indexOfChild(pager) + 1, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM));
		} else {
			parent.addView(dotsLayout, parent.indexOfChild(pager) + 1, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	public void selectDot(int position) {
		for (int i = 0; i < dotsLayout.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			// A position outside 0..count-1 leaves every dot light.
			dot.setColor(i == position ? Color.parseColor("#555555") : Color.parseColor("#CCCCCC"));
			dotsLayout.getChildAt(i).setBackground(dot);
		}
	}

	private int dp(int value) {
		// Adding 0.5 before the cast rounds to nearest: 8dp at density 1.33 gives 10.64, so the
		// result is 11 rather than 10.
		return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
	}
}
