/*
 * Binds and clears the GCC fragment's message view: the constructor finds the required TextView in
 * the inflated layout and assigns it to the fragment field, and unbind sets that field back to
 * null.
 */
package com.galriren.bgi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galriren.bgi.R;

public class GccTenderFragment_ViewBinding implements Unbinder {
  private GccTenderFragment target;

  @UiThread
  public GccTenderFragment_ViewBinding(GccTenderFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a TextView, with the description naming the
    // field.
    target.Tv_message = Utils.findRequiredViewAsType(source, R.id.gcc_tender_fragment_message_textView, "field 'Tv_message'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GccTenderFragment target = this.target;
    // Nulling target before clearing means a second unbind throws instead of repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Tv_message = null;
  }
}
