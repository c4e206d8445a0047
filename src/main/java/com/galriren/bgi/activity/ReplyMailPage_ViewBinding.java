/*
 * Binds the views of a ReplyMailPage layout to the page's fields and sends taps on seven of them
 * to the page's single onClick method; unbind later undoes both. The two-argument constructor does
 * every lookup under the given root view and casts each result to RelativeLayout, TextView,
 * EditText or WebView. Utils throws, quoting the field text, if a required view is missing or is
 * of another type. Each clickable view is also kept in one of the view fields so that unbind can
 * detach its listener. After construction unbind may be called once; a second call throws
 * IllegalStateException.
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

public class ReplyMailPage_ViewBinding implements Unbinder {
    /**
     * The page whose fields are filled in. unbind sets it to null, and that null is how a repeated
     * unbind is detected.
     */
    private ReplyMailPage target;

    /**
     * Clickable views, held only so unbind can clear their listeners. The five views without a
     * listener are not kept here.
     */
    private View view2131296864;
    private View view2131296862;
    private View view2131296866;
    private View view2131296875;
    private View view2131296871;
    private View view2131296860;
    private View view2131296861;

    @UiThread
    public ReplyMailPage_ViewBinding(ReplyMailPage target) {
        // Searches the whole window from its decor view, so the page's content view must be set
        // before this runs or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReplyMailPage_ViewBinding(final ReplyMailPage target, View source) {
        this.target = target;

        View view;
        // The quoted description only feeds the exception message thrown when the id is missing or
        // the view is of another class.
        view = Utils.findRequiredView(source, R.id.forwardMail_back_layout, "field 'Rl_back' and method 'onClick'");
        target.Rl_back = Utils.castView(view, R.id.forwardMail_back_layout, "field 'Rl_back'", RelativeLayout.class);
        view2131296864 = view;
        // All seven listeners call the same target.onClick with the tapped view, so that method
        // must tell the controls apart by the view it receives. The debouncing base class filters
        // rapid repeat taps before doClick runs.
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
        // Views used only for display or input are bound without a listener and are not stored in
        // this class.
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
        // The target is read and then nulled before any field is cleared, so a second unbind fails
        // at the check instead of clearing again.
        ReplyMailPage target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the page's fields drops its references to these views.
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

        // Removing each listener drops the view's reference to the page, which is held through its
        // anonymous listener; then the stored view is released.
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
