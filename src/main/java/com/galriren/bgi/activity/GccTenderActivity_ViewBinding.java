/*
 * Connects the tender list activity to its layout by looking up fifteen views and storing each in
 * a field of the activity. The drawer, search and home layouts also get click listeners that pass
 * the tapped view to the activity's onClick. unbind reverses this: it clears the activity's fields
 * and then removes those three listeners. It can run only once per binding.
 */
package com.galriren.bgi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galriren.bgi.R;
import com.galriren.bgi.library.utils.HorizontalListView;

/**
 * Holds the bound activity until unbind. A null target is how a second unbind is detected.
 */
public class GccTenderActivity_ViewBinding implements Unbinder {
  private GccTenderActivity target;

  /**
   * The clickable views are kept here as well as in the activity, because unbind needs them to
   * remove the listeners after the activity's own fields are nulled.
   */
  private View viewGccTenderDrawerLayout;

  private View viewGccTenderSearchLayout;

  private View viewGccTenderHomeLayout;

  @UiThread
  public GccTenderActivity_ViewBinding(GccTenderActivity target) {
    // Searches the window's decor view, so the activity must already have set its content view. A
    // missing id makes findRequiredView throw an IllegalStateException whose message uses the
    // description string.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GccTenderActivity_ViewBinding(final GccTenderActivity target, View source) {
    this.target = target;

    View view;
    // The view is found once, cast to RelativeLayout into the activity field, then kept locally
    // for unbind. castView throws if the layout holds another widget type under that id.
    view = Utils.findRequiredView(source, R.id.gcc_tender_drawer_layout, "field 'Rl_drawer' and method 'onClick'");
    target.Rl_drawer = Utils.castView(view, R.id.gcc_tender_drawer_layout, "field 'Rl_drawer'", RelativeLayout.class);
    viewGccTenderDrawerLayout = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread runs again, so a
    // fast double tap reaches onClick once. Passing the view lets onClick tell the three layouts
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gcc_tender_search_layout, "field 'Rl_search' and method 'onClick'");
    target.Rl_search = Utils.castView(view, R.id.gcc_tender_search_layout, "field 'Rl_search'", RelativeLayout.class);
    viewGccTenderSearchLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gcc_tender_home_layout, "field 'Rl_home' and method 'onClick'");
    target.Rl_home = Utils.castView(view, R.id.gcc_tender_home_layout, "field 'Rl_home'", RelativeLayout.class);
    viewGccTenderHomeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining twelve views get no listener. They are only looked up and type-checked against
    // the class given.
    target.Tv_notificationCount = Utils.findRequiredViewAsType(source, R.id.gcc_tender_notificationCount_textView, "field 'Tv_notificationCount'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.gcc_tender_activity_listView, "field 'listView'", ListView.class);
    target.Tv_empty = Utils.findRequiredViewAsType(source, R.id.gcc_tender_activity_empty_textView, "field 'Tv_empty'", TextView.class);
    target.Pb_loadMore = Utils.findRequiredViewAsType(source, R.id.gcc_tender_activity_progressBar, "field 'Pb_loadMore'", ProgressBar.class);
    target.horizontalListView = Utils.findRequiredViewAsType(source, R.id.gcc_tender_category_horizontalListView, "field 'horizontalListView'", HorizontalListView.class);
    target.Iv_shadow = Utils.findRequiredViewAsType(source, R.id.gcc_tender_category_shadow_image, "field 'Iv_shadow'", ImageView.class);
    target.Rl_expiryDate = Utils.findRequiredViewAsType(source, R.id.gcc_tender_category_expiryDate_main_layout, "field 'Rl_expiryDate'", RelativeLayout.class);
    target.Tv_expiryDate = Utils.findRequiredViewAsType(source, R.id.gcc_tender_expiryDate_textView, "field 'Tv_expiryDate'", TextView.class);
    target.Rl_gccTenderExpiry = Utils.findRequiredViewAsType(source, R.id.gcc_tender_categoryExpiry_main_layout, "field 'Rl_gccTenderExpiry'", RelativeLayout.class);
    target.Rl_tenderAvailable = Utils.findRequiredViewAsType(source, R.id.gcc_tender_available_main_layout, "field 'Rl_tenderAvailable'", RelativeLayout.class);
    target.Rl_tenderExpired = Utils.findRequiredViewAsType(source, R.id.gcc_tender_expired_main_layout, "field 'Rl_tenderExpired'", RelativeLayout.class);
    target.Tv_tenderExpiryMsg = Utils.findRequiredViewAsType(source, R.id.gcc_tender_expired_message_textView, "field 'Tv_tenderExpiryMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GccTenderActivity target = this.target;
    // Unbinding twice is a programming error, so it fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these stops the activity from holding on to its views after teardown.
    target.Rl_drawer = null;
    target.Rl_search = null;
    target.Rl_home = null;
    target.Tv_notificationCount = null;
    target.listView = null;
    target.Tv_empty = null;
    target.Pb_loadMore = null;
    target.horizontalListView = null;
    target.Iv_shadow = null;
    target.Rl_expiryDate = null;
    target.Tv_expiryDate = null;
    target.Rl_gccTenderExpiry = null;
    target.Rl_tenderAvailable = null;
    target.Rl_tenderExpired = null;
    target.Tv_tenderExpiryMsg = null;

    // Each listener captures the activity, so a view left with its listener would keep the
    // activity reachable. The view fields are dereferenced here, so they must still be set.
    viewGccTenderDrawerLayout.setOnClickListener(null);
    viewGccTenderDrawerLayout = null;
    viewGccTenderSearchLayout.setOnClickListener(null);
    viewGccTenderSearchLayout = null;
    viewGccTenderHomeLayout.setOnClickListener(null);
    viewGccTenderHomeLayout = null;
  }
}
