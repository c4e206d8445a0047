/*
 * A full-screen dialog that shows a SmoothProgressBar just below the action bar's height. A tap on
 * the loader area tells the user to wait. The constructor inflates R.layout.progress and places
 * the bar with a top margin from getactionbar_height. It then sets the view and stretches the
 * window to fill the screen.
 */
package com.galriren.bgi;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class LoadingDialog extends AlertDialog {
	private final SmoothProgressBar mProgress;
	private final View image;
	private Toast toast;
	Context context;
	float offsetY = -3;

	public LoadingDialog(Context context) {
		super(context, R.style.NewDialog);
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.progress,
				null);
		mProgress = (SmoothProgressBar) view.findViewById(R.id.progress);
		image = (View) view.findViewById(R.id.rel_loader);
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toast("Loading.. Please wait...");
			}
		});

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The top margin pushes the bar down by slightly less than the action bar height.
		param.setMargins(0, getactionbar_height(), 0, 0);
		mProgress.setLayoutParams(param);
		setView(view);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);

	}

	private void toast(String text) {
		// A new toast is made only if none exists or the last one is no longer visible, so
		// repeated taps do not queue a stack of toasts.
		if (toast == null || toast.getView().getWindowVisibility() != View.VISIBLE) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	private int getactionbar_height() {

		// Fallback in pixels, used when the theme does not resolve actionBarSize.
		int actionBarHeight = 50;
		TypedValue tv = new TypedValue();
		if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize,
				tv, true)) {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
					context.getResources().getDisplayMetrics());
			Log.e("actionBarHeight ", Integer.toString(actionBarHeight));
		}

		// This keeps about 88% of the height using integer math. For example, 56 px gives 56 -
		// 672/100 = 56 - 6 = 50, and the fallback of 50 gives 44.
		actionBarHeight = actionBarHeight
				- ((actionBarHeight * 12) / 100);

		return actionBarHeight;

	}
}
