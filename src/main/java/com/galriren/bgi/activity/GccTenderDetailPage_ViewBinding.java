/*
 * Connects the tender detail screen to its layout by assigning forty views to fields of the screen
 * object. Twelve of these also get click listeners that forward to the screen's onClick with the
 * tapped view. Those twelve are the back, home and bizHub layouts, the headers of five collapsible
 * sections, and four document images. The sections are tender detail, location, authority, contact
 * details and document details. Each one has a clickable header, an arrow image and an
 * ExpandableLinearLayout. The first four sections also have an ExpandableHeightListView. unbind
 * clears every field and listener, and may run only once.
 */
package com.galriren.bgi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galriren.bgi.R;
import com.galriren.bgi.library.utils.ExpandableHeightListView;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;

/**
 * Keeps the screen and its twelve clickable views so unbind can undo the binding. The target
 * becomes null after the first unbind.
 */
public class GccTenderDetailPage_ViewBinding implements Unbinder {
  private GccTenderDetailPage target;

  /**
   * Each of the twelve View fields mirrors one clickable field of the screen. They stay here so
   * their listeners can be removed after the screen's fields are nulled.
   */
  private View viewGccDetailPageBackLayout;

  private View viewGccDetailPageHomeLayout;

  private View viewGccDetailPageBizHubLayout;

  private View viewGccDetailPageTenderDetailTopLayout;

  private View viewGccDetailPageTenderLocationTopLayout;

  private View viewGccDetailPageTenderAuthorityTopLayout;

  private View viewGccDetailPageContactDetailsTopLayout;

  private View viewGccDetailPageDocumentDetailsTopLayout;

  private View viewGccDetailPageSupportingDocumentPdf1;

  private View viewGccDetailPageSupportingDocumentPdf2;

  private View viewGccDetailPageSupportingDocumentPdf3;

  private View viewGccDetailPageSupportingDocumentPdfMore;

  @UiThread
  public GccTenderDetailPage_ViewBinding(GccTenderDetailPage target) {
    // Uses the window's decor view as the search root, so this works only after the screen has set
    // its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GccTenderDetailPage_ViewBinding(final GccTenderDetailPage target, View source) {
    // The target is stored first, so unbind can later find it even though the views are assigned
    // afterwards.
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException if the id is absent from source, and
    // castView throws if the view is not a RelativeLayout. Either way the constructor stops,
    // leaving fields set so far assigned and later ones null.
    view = Utils.findRequiredView(source, R.id.gccDetailPage_back_layout, "field 'Rl_back' and method 'onClick'");
    target.Rl_back = Utils.castView(view, R.id.gccDetailPage_back_layout, "field 'Rl_back'", RelativeLayout.class);
    viewGccDetailPageBackLayout = view;
    // The debouncing listener ignores clicks that come before the main thread's next pass, so a
    // double tap calls onClick once. The same single onClick serves all twelve clickable views and
    // must branch on the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gccDetailPage_home_layout, "field 'Rl_home' and method 'onClick'");
    target.Rl_home = Utils.castView(view, R.id.gccDetailPage_home_layout, "field 'Rl_home'", RelativeLayout.class);
    viewGccDetailPageHomeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gccDetailPage_bizHub_layout, "field 'Rl_bizHub' and method 'onClick'");
    target.Rl_bizHub = Utils.castView(view, R.id.gccDetailPage_bizHub_layout, "field 'Rl_bizHub'", RelativeLayout.class);
    viewGccDetailPageBizHubLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These value and label text views get no listener. Each lookup only checks that the id exists
    // and is a TextView.
    target.Tv_organizationName = Utils.findRequiredViewAsType(source, R.id.gccDetailPage_organization_textView, "field 'Tv_organizationName'", TextView.class);
    target.Tv_name = Utils.findRequiredViewAsType(source, R.id.gccDetailPage_name_textView, "field 'Tv_name'", TextView.class);
    target.Tv_countryName = Utils.findRequiredViewAsType(source, R.id.gccDetailPage_countryName_textView, "field 'Tv_countryName'", TextView.class);
    target.Iv_countryFlag = Utils.findRequiredViewAsType(source, R.id.gccDetailPage_countryFlag_imageView, "field 'Iv_countryFlag'", ImageView.class);
    target.Tv_status = Utils.findRequiredViewAsType(source, R.id.gccDetailPage_status_textView, "field 'Tv_status'", TextView.class);
    target.Tv_category = Utils.findRequiredViewAsType(source, R.id.gccDetailPage_category_textView, "field 'Tv_category'", TextView.class);
    target.Tv_productName = Utils.findRequiredViewAsType(source, R.id.gccDetailPage_product_textView, "field 'Tv_productName'", TextView.class);
    target.Tv_organizationNameLabel = Utils.findRequiredViewAsType(source, R.id.gccDetailPage_organization_label, "field 'Tv_organizationNameLabel'", TextView.class);
    target.Tv_statusLabel = Utils.findRequiredViewAsType(source, R.id.gccDetailPage_status_label, "field 'Tv_statusLabel'", TextView.class);
    target.Tv_categoryLabel = Utils.findRequiredViewAsType(source, R.id.gccDetailPage_category_label, "field 'Tv_categoryLabel'", TextView.class);
    target.Tv_productNameLabel = Utils.findRequiredViewAsType(source, R.id.gccDetailPage_product_label, "field 'Tv_productNameLabel'", TextView.class);
    // Start of the tender detail section. The header layout is clickable, and the arrow,
    // expandable layout and list view that follow belong to it. The location, authority and
    // contact details sections below repeat this four-view pattern with their own ids.
    view = Utils.findRequiredView(source, R.id.gccDetailPage_tenderDetail_top_layout, "field 'Rl_tenderDetail' and method 'onClick'");
    target.Rl_tenderDetail = Utils.castView(view, R.id.gccDetailPage_tenderDetail_top_layout, "field 'Rl_tenderDetail'", RelativeLayout.class);
    viewGccDetailPageTenderDetailTopLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.Iv_tenderDetailArrow = Utils.findRequiredViewAsType(source, R.id.gccDetailPage_tenderDetail_arrow, "field 'Iv_tenderDetailArrow'", ImageView.class);
    // Typed as ExpandableLinearLayout from the expandablelayout library, so the screen can call
    // its expand and collapse methods directly.
    target.expandable_tenderDetail = Utils.findRequiredViewAsType(source, R.id.gccDetailPage_tenderDetail_expandableLayout, "field 'expandable_tenderDetail'", ExpandableLinearLayout.class);
    // The list view's class is ExpandableHeightListView, which lets the list sit inside the
    // expandable layout.
    target.tenderDetail_ListView = Utils.findRequiredViewAsType(source, R.id.gccDetailPage_tenderDetail_listView, "field 'tenderDetail_ListView'", ExpandableHeightListView.class);
    // Location section header, bound and listened to in the same way as the tender detail header.
    view = Utils.findRequiredView(source, R.id.gccDetailPage_tenderLocation_top_layout, "field 'Rl_tenderLocation' and method 'onClick'");
    target.Rl_tenderLocation = Utils.castView(view, R.id.gccDetailPage_tenderLocation_top_layout, "field 'Rl_tenderLocation'", RelativeLayout.class);
    viewGccDetailPageTenderLocationTopLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.Iv_tenderLocationArrow = Utils.findRequiredViewAsType(source, R.id.gccDetailPage_tenderLocation_arrow, "field 'Iv_tenderLocationArrow'", ImageView.class);
    target.expandable_tenderLocation = Utils.findRequiredViewAsType(source, R.id.gccDetailPage_tenderLocation_expandableLayout, "field 'expandable_tenderLocation'", ExpandableLinearLayout.class);
    target.tenderLocation_ListView = Utils.findRequiredViewAsType(source, R.id.gccDetailPage_tenderLocation_listView, "field 'tenderLocation_ListView'", ExpandableHeightListView.class);
    // Authority section header, with the same pattern of header, arrow, expandable layout and
    // list.
    view = Utils.findRequiredView(source, R.id.gccDetailPage_tenderAuthority_top_layout, "field 'Rl_tenderAuthority' and method 'onClick'");
    target.Rl_tenderAuthority = Utils.castView(view, R.id.gccDetailPage_tenderAuthority_top_layout, "field 'Rl_tenderAuthority'", RelativeLayout.class);
    viewGccDetailPageTenderAuthorityTopLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.Iv_tenderAuthorityArrow = Utils.findRequiredViewAsType(source, R.id.gccDetailPage_tenderAuthority_arrow, "field 'Iv_tenderAuthorityArrow'", ImageView.class);
    target.expandable_tenderAuthority = Utils.findRequiredViewAsType(source, R.id.gccDetailPage_tenderAuthority_expandableLayout, "field 'expandable_tenderAuthority'", ExpandableLinearLayout.class);
    target.tenderAuthority_ListView = Utils.findRequiredViewAsType(source, R.id.gccDetailPage_tenderAuthority_listView, "field 'tenderAuthority_ListView'", ExpandableHeightListView.class);
    // Contact details section header. This is the last section that has a list view.
    view = Utils.findRequiredView(source, R.id.gccDetailPage_contactDetails_top_layout, "field 'Rl_contactDetails' and method 'onClick'");
    target.Rl_contactDetails = Utils.castView(view, R.id.gccDetailPage_contactDetails_top_layout, "field 'Rl_contactDetails'", RelativeLayout.class);
    viewGccDetailPageContactDetailsTopLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.Iv_contactDetailsArrow = Utils.findRequiredViewAsType(source, R.id.gccDetailPage_contactDetails_arrow, "field 'Iv_contactDetailsArrow'", ImageView.class);
    target.expandable_contactDetails = Utils.findRequiredViewAsType(source, R.id.gccDetailPage_contactDetails_expandableLayout, "field 'expandable_contactDetails'", ExpandableLinearLayout.class);
    target.contactDetails_ListView = Utils.findRequiredViewAsType(source, R.id.gccDetailPage_contactDetails_listView, "field 'contactDetails_ListView'", ExpandableHeightListView.class);
    // The document details section has no list view. Its expandable layout holds two labels, four
    // clickable document images and a submission date text.
    view = Utils.findRequiredView(source, R.id.gccDetailPage_documentDetails_top_layout, "field 'Rl_documentDetails' and method 'onClick'");
    target.Rl_documentDetails = Utils.castView(view, R.id.gccDetailPage_documentDetails_top_layout, "field 'Rl_documentDetails'", RelativeLayout.class);
    viewGccDetailPageDocumentDetailsTopLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.Iv_documentDetailsArrow = Utils.findRequiredViewAsType(source, R.id.gccDetailPage_documentDetails_arrow, "field 'Iv_documentDetailsArrow'", ImageView.class);
    target.expandable_documentDetails = Utils.findRequiredViewAsType(source, R.id.gccDetailPage_documentDetails_expandableLayout, "field 'expandable_documentDetails'", ExpandableLinearLayout.class);
    target.Tv_supportingDocumentLabel = Utils.findRequiredViewAsType(source, R.id.gccDetailPage_supportingDocument_label, "field 'Tv_supportingDocumentLabel'", TextView.class);
    target.Tv_submissionDateLabel = Utils.findRequiredViewAsType(source, R.id.gccDetailPage_submissionDate_label, "field 'Tv_submissionDateLabel'", TextView.class);
    // The first of three single-document images. Clicks reach onClick like the section headers, so
    // onClick must compare the view against Iv_pdf1, Iv_pdf2 and Iv_pdf3 to know which document
    // was chosen.
    view = Utils.findRequiredView(source, R.id.gccDetailPage_supportingDocument_pdf1, "field 'Iv_pdf1' and method 'onClick'");
    target.Iv_pdf1 = Utils.castView(view, R.id.gccDetailPage_supportingDocument_pdf1, "field 'Iv_pdf1'", ImageView.class);
    viewGccDetailPageSupportingDocumentPdf1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gccDetailPage_supportingDocument_pdf2, "field 'Iv_pdf2' and method 'onClick'");
    target.Iv_pdf2 = Utils.castView(view, R.id.gccDetailPage_supportingDocument_pdf2, "field 'Iv_pdf2'", ImageView.class);
    viewGccDetailPageSupportingDocumentPdf2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gccDetailPage_supportingDocument_pdf3, "field 'Iv_pdf3' and method 'onClick'");
    target.Iv_pdf3 = Utils.castView(view, R.id.gccDetailPage_supportingDocument_pdf3, "field 'Iv_pdf3'", ImageView.class);
    viewGccDetailPageSupportingDocumentPdf3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A fourth clickable image, separate from the three numbered ones and forwarded to the same
    // onClick.
    view = Utils.findRequiredView(source, R.id.gccDetailPage_supportingDocument_pdfMore, "field 'Iv_pdfMore' and method 'onClick'");
    target.Iv_pdfMore = Utils.castView(view, R.id.gccDetailPage_supportingDocument_pdfMore, "field 'Iv_pdfMore'", ImageView.class);
    viewGccDetailPageSupportingDocumentPdfMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound last but independent of the order above. Each lookup searches source on its own.
    target.Tv_submissionDate = Utils.findRequiredViewAsType(source, R.id.gccDetailPage_submissionDate_textView, "field 'Tv_submissionDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GccTenderDetailPage target = this.target;
    // A second call finds target already null and throws, instead of running the nulling below on
    // a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All forty fields assigned in the constructor are nulled here. A field added to the
    // constructor needs a matching line here, or the screen keeps that view.
    target.Rl_back = null;
    target.Rl_home = null;
    target.Rl_bizHub = null;
    target.Tv_organizationName = null;
    target.Tv_name = null;
    target.Tv_countryName = null;
    target.Iv_countryFlag = null;
    target.Tv_status = null;
    target.Tv_category = null;
    target.Tv_productName = null;
    target.Tv_organizationNameLabel = null;
    target.Tv_statusLabel = null;
    target.Tv_categoryLabel = null;
    target.Tv_productNameLabel = null;
    target.Rl_tenderDetail = null;
    target.Iv_tenderDetailArrow = null;
    target.expandable_tenderDetail = null;
    target.tenderDetail_ListView = null;
    target.Rl_tenderLocation = null;
    target.Iv_tenderLocationArrow = null;
    target.expandable_tenderLocation = null;
    target.tenderLocation_ListView = null;
    target.Rl_tenderAuthority = null;
    target.Iv_tenderAuthorityArrow = null;
    target.expandable_tenderAuthority = null;
    target.tenderAuthority_ListView = null;
    target.Rl_contactDetails = null;
    target.Iv_contactDetailsArrow = null;
    target.expandable_contactDetails = null;
    target.contactDetails_ListView = null;
    target.Rl_documentDetails = null;
    target.Iv_documentDetailsArrow = null;
    target.expandable_documentDetails = null;
    target.Tv_supportingDocumentLabel = null;
    target.Tv_submissionDateLabel = null;
    target.Iv_pdf1 = null;
    target.Iv_pdf2 = null;
    target.Iv_pdf3 = null;
    target.Iv_pdfMore = null;
    target.Tv_submissionDate = null;

    // The listeners hold the screen through the captured target. Removing them before dropping the
    // view fields breaks that reference. Each field is dereferenced, so this relies on the
    // constructor having finished.
    viewGccDetailPageBackLayout.setOnClickListener(null);
    viewGccDetailPageBackLayout = null;
    viewGccDetailPageHomeLayout.setOnClickListener(null);
    viewGccDetailPageHomeLayout = null;
    viewGccDetailPageBizHubLayout.setOnClickListener(null);
    viewGccDetailPageBizHubLayout = null;
    viewGccDetailPageTenderDetailTopLayout.setOnClickListener(null);
    viewGccDetailPageTenderDetailTopLayout = null;
    viewGccDetailPageTenderLocationTopLayout.setOnClickListener(null);
    viewGccDetailPageTenderLocationTopLayout = null;
    viewGccDetailPageTenderAuthorityTopLayout.setOnClickListener(null);
    viewGccDetailPageTenderAuthorityTopLayout = null;
    viewGccDetailPageContactDetailsTopLayout.setOnClickListener(null);
    viewGccDetailPageContactDetailsTopLayout = null;
    viewGccDetailPageDocumentDetailsTopLayout.setOnClickListener(null);
    viewGccDetailPageDocumentDetailsTopLayout = null;
    viewGccDetailPageSupportingDocumentPdf1.setOnClickListener(null);
    viewGccDetailPageSupportingDocumentPdf1 = null;
    viewGccDetailPageSupportingDocumentPdf2.setOnClickListener(null);
    viewGccDetailPageSupportingDocumentPdf2 = null;
    viewGccDetailPageSupportingDocumentPdf3.setOnClickListener(null);
    viewGccDetailPageSupportingDocumentPdf3 = null;
    viewGccDetailPageSupportingDocumentPdfMore.setOnClickListener(null);
    viewGccDetailPageSupportingDocumentPdfMore = null;
  }
}
