/*
 * Connects a GccTenderPdfViewMore screen's views to its fields and sends clicks on its back and
 * home layouts to the screen's onClick. The constructor finds each view by resource id under a
 * source view and casts it to the field's type. It keeps both clickable views so that unbind can
 * detach their listeners. unbind may run only once: it clears target first, so a second call
 * throws IllegalStateException.
 */
package com.galriren.bgi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galriren.bgi.R;

public class GccTenderPdfViewMore_ViewBinding implements Unbinder {
  private GccTenderPdfViewMore target;

  private View view2131297014;

  private View view2131297017;

  @UiThread
  public GccTenderPdfViewMore_ViewBinding(GccTenderPdfViewMore target) {
    // The decor view is used as the lookup root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GccTenderPdfViewMore_ViewBinding(final GccTenderPdfViewMore target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.gccPdfMore_back_layout, "field 'Rl_back' and method 'onClick'");
    target.Rl_back = Utils.castView(view, R.id.gccPdfMore_back_layout, "field 'Rl_back'", RelativeLayout.class);
    view2131297014 = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gccPdfMore_home_layout, "field 'Rl_home' and method 'onClick'");
    target.Rl_home = Utils.castView(view, R.id.gccPdfMore_home_layout, "field 'Rl_home'", RelativeLayout.class);
    view2131297017 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gccPdfMore_gridView, "field 'gridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GccTenderPdfViewMore target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above instead of nulling
    // the fields twice.
    this.target = null;

    target.Rl_back = null;
    target.Rl_home = null;
    target.gridView = null;

    // Removing the listeners drops the anonymous classes' reference to target, which is the
    // activity.
    view2131297014.setOnClickListener(null);
    view2131297014 = null;
    view2131297017.setOnClickListener(null);
    view2131297017 = null;
  }
}
