/*
 * Shows a dialog with two lines of text, placed at the top of the screen and stretched across its
 * full width. The constructor inflates and fills the layout and lets the user cancel with back or
 * with a touch outside. show() positions the window and then starts an animation on the content
 * layout, passing the dialog stored by setclass. That reference is null until setclass is called.
 */
package com.galriren.bgi;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Notif_dialog extends Dialog
{
	Context context;
	String title;
	TextView _title_1, _title_2;
	ImageView img_close;
	RelativeLayout rel_notif;
	float y = -3;
	Notif_dialog not;

	public Notif_dialog(Context context, String title_1, String title_2)
	{
		super(context, R.style.notif_dialog);
		this.context = context;
		this.title = title_1;
		View view = LayoutInflater.from(context).inflate(R.layout.notif_dialog,
				null);
		_title_1 = (TextView) view.findViewById(R.id.title_1);
		_title_2 = (TextView) view.findViewById(R.id.title_2);
		img_close = (ImageView) view.findViewById(R.id.img_close);
		rel_notif = (RelativeLayout) view.findViewById(R.id.rel_notif);
		_title_1.setText(title_1);
		_title_2.setText(title_2);

		setContentView(view);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void show()
	{
		// The gravity and offsets must be set before super.show() so the window opens at the top
		// edge with zero offsets.
		final WindowManager.LayoutParams wmlp = getWindow().getAttributes();
		wmlp.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
		wmlp.x = 0;
		wmlp.y = 0;
		super.show();
		Module_Access.animation(context, rel_notif, R.anim.updown2, not);
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
	}

	protected void setclass(Notif_dialog not)
	{
		this.not = not;
	}

	/**
	 * Resolves the theme's actionBarSize attribute to pixels; if the theme does not define it, 50
	 * is returned unchanged.
	 */
	private int getactionbar_height()
	{
		TypedValue tv = new TypedValue();

		int actionBarHeight = 50;
		if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize,
				tv, true))
		{
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
					context.getResources().getDisplayMetrics());
		}
		return actionBarHeight;
	}

}
