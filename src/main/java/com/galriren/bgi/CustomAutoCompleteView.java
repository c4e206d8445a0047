package com.galriren.bgi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * Company name field of Biz Search. The suggestions come from Customautocompleteadapter.filter,
 * which the screen's TextWatcher calls, so the built-in filter is run with empty text and only
 * opens the dropdown over the adapter's own list.
 */
public class CustomAutoCompleteView extends AutoCompleteTextView {

	public CustomAutoCompleteView(Context context) {
		super(context);
	}

	public CustomAutoCompleteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomAutoCompleteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void performFiltering(final CharSequence text, final int keyCode) {
		super.performFiltering("", keyCode);
	}
}
