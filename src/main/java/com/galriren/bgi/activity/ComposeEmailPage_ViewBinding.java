/*
 * Binds ComposeEmailPage's views. It looks up each required view by ID under the given root, casts
 * it, and stores it in the activity's field. The five clickable layouts are routed to the
 * activity's single onClick through debouncing listeners. The one-argument constructor searches
 * the window's decor view, so setContentView must have run first. unbind undoes all of this once,
 * clearing the fields and removing the listeners.
 */
package com.galriren.bgi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galriren.bgi.R;

public class ComposeEmailPage_ViewBinding implements Unbinder {
  private ComposeEmailPage target;

  /**
   * Kept only so that unbind can detach the listeners set on these layouts.
   */
  private View backLayoutView;
  private View sendLayoutView;
  private View homeLayoutView;
  private View toLayoutView;
  private View addRecipientLayoutView;

  @UiThread
  public ComposeEmailPage_ViewBinding(ComposeEmailPage target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComposeEmailPage_ViewBinding(final ComposeEmailPage target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field and method when the ID is absent, so a
    // layout missing any of these views stops binding.
    view = Utils.findRequiredView(source, R.id.composeMail_back_layout, "field 'Rl_back' and method 'onClick'");
    target.Rl_back = Utils.castView(view, R.id.composeMail_back_layout, "field 'Rl_back'", RelativeLayout.class);
    backLayoutView = view;
    // The debouncing listener drops a click that arrives before the previous click's handling has
    // finished on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.composeMail_send_layout, "field 'Rl_send' and method 'onClick'");
    target.Rl_send = Utils.castView(view, R.id.composeMail_send_layout, "field 'Rl_send'", RelativeLayout.class);
    sendLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.composeMail_home_layout, "field 'Rl_home' and method 'onClick'");
    target.Rl_home = Utils.castView(view, R.id.composeMail_home_layout, "field 'Rl_home'", RelativeLayout.class);
    homeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.composeMail_to_layout, "field 'Rl_to' and method 'onClick'");
    target.Rl_to = Utils.castView(view, R.id.composeMail_to_layout, "field 'Rl_to'", RelativeLayout.class);
    toLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Tv_to and the two text fields are only found and cast; they get no listener.
    target.Tv_to = Utils.findRequiredViewAsType(source, R.id.composeMail_to_textView, "field 'Tv_to'", TextView.class);
    view = Utils.findRequiredView(source, R.id.composeMail_addRecipient_layout, "field 'Rl_addRecipient' and method 'onClick'");
    target.Rl_addRecipient = Utils.castView(view, R.id.composeMail_addRecipient_layout, "field 'Rl_addRecipient'", RelativeLayout.class);
    addRecipientLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.Et_subject = Utils.findRequiredViewAsType(source, R.id.composeMail_subject_editText, "field 'Et_subject'", EditText.class);
    target.Et_message = Utils.findRequiredViewAsType(source, R.id.composeMail_message_editText, "field 'Et_message'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComposeEmailPage target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Rl_back = null;
    target.Rl_send = null;
    target.Rl_home = null;
    target.Rl_to = null;
    target.Tv_to = null;
    target.Rl_addRecipient = null;
    target.Et_subject = null;
    target.Et_message = null;

    // Removing the listeners stops the views from calling into the activity after unbinding.
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    sendLayoutView.setOnClickListener(null);
    sendLayoutView = null;
    homeLayoutView.setOnClickListener(null);
    homeLayoutView = null;
    toLayoutView.setOnClickListener(null);
    toLayoutView = null;
    addRecipientLayoutView.setOnClickListener(null);
    addRecipientLayoutView = null;
  }
}
