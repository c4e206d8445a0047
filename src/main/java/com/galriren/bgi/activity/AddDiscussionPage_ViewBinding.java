/*
 * Connects AddDiscussionPage's annotated fields to views found under a root view and sends clicks
 * on seven of them to the activity's single onClick. Each clickable view is also kept in a field
 * of its own so that unbind can detach its listener. unbind nulls the activity's view fields as
 * well and can succeed only once per binding.
 */
package com.galriren.bgi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galriren.bgi.R;

public class AddDiscussionPage_ViewBinding implements Unbinder {
  private AddDiscussionPage target;

  /**
   * These fields hold the clickable views only so unbind can remove their listeners afterwards.
   */
  private View view2131296762;

  private View view2131296767;

  private View view2131296771;

  private View view2131296760;

  private View view2131296764;

  private View view2131296768;

  private View view2131296763;

  @UiThread
  public AddDiscussionPage_ViewBinding(AddDiscussionPage target) {
    // The window's decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDiscussionPage_ViewBinding(final AddDiscussionPage target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, and castView checks the
    // view's type, so a layout mismatch fails at bind time instead of as a null later.
    view = Utils.findRequiredView(source, R.id.createDiscussion_back_layout, "field 'Rl_back' and method 'onClick'");
    target.Rl_back = Utils.castView(view, R.id.createDiscussion_back_layout, "field 'Rl_back'", RelativeLayout.class);
    view2131296762 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick; each listener
    // forwards to the shared onClick, which tells the views apart by identity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.createDiscussion_home_layout, "field 'Rl_home' and method 'onClick'");
    target.Rl_home = Utils.castView(view, R.id.createDiscussion_home_layout, "field 'Rl_home'", RelativeLayout.class);
    view2131296767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.createDiscussion_to_layout, "field 'Rl_to' and method 'onClick'");
    target.Rl_to = Utils.castView(view, R.id.createDiscussion_to_layout, "field 'Rl_to'", RelativeLayout.class);
    view2131296771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Tv_to, Et_topic and Et_comment get no click listener, so no view field is kept for them.
    target.Tv_to = Utils.findRequiredViewAsType(source, R.id.createDiscussion_to_textView, "field 'Tv_to'", TextView.class);
    view = Utils.findRequiredView(source, R.id.createDiscussion_addRecipient_layout, "field 'Rl_addRecipient' and method 'onClick'");
    target.Rl_addRecipient = Utils.castView(view, R.id.createDiscussion_addRecipient_layout, "field 'Rl_addRecipient'", RelativeLayout.class);
    view2131296760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.Et_topic = Utils.findRequiredViewAsType(source, R.id.createDiscussion_addTopic_editText, "field 'Et_topic'", EditText.class);
    target.Et_comment = Utils.findRequiredViewAsType(source, R.id.createDiscussion_addComment_editText, "field 'Et_comment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.createDiscussion_create_button, "field 'Rl_create' and method 'onClick'");
    target.Rl_create = Utils.castView(view, R.id.createDiscussion_create_button, "field 'Rl_create'", Button.class);
    view2131296764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.createDiscussion_reset_button, "field 'Rl_reset' and method 'onClick'");
    target.Rl_reset = Utils.castView(view, R.id.createDiscussion_reset_button, "field 'Rl_reset'", Button.class);
    view2131296768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.createDiscussion_cancel_button, "field 'Rl_cancel' and method 'onClick'");
    target.Rl_cancel = Utils.castView(view, R.id.createDiscussion_cancel_button, "field 'Rl_cancel'", Button.class);
    view2131296763 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDiscussionPage target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops it from holding the views after unbind.
    target.Rl_back = null;
    target.Rl_home = null;
    target.Rl_to = null;
    target.Tv_to = null;
    target.Rl_addRecipient = null;
    target.Et_topic = null;
    target.Et_comment = null;
    target.Rl_create = null;
    target.Rl_reset = null;
    target.Rl_cancel = null;

    // Removing each listener drops the views' references to these listeners, which hold the
    // activity.
    view2131296762.setOnClickListener(null);
    view2131296762 = null;
    view2131296767.setOnClickListener(null);
    view2131296767 = null;
    view2131296771.setOnClickListener(null);
    view2131296771 = null;
    view2131296760.setOnClickListener(null);
    view2131296760 = null;
    view2131296764.setOnClickListener(null);
    view2131296764 = null;
    view2131296768.setOnClickListener(null);
    view2131296768 = null;
    view2131296763.setOnClickListener(null);
    view2131296763 = null;
  }
}
