/*
 * Binds the Oman fragment's list, empty-state text and load-more progress bar from its inflated
 * layout. unbind sets all three fields back to null, so later callbacks can detect a released
 * view.
 */
package com.galriren.bgi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galriren.bgi.R;

public class OmanTenderFragment_ViewBinding implements Unbinder {
  private OmanTenderFragment target;

  @UiThread
  public OmanTenderFragment_ViewBinding(OmanTenderFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested class, and the
    // message names the field.
    target.listView = Utils.findRequiredViewAsType(source, R.id.oman_tender_activity_listView, "field 'listView'", ListView.class);
    target.Tv_empty = Utils.findRequiredViewAsType(source, R.id.oman_tender_activity_empty_textView, "field 'Tv_empty'", TextView.class);
    target.Pb_loadMore = Utils.findRequiredViewAsType(source, R.id.oman_tender_activity_progressBar, "field 'Pb_loadMore'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OmanTenderFragment target = this.target;
    // Nulling target first means a second unbind throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.Tv_empty = null;
    target.Pb_loadMore = null;
  }
}
