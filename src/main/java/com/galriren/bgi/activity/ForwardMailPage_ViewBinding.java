/*
 * Connects ForwardMailPage to its layout. Each view is looked up by id under a root, checked
 * against its field's type and stored in the activity's field. The seven clickable views get a
 * debouncing listener that forwards to the activity's onClick, and each is also kept here so
 * unbind can detach its listener. unbind may run only once: it clears the activity's fields and
 * listeners, and a second call throws.
 */
package com.galriren.bgi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galriren.bgi.R;

public class ForwardMailPage_ViewBinding implements Unbinder {
  private ForwardMailPage target;

  /**
   * These fields hold the clickable views only so that unbind can remove their listeners.
   */
  private View view2131296864;
  private View view2131296871;
  private View view2131296866;
  private View view2131296875;
  private View view2131296862;
  private View view2131296860;
  private View view2131296861;

  @UiThread
  public ForwardMailPage_ViewBinding(ForwardMailPage target) {
    // Uses the window's decor view as root, so the content view must already be set, as onCreate
    // does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForwardMailPage_ViewBinding(final ForwardMailPage target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the id is absent from
    // the layout.
    view = Utils.findRequiredView(source, R.id.forwardMail_back_layout, "field 'Rl_back' and method 'onClick'");
    target.Rl_back = Utils.castView(view, R.id.forwardMail_back_layout, "field 'Rl_back'", RelativeLayout.class);
    view2131296864 = view;
    // DebouncingOnClickListener ignores further taps until the current one has been handed back
    // through the main thread, which guards against rapid double taps such as on send.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forwardMail_send_layout, "field 'Rl_send' and method 'onClick'");
    target.Rl_send = Utils.castView(view, R.id.forwardMail_send_layout, "field 'Rl_send'", RelativeLayout.class);
    view2131296871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forwardMail_home_layout, "field 'Rl_home' and method 'onClick'");
    target.Rl_home = Utils.castView(view, R.id.forwardMail_home_layout, "field 'Rl_home'", RelativeLayout.class);
    view2131296866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forwardMail_to_layout, "field 'Rl_to' and method 'onClick'");
    target.Rl_to = Utils.castView(view, R.id.forwardMail_to_layout, "field 'Rl_to'", RelativeLayout.class);
    view2131296875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that take no clicks are looked up and type-checked in a single step.
    target.Tv_to = Utils.findRequiredViewAsType(source, R.id.forwardMail_to_textView, "field 'Tv_to'", TextView.class);
    view = Utils.findRequiredView(source, R.id.forwardMail_addRecipient_layout, "field 'Rl_addRecipient' and method 'onClick'");
    target.Rl_addRecipient = Utils.castView(view, R.id.forwardMail_addRecipient_layout, "field 'Rl_addRecipient'", RelativeLayout.class);
    view2131296862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.Et_subject = Utils.findRequiredViewAsType(source, R.id.forwardMail_subject_editText, "field 'Et_subject'", EditText.class);
    target.Et_message = Utils.findRequiredViewAsType(source, R.id.forwardMail_message_editText, "field 'Et_message'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forwardMail_EditInLine_textView, "field 'Tv_EditInLine' and method 'onClick'");
    target.Tv_EditInLine = Utils.castView(view, R.id.forwardMail_EditInLine_textView, "field 'Tv_EditInLine'", TextView.class);
    view2131296860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forwardMail_HideText_textView, "field 'Tv_HideText' and method 'onClick'");
    target.Tv_HideText = Utils.castView(view, R.id.forwardMail_HideText_textView, "field 'Tv_HideText'", TextView.class);
    view2131296861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.Et_inLineMessage = Utils.findRequiredViewAsType(source, R.id.forwardMail_inLine_Message_editText, "field 'Et_inLineMessage'", EditText.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.forwardMail_webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForwardMailPage target = this.target;
    // Clearing target first makes a second unbind throw here instead of touching views that are
    // already null.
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
    target.Tv_EditInLine = null;
    target.Tv_HideText = null;
    target.Et_inLineMessage = null;
    target.webView = null;

    // Listeners are removed so the views stop referring back to the activity.
    view2131296864.setOnClickListener(null);
    view2131296864 = null;
    view2131296871.setOnClickListener(null);
    view2131296871 = null;
    view2131296866.setOnClickListener(null);
    view2131296866 = null;
    view2131296875.setOnClickListener(null);
    view2131296875 = null;
    view2131296862.setOnClickListener(null);
    view2131296862 = null;
    view2131296860.setOnClickListener(null);
    view2131296860 = null;
    view2131296861.setOnClickListener(null);
    view2131296861 = null;
  }
}
