/*
 * Connects a MailAddressSearchPage to the views of its layout: the constructor finds eight views
 * by resource id, stores them in the page's fields, and routes clicks on four layouts to the
 * page's onClick, while unbind undoes all of it. The one-argument constructor searches from the
 * page's window decor view, so it must run after the page's content view is set. The four view
 * fields keep the views that got listeners, so unbind can detach them later; unbind may run once,
 * and a second call throws.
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

public class MailAddressSearchPage_ViewBinding extends Object implements Unbinder {
    /**
     * Page being bound; unbind sets this to null, which marks the bindings as cleared.
     */
    private MailAddressSearchPage target;
    private View view2131297375;
    private View view2131297381;
    private View view2131297382;
    private View view2131297374;

    @UiThread
    public MailAddressSearchPage_ViewBinding(MailAddressSearchPage target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MailAddressSearchPage_ViewBinding(final MailAddressSearchPage target, View source) {
        this.target = target;

        // findRequiredView throws an exception naming the quoted field and method if the id is
        // absent from the layout, so a layout missing any of these ids stops binding here.
        View view = Utils.findRequiredView(source, R.id.searchMailAddress_back_layout, "field 'Rl_back' and method 'onClick'");
        target.Rl_back = Utils.castView(view, R.id.searchMailAddress_back_layout, "field 'Rl_back'", RelativeLayout.class);
        view2131297375 = view;
        // Each clickable layout forwards to the same onClick, which must tell the sources apart by
        // the view it receives; the debouncing listener drops a repeat click that arrives before
        // the previous one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without a click method are found and cast in one call; the cast fails with a
        // named-field error if the view has another type.
        target.Et_search = Utils.findRequiredViewAsType(source, R.id.searchMailAddress_search_editText, "field 'Et_search'", EditText.class);
        view = Utils.findRequiredView(source, R.id.searchMailAddress_search_layout, "field 'Rl_search' and method 'onClick'");
        target.Rl_search = Utils.castView(view, R.id.searchMailAddress_search_layout, "field 'Rl_search'", RelativeLayout.class);
        view2131297381 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.listView = Utils.findRequiredViewAsType(source, R.id.searchMailAddress_listView, "field 'listView'", ListView.class);
        target.Tv_empty = Utils.findRequiredViewAsType(source, R.id.searchMailAddress_listView_empty, "field 'Tv_empty'", TextView.class);
        view = Utils.findRequiredView(source, R.id.searchMailAddress_selectAll_layout, "field 'Rl_selectAll' and method 'onClick'");
        target.Rl_selectAll = Utils.castView(view, R.id.searchMailAddress_selectAll_layout, "field 'Rl_selectAll'", RelativeLayout.class);
        view2131297382 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.Tv_selectAll = Utils.findRequiredViewAsType(source, R.id.searchMailAddress_selectAll_textView, "field 'Tv_selectAll'", TextView.class);
        view = Utils.findRequiredView(source, R.id.searchMailAddress_add_layout, "field 'Rl_add' and method 'onClick'");
        target.Rl_add = Utils.castView(view, R.id.searchMailAddress_add_layout, "field 'Rl_add'", RelativeLayout.class);
        view2131297374 = view;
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
        MailAddressSearchPage target = this.target;
        // A second unbind stops here rather than working on fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.Rl_back = null;
        target.Et_search = null;
        target.Rl_search = null;
        target.listView = null;
        target.Tv_empty = null;
        target.Rl_selectAll = null;
        target.Tv_selectAll = null;
        target.Rl_add = null;

        // Listeners are removed through the stored views, because the page's fields were nulled
        // above and can no longer reach them.
        view2131297375.setOnClickListener(null);
        view2131297375 = null;
        view2131297381.setOnClickListener(null);
        view2131297381 = null;
        view2131297382.setOnClickListener(null);
        view2131297382 = null;
        view2131297374.setOnClickListener(null);
        view2131297374 = null;
    }
}
