/*
 * Connects an OmanTenderSearchPage to its layout: the constructor finds five views by id, stores
 * them in the page's bound fields, and sends clicks on the back and search layouts to the page's
 * onClick; unbind clears the fields and detaches the two listeners. Searching from the window's
 * decor view needs the content view to be set first, which the page does before calling
 * ButterKnife.bind.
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

public class OmanTenderSearchPage_ViewBinding extends Object implements Unbinder {
    private OmanTenderSearchPage target;
    /**
     * Keeps each view that was given a listener, so unbind can remove the listener after the
     * page's fields are nulled.
     */
    private View view2131297495;
    private View view2131297501;

    @UiThread
    public OmanTenderSearchPage_ViewBinding(OmanTenderSearchPage target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OmanTenderSearchPage_ViewBinding(final OmanTenderSearchPage target, View source) {
        this.target = target;

        // Binding fails with an exception naming the quoted field if the id is missing or the view
        // has another type.
        View view = Utils.findRequiredView(source, R.id.tenderSearch_back_layout, "field 'Rl_back' and method 'onClick'");
        target.Rl_back = Utils.castView(view, R.id.tenderSearch_back_layout, "field 'Rl_back'", RelativeLayout.class);
        view2131297495 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tenderSearch_search_layout, "field 'Rl_search' and method 'onClick'");
        target.Rl_search = Utils.castView(view, R.id.tenderSearch_search_layout, "field 'Rl_search'", RelativeLayout.class);
        view2131297501 = view;
        // Both listeners call the same onClick; the page tells them apart by comparing the view
        // with Rl_back and Rl_search.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.Et_search = Utils.findRequiredViewAsType(source, R.id.tenderSearch_search_edittext, "field 'Et_search'", EditText.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.tenderSearch_listView, "field 'listView'", ListView.class);
        target.Tv_empty = Utils.findRequiredViewAsType(source, R.id.tenderSearch_empty_textView, "field 'Tv_empty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OmanTenderSearchPage target = this.target;
        // Unbinding twice throws here instead of failing later on nulled fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.Rl_back = null;
        target.Rl_search = null;
        target.Et_search = null;
        target.listView = null;
        target.Tv_empty = null;

        view2131297495.setOnClickListener(null);
        view2131297495 = null;
        view2131297501.setOnClickListener(null);
        view2131297501 = null;
    }
}
