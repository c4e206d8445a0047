/*
 * Connects a GccTenderSearchPage's views to its fields and sends clicks on its back and search
 * layouts to the page's onClick. The constructor finds each view by resource id under a source
 * view and casts it to the field's declared type, so a missing or mistyped view fails at bind
 * time. The two clickable views are kept so that unbind can detach their listeners. unbind may run
 * only once, because it clears target before nulling the fields.
 */
package com.galriren.bgi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galriren.bgi.R;

public class GccTenderSearchPage_ViewBinding implements Unbinder {
  private GccTenderSearchPage target;

  private View view2131297495;

  private View view2131297501;

  @UiThread
  public GccTenderSearchPage_ViewBinding(GccTenderSearchPage target) {
    // The decor view is used as the lookup root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GccTenderSearchPage_ViewBinding(final GccTenderSearchPage target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tenderSearch_back_layout, "field 'Rl_back' and method 'onClick'");
    target.Rl_back = Utils.castView(view, R.id.tenderSearch_back_layout, "field 'Rl_back'", RelativeLayout.class);
    view2131297495 = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tenderSearch_search_layout, "field 'Rl_search' and method 'onClick'");
    target.Rl_search = Utils.castView(view, R.id.tenderSearch_search_layout, "field 'Rl_search'", RelativeLayout.class);
    view2131297501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views get no listener, so unbind only nulls their fields.
    target.Et_search = Utils.findRequiredViewAsType(source, R.id.tenderSearch_search_edittext, "field 'Et_search'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.tenderSearch_listView, "field 'listView'", ListView.class);
    target.Tv_empty = Utils.findRequiredViewAsType(source, R.id.tenderSearch_empty_textView, "field 'Tv_empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GccTenderSearchPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above instead of nulling
    // the fields twice.
    this.target = null;

    target.Rl_back = null;
    target.Rl_search = null;
    target.Et_search = null;
    target.listView = null;
    target.Tv_empty = null;

    // Removing the listeners drops the anonymous classes' reference to target, which is the
    // activity.
    view2131297495.setOnClickListener(null);
    view2131297495 = null;
    view2131297501.setOnClickListener(null);
    view2131297501 = null;
  }
}
