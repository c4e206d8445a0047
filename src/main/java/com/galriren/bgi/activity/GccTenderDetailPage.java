/*
 * Shows one tender's details, built by pairing field labels stored in SessionManager with values
 * fetched from a web service by POST. initialize reads the labels, the tender id from the
 * "TenderId" intent extra and the user and company ids from default shared preferences. It calls
 * postRequest only when a network connection exists and common labels are present. The response
 * callback fills six value lists, writes the header text through setData, decodes the document
 * links and gives four section lists their adapters. It then initialises the five expandable
 * sections. onClick toggles those sections and opens document links, and a popup menu starts
 * compose screens that carry the tender name and id taken from the response.
 */
package com.galriren.bgi.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.galriren.bgi.Compose_bizhub_discussion;
import com.galriren.bgi.Compose_note;
import com.galriren.bgi.Compose_reminder;
import com.galriren.bgi.HomePage;
import com.galriren.bgi.LoadingDialog;
import com.galriren.bgi.R;
import com.galriren.bgi.Utils_Net;
import com.galriren.bgi.adapter.GccTenderDetailAdapter;
import com.galriren.bgi.library.utils.ExpandableHeightListView;
import com.galriren.bgi.library.utils.SessionManager;
import com.galriren.bgi.library.volley.ServiceRequest;
import com.galriren.bgi.pojo.GccTenderDetailLabelPojo;
import com.galriren.bgi.pojo.GccTenderDetailValuePojo;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is both the click listener for the bound header, icon and section views and the
 * listener for its own popup menu. Each dispatches by comparing the clicked view with the bound
 * fields, or by comparing the menu item id.
 */
public class GccTenderDetailPage extends Activity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    @BindView(R.id.gccDetailPage_back_layout) RelativeLayout Rl_back;
    @BindView(R.id.gccDetailPage_bizHub_layout) RelativeLayout Rl_bizHub;
    @BindView(R.id.gccDetailPage_home_layout) RelativeLayout Rl_home;
    @BindView(R.id.gccDetailPage_tenderDetail_top_layout) RelativeLayout Rl_tenderDetail;
    @BindView(R.id.gccDetailPage_tenderLocation_top_layout) RelativeLayout Rl_tenderLocation;
    @BindView(R.id.gccDetailPage_tenderAuthority_top_layout) RelativeLayout Rl_tenderAuthority;
    @BindView(R.id.gccDetailPage_contactDetails_top_layout) RelativeLayout Rl_contactDetails;
    @BindView(R.id.gccDetailPage_documentDetails_top_layout) RelativeLayout Rl_documentDetails;

    @BindView(R.id.gccDetailPage_organization_label) TextView Tv_organizationNameLabel;
    @BindView(R.id.gccDetailPage_organization_textView) TextView Tv_organizationName;
    @BindView(R.id.gccDetailPage_name_textView) TextView Tv_name;
    @BindView(R.id.gccDetailPage_status_label) TextView Tv_statusLabel;
    @BindView(R.id.gccDetailPage_status_textView) TextView Tv_status;
    @BindView(R.id.gccDetailPage_countryName_textView) TextView Tv_countryName;
    @BindView(R.id.gccDetailPage_category_label) TextView Tv_categoryLabel;
    @BindView(R.id.gccDetailPage_category_textView) TextView Tv_category;
    @BindView(R.id.gccDetailPage_product_label) TextView Tv_productNameLabel;
    @BindView(R.id.gccDetailPage_product_textView) TextView Tv_productName;
    @BindView(R.id.gccDetailPage_submissionDate_label) TextView Tv_submissionDateLabel;
    @BindView(R.id.gccDetailPage_submissionDate_textView) TextView Tv_submissionDate;
    @BindView(R.id.gccDetailPage_supportingDocument_label) TextView Tv_supportingDocumentLabel;

    @BindView(R.id.gccDetailPage_countryFlag_imageView) ImageView Iv_countryFlag;
    @BindView(R.id.gccDetailPage_supportingDocument_pdf1) ImageView Iv_pdf1;
    @BindView(R.id.gccDetailPage_supportingDocument_pdf2) ImageView Iv_pdf2;
    @BindView(R.id.gccDetailPage_supportingDocument_pdf3) ImageView Iv_pdf3;
    @BindView(R.id.gccDetailPage_supportingDocument_pdfMore) ImageView Iv_pdfMore;
    @BindView(R.id.gccDetailPage_tenderDetail_arrow) ImageView Iv_tenderDetailArrow;
    @BindView(R.id.gccDetailPage_tenderLocation_arrow) ImageView Iv_tenderLocationArrow;
    @BindView(R.id.gccDetailPage_tenderAuthority_arrow) ImageView Iv_tenderAuthorityArrow;
    @BindView(R.id.gccDetailPage_contactDetails_arrow) ImageView Iv_contactDetailsArrow;
    @BindView(R.id.gccDetailPage_documentDetails_arrow) ImageView Iv_documentDetailsArrow;

    /**
     * These four lists show key/value rows for the detail, location, authority and contact
     * sections; they stay empty until a response with status "1" and a non-empty "datacat"
     * arrives.
     */
    @BindView(R.id.gccDetailPage_tenderDetail_listView) ExpandableHeightListView tenderDetail_ListView;
    @BindView(R.id.gccDetailPage_tenderLocation_listView) ExpandableHeightListView tenderLocation_ListView;
    @BindView(R.id.gccDetailPage_tenderAuthority_listView) ExpandableHeightListView tenderAuthority_ListView;
    @BindView(R.id.gccDetailPage_contactDetails_listView) ExpandableHeightListView contactDetails_ListView;

    /**
     * Each section body is opened and closed by a click on its header layout, and all five are set
     * up with initLayout only after the response data is in place.
     */
    @BindView(R.id.gccDetailPage_tenderDetail_expandableLayout) ExpandableLinearLayout expandable_tenderDetail;
    @BindView(R.id.gccDetailPage_tenderLocation_expandableLayout) ExpandableLinearLayout expandable_tenderLocation;
    @BindView(R.id.gccDetailPage_tenderAuthority_expandableLayout) ExpandableLinearLayout expandable_tenderAuthority;
    @BindView(R.id.gccDetailPage_contactDetails_expandableLayout) ExpandableLinearLayout expandable_contactDetails;
    @BindView(R.id.gccDetailPage_documentDetails_expandableLayout) ExpandableLinearLayout expandable_documentDetails;

    private SessionManager sessionManager;

    /**
     * Label lists come from SessionManager and are used in parallel with the response arrays:
     * entry i of a response array takes its key text from entry i of the matching label list. Of
     * the common labels only element 0 is ever read.
     */
    private ArrayList<GccTenderDetailLabelPojo> gccCommonLabelList;
    private ArrayList<GccTenderDetailLabelPojo> gccTenderDetailLabelList;
    private ArrayList<GccTenderDetailLabelPojo> gccTenderLocationLabelList;
    private ArrayList<GccTenderDetailLabelPojo> gccTenderAuthorityLabelList;
    private ArrayList<GccTenderDetailLabelPojo> gccTenderContactLabelList;
    private ArrayList<GccTenderDetailLabelPojo> gccTenderDocumentLabelList;

    /**
     * Value lists start empty in initialize and are cleared before each refill, so a repeated
     * response replaces rather than appends; gccCommonValueList holds at most one entry.
     */
    private ArrayList<GccTenderDetailValuePojo> gccCommonValueList;
    private ArrayList<GccTenderDetailValuePojo> gccTenderDetailValueList;
    private ArrayList<GccTenderDetailValuePojo> gccTenderLocationValueList;
    private ArrayList<GccTenderDetailValuePojo> gccTenderAuthorityValueList;
    private ArrayList<GccTenderDetailValuePojo> gccTenderContactValueList;
    private ArrayList<GccTenderDetailValuePojo> gccTenderDocumentValueList;

    private SharedPreferences preferences;
    private LoadingDialog loadingDialog;
    private ServiceRequest mRequest;
    /**
     * These three ids are sent as "tendpk", "userid" and "regpk"; the preference values fall back
     * to "" when the keys are absent.
     */
    private String sTenderId = "", sUserId = "", sRegPk = "";
    /**
     * sSupportingDocument keeps the whole '*'-separated link string from the first document entry,
     * while sPdf1 to sPdf3 hold its first three pieces for the three document icons.
     */
    private String sCountryFlag = "", sPdf1 = "", sPdf2 = "", sPdf3 = "", sSupportingDocument = "";
    /**
     * Empty until a successful response renders, so menu actions chosen before that pass "" as the
     * tender name.
     */
    private String sTenderName = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because binding looks the ids up in
        // the content view; initialize in turn needs the bound views.
        setContentView(R.layout.gcc_tender_detail_screen);
        ButterKnife.bind(this);
        initialize();
    }

    private void initialize() {
        // Preferences supply the user and company ids below, while SessionManager supplies every
        // label list.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        sessionManager = new SessionManager(this);

        gccCommonValueList = new ArrayList<>();
        gccTenderDetailValueList = new ArrayList<>();
        gccTenderLocationValueList = new ArrayList<>();
        gccTenderAuthorityValueList = new ArrayList<>();
        gccTenderContactValueList = new ArrayList<>();
        gccTenderDocumentValueList = new ArrayList<>();

        // Any of these getters may hand back null or a short list; only the common list is checked
        // before the request is made.
        gccCommonLabelList = sessionManager.getGccCommonLabels();
        gccTenderDetailLabelList = sessionManager.getGccDetailLabels();
        gccTenderLocationLabelList = sessionManager.getGccLocationLabels();
        gccTenderAuthorityLabelList = sessionManager.getGccAuthorityLabels();
        gccTenderContactLabelList = sessionManager.getGccContactLabels();
        gccTenderDocumentLabelList = sessionManager.getGccDocumentLabels();

        // All five arrows start as the down arrow, matching the sections before any header click.
        Iv_tenderDetailArrow.setImageResource(R.drawable.ic_down_arrow);
        Iv_tenderLocationArrow.setImageResource(R.drawable.ic_down_arrow);
        Iv_tenderAuthorityArrow.setImageResource(R.drawable.ic_down_arrow);
        Iv_contactDetailsArrow.setImageResource(R.drawable.ic_down_arrow);
        Iv_documentDetailsArrow.setImageResource(R.drawable.ic_down_arrow);

        // getStringExtra returns null when the caller set no "TenderId" extra.
        sTenderId = getIntent().getStringExtra("TenderId");
        sUserId = preferences.getString("Userid", "");
        sRegPk = preferences.getString("Company_fk", "");

        // Without a connection only the no-connection dialog appears and nothing loads. With a
        // connection but no common labels, a toast is shown instead of sending the request,
        // because rendering reads gccCommonLabelList.get(0).
        if (Utils_Net.haveNetworkConnection(this)) {
            if (gccCommonLabelList != null && gccCommonLabelList.size() > 0) {
                postRequest("https://bizportal.example/index.php?r=common/webserviceGccView");
            } else {
                Toast.makeText(this, "Something went wrong please try again after some time", Toast.LENGTH_SHORT).show();
            }
        } else {
            Utils_Net.showNoConnectionDialog(this);
        }
    }

    /**
     * The annotation routes clicks on all twelve listed ids to this one method, which then picks
     * the branch by comparing the clicked view with the bound fields.
     */
    @OnClick({R.id.gccDetailPage_back_layout, R.id.gccDetailPage_bizHub_layout, R.id.gccDetailPage_home_layout,
            R.id.gccDetailPage_tenderDetail_top_layout, R.id.gccDetailPage_tenderLocation_top_layout,
            R.id.gccDetailPage_tenderAuthority_top_layout, R.id.gccDetailPage_contactDetails_top_layout,
            R.id.gccDetailPage_documentDetails_top_layout, R.id.gccDetailPage_supportingDocument_pdf1,
            R.id.gccDetailPage_supportingDocument_pdf2, R.id.gccDetailPage_supportingDocument_pdf3,
            R.id.gccDetailPage_supportingDocument_pdfMore})
    @Override
    public void onClick(View view) {
        if (view == Rl_back) {
            finish();
        } else if (view == Rl_bizHub) {
            showMenu(view);
        } else if (view == Rl_home) {
            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing HomePage in the
            // task, and this page then finishes as well.
            Intent home = new Intent(this, HomePage.class);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(home);
            finish();
        } else if (view == Rl_tenderDetail) {
            // The arrow is chosen from isExpanded read right after toggle: down when it returns
            // true, up when false. The other four headers repeat the same pattern for their own
            // section and arrow.
            expandable_tenderDetail.toggle();
            if (expandable_tenderDetail.isExpanded()) {
                Iv_tenderDetailArrow.setImageResource(R.drawable.ic_down_arrow);
            } else {
                Iv_tenderDetailArrow.setImageResource(R.drawable.ic_up_arrow);
            }
        } else if (view == Rl_tenderLocation) {
            expandable_tenderLocation.toggle();
            if (expandable_tenderLocation.isExpanded()) {
                Iv_tenderLocationArrow.setImageResource(R.drawable.ic_down_arrow);
            } else {
                Iv_tenderLocationArrow.setImageResource(R.drawable.ic_up_arrow);
            }
        } else if (view == Rl_tenderAuthority) {
            expandable_tenderAuthority.toggle();
            if (expandable_tenderAuthority.isExpanded()) {
                Iv_tenderAuthorityArrow.setImageResource(R.drawable.ic_down_arrow);
            } else {
                Iv_tenderAuthorityArrow.setImageResource(R.drawable.ic_up_arrow);
            }
        } else if (view == Rl_contactDetails) {
            expandable_contactDetails.toggle();
            if (expandable_contactDetails.isExpanded()) {
                Iv_contactDetailsArrow.setImageResource(R.drawable.ic_down_arrow);
            } else {
                Iv_contactDetailsArrow.setImageResource(R.drawable.ic_up_arrow);
            }
        } else if (view == Rl_documentDetails) {
            expandable_documentDetails.toggle();
            if (expandable_documentDetails.isExpanded()) {
                Iv_documentDetailsArrow.setImageResource(R.drawable.ic_down_arrow);
            } else {
                Iv_documentDetailsArrow.setImageResource(R.drawable.ic_up_arrow);
            }
        } else  if (view == Iv_pdf1) {
            openBrowser(sPdf1);
        } else  if (view == Iv_pdf2) {
            openBrowser(sPdf2);
        } else  if (view == Iv_pdf3) {
            openBrowser(sPdf3);
        } else  if (view == Iv_pdfMore) {
            // The secondary screen receives the full '*'-separated string under "PDF-INTENT", not
            // just the links past the third.
            Intent intent = new Intent(GccTenderDetailPage.this, GccTenderPdfViewMore.class);
            intent.putExtra("PDF-INTENT", sSupportingDocument);
            startActivity(intent);
        }
    }

    /**
     * Checks connectivity before anything else, then hands the parsed link to whatever activity
     * handles ACTION_VIEW for it. Without a connection only the no-connection dialog is shown.
     */
    private void openBrowser(String url) {
        if (Utils_Net.haveNetworkConnection(this)) {
            Uri uriUrl = Uri.parse(url);
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            startActivity(launchBrowser);
        } else {
            Utils_Net.showNoConnectionDialog(this);
        }
    }

    public void showMenu(View v) {
        // The popup is anchored to the clicked view, and this activity receives its item clicks in
        // onMenuItemClick.
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.gcc_bizhub_menu, popup.getMenu());
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Each case starts a compose screen with the tender name, type "Tender", module "10" and
        // the tender id, and returns true to consume the click. The extra keys differ by screen:
        // "Edetail", "disdetails" and "notedetails" carry the name. The note screen takes the id
        // as "refno" rather than "ID", and the discussion sends smod "1" while the other two send
        // "40".
        switch (item.getItemId()) {
            case R.id.Bizalert:
                Intent alert = new Intent(GccTenderDetailPage.this, Compose_reminder.class);
                alert.putExtra("Edetail", sTenderName);
                alert.putExtra("type", "Tender");
                alert.putExtra("module", "10");
                alert.putExtra("smod", "40");
                alert.putExtra("ID", sTenderId);
                startActivity(alert);
                return true;
            case R.id.Bizdiscussion:
                Intent discuss = new Intent(GccTenderDetailPage.this, Compose_bizhub_discussion.class);
                discuss.putExtra("disdetails", sTenderName);
                discuss.putExtra("type", "Tender");
                discuss.putExtra("module", "10");
                discuss.putExtra("smod", "1");
                discuss.putExtra("ID", sTenderId);
                startActivity(discuss);
                return true;
            case R.id.Biznote:
                Intent note = new Intent(GccTenderDetailPage.this, Compose_note.class);
                note.putExtra("notedetails", sTenderName);
                note.putExtra("module", "10");
                note.putExtra("smod", "40");
                note.putExtra("type", "Tender");
                note.putExtra("refno", sTenderId);
                startActivity(note);
                return true;
            default:
                // Any other item id is passed on to the Activity's onOptionsItemSelected, and its
                // result is returned.
                return super.onOptionsItemSelected(item);
        }
    }

    private void showProgressbar() {
        // A new non-cancelable dialog is created on each call and kept in loadingDialog, so
        // dismissProgressbar can close it later.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    private void dismissProgressbar() {
        // The null check, together with resetting the field, makes repeated calls harmless; after
        // a JSONException this runs twice, and it runs again in onDestroy.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Sends the three ids as POST parameters through ServiceRequest. The listener gets either
     * onCompleteListener with the response text or onErrorListener. Both paths end by closing the
     * loading dialog opened here.
     */
    private void postRequest(final String Url) {
        showProgressbar();
        HashMap<String, String> jsonParams=new HashMap<>();
        jsonParams.put("regpk", sRegPk);
        jsonParams.put("userid", sUserId);
        jsonParams.put("tendpk", sTenderId);

        mRequest=new ServiceRequest(this);
        mRequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                try {
                    // A response that isn't a JSON object, or one missing any key read below,
                    // throws JSONException. Lists filled before that point keep their new
                    // contents, and nothing after the throw runs.
                    JSONObject object = new JSONObject(response);
                    // An empty object skips both parsing and rendering; the loading dialog is
                    // still dismissed at the end.
                    if (object.length() > 0) {
                        String sStatus = object.getString("status");
                        String sMsg = object.getString("msg");

                        // Status is compared as text, case-insensitively, with "1"; any other
                        // value only shows the server's "msg" as a toast.
                        if (sStatus.equalsIgnoreCase("1")) {
                            gccCommonValueList.clear();
                            // getJSONObject throws when "datacat" is absent or not an object, so
                            // this key is required even when empty.
                            JSONObject gccObject = object.getJSONObject("datacat");
                            // An empty "datacat" leaves gccCommonValueList empty, and the
                            // rendering block below is then skipped.
                            if (gccObject.length() > 0) {
                                GccTenderDetailValuePojo pojo = new GccTenderDetailValuePojo();
                                pojo.setGtd_refnoValue(gccObject.getString("gtd_refno"));
                                pojo.setGtd_tendernameValue(gccObject.getString("gtd_tendername"));
                                pojo.setCountryimgaeValue(gccObject.getString("countryimgae"));
                                pojo.setCyM_CountryNameValue(gccObject.getString("CyM_CountryName"));
                                pojo.setGtsm_sectornameValue(gccObject.getString("gtsm_sectorname"));
                                pojo.setGtcm_cpvdetailsValue(gccObject.getString("gtcm_cpvdetails"));
                                pojo.setGtcdd_tacmpname(gccObject.getString("gtcdd_tacmpname"));
                                pojo.setStatus(gccObject.getString("status"));

                                gccCommonValueList.add(pojo);
                            }

                            gccTenderDetailValueList.clear();
                            // For each entry i, the key text comes from
                            // gccTenderDetailLabelList.get(i) and the value and type come from the
                            // entry's "key" and "type" fields. The label list therefore needs at
                            // least as many entries as the array, and the same rule holds for the
                            // four loops that follow.
                            JSONArray gccDetailArray = object.getJSONArray("dataproject");
                            for (int i=0; i<gccDetailArray.length(); i++) {
                                JSONObject gccDetailObject = gccDetailArray.getJSONObject(i);

                                GccTenderDetailValuePojo pojo = new GccTenderDetailValuePojo();
                                pojo.setsKey(gccTenderDetailLabelList.get(i).getsTenderDetailLabel());
                                pojo.setsValue(gccDetailObject.getString("key"));
                                pojo.setsType(gccDetailObject.getString("type"));

                                gccTenderDetailValueList.add(pojo);
                            }

                            gccTenderLocationValueList.clear();
                            // Same pairing as above, with location labels read through
                            // getsTenderLoacationLabel.
                            JSONArray gccLocationArray = object.getJSONArray("datacountry");
                            for (int i=0; i<gccLocationArray.length(); i++) {
                                JSONObject gccLocationObject = gccLocationArray.getJSONObject(i);

                                GccTenderDetailValuePojo pojo = new GccTenderDetailValuePojo();
                                pojo.setsKey(gccTenderLocationLabelList.get(i).getsTenderLoacationLabel());
                                pojo.setsValue(gccLocationObject.getString("key"));
                                pojo.setsType(gccLocationObject.getString("type"));

                                gccTenderLocationValueList.add(pojo);
                            }

                            gccTenderAuthorityValueList.clear();
                            // Same pairing, with authority labels read through getsAuthorityLabel.
                            JSONArray gccAuthorityArray = object.getJSONArray("dataauthority");
                            for (int i=0; i<gccAuthorityArray.length(); i++) {
                                JSONObject gccAuthorityObject = gccAuthorityArray.getJSONObject(i);

                                GccTenderDetailValuePojo pojo = new GccTenderDetailValuePojo();
                                pojo.setsKey(gccTenderAuthorityLabelList.get(i).getsAuthorityLabel());
                                pojo.setsValue(gccAuthorityObject.getString("key"));
                                pojo.setsType(gccAuthorityObject.getString("type"));

                                gccTenderAuthorityValueList.add(pojo);
                            }

                            gccTenderContactValueList.clear();
                            // Same pairing, with contact labels read through getsContactLabel.
                            JSONArray gccContactArray = object.getJSONArray("datacontact");
                            for (int i=0; i<gccContactArray.length(); i++) {
                                JSONObject gccContactObject = gccContactArray.getJSONObject(i);

                                GccTenderDetailValuePojo pojo = new GccTenderDetailValuePojo();
                                pojo.setsKey(gccTenderContactLabelList.get(i).getsContactLabel());
                                pojo.setsValue(gccContactObject.getString("key"));
                                pojo.setsType(gccContactObject.getString("type"));

                                gccTenderContactValueList.add(pojo);
                            }

                            gccTenderDocumentValueList.clear();
                            // Unlike the four sections above, document entries get no adapter;
                            // rendering reads only positions 0 and 1 of this list.
                            JSONArray gccDocumentArray = object.getJSONArray("datadocument");
                            for (int i=0; i<gccDocumentArray.length(); i++) {
                                JSONObject gccDocumentObject = gccDocumentArray.getJSONObject(i);

                                GccTenderDetailValuePojo pojo = new GccTenderDetailValuePojo();
                                pojo.setsKey(gccTenderDocumentLabelList.get(i).getsDocumentLabel());
                                pojo.setsValue(gccDocumentObject.getString("key"));
                                pojo.setsType(gccDocumentObject.getString("type"));

                                gccTenderDocumentValueList.add(pojo);
                            }
                        } else {
                            // The toast text is the server's "msg". With status not "1" the check
                            // below fails, so only the else branch runs.
                            Toast.makeText(GccTenderDetailPage.this, sMsg, Toast.LENGTH_SHORT).show();
                        }

                        // Rendering needs both a "1" status and a non-empty "datacat"; otherwise
                        // the views keep their layout defaults.
                        if (sStatus.equalsIgnoreCase("1") && gccCommonValueList.size() > 0) {

                            Rl_bizHub.setVisibility(View.GONE);
                            // Kept for the popup menu intents, which pass it on to the compose
                            // screens.
                            sTenderName = gccCommonValueList.get(0).getGtd_tendernameValue();

                            // Labelled fields take their label text from element 0 of the common
                            // labels. The tender line joins reference and name with " - ", so
                            // reference "T-7" and name "Roads" show as "T-7 - Roads". Name and
                            // country get a null label view, so only their value is set.
                            setData(Tv_organizationNameLabel, Tv_organizationName, gccCommonLabelList.get(0).getGtcdd_tacmpname(), gccCommonValueList.get(0).getGtcdd_tacmpname());
                            setData(null, Tv_name, "",gccCommonValueList.get(0).getGtd_refnoValue()+" - "+gccCommonValueList.get(0).getGtd_tendernameValue());
                            setData(Tv_statusLabel, Tv_status, gccCommonLabelList.get(0).getStatus(), gccCommonValueList.get(0).getStatus());
                            setData(null, Tv_countryName, "",gccCommonValueList.get(0).getCyM_CountryNameValue());
                            setData(Tv_categoryLabel, Tv_category, gccCommonLabelList.get(0).getGtsm_sectornameLabel(), gccCommonValueList.get(0).getGtsm_sectornameValue());

                            // "***" separates product entries, and each becomes an HTML bullet
                            // line. For example, "A***B" becomes "&#8226; A<br>&#8226; B", which
                            // shows as two bulleted lines.
                            if (gccCommonValueList.get(0).getGtcm_cpvdetailsValue().contains("***"))
                                setData(Tv_productNameLabel, Tv_productName, gccCommonLabelList.get(0).getGtcm_cpvdetailsLabel(), "&#8226; "+gccCommonValueList.get(0).getGtcm_cpvdetailsValue().replace("***", "<br>&#8226; "));
                            else
                                setData(Tv_productNameLabel, Tv_productName, gccCommonLabelList.get(0).getGtcm_cpvdetailsLabel(), gccCommonValueList.get(0).getGtcm_cpvdetailsValue());

                            // The document section is read by fixed position: entry 1 is the
                            // submission date and entry 0 is the supporting documents.
                            // Entries missing from "datadocument" are skipped.
                            if (gccTenderDocumentValueList.size() > 1)
                                setData(Tv_submissionDateLabel, Tv_submissionDate, gccTenderDocumentValueList.get(1).getsKey(), gccTenderDocumentValueList.get(1).getsValue());

                            // Only the label is set here; the value of entry 0 is the link string
                            // handled below.
                            if (gccTenderDocumentValueList.size() > 0)
                                Tv_supportingDocumentLabel.setText(gccTenderDocumentValueList.get(0).getsKey());

                            // Falls back to "" when "datadocument" was empty, which skips the link
                            // handling.
                            sSupportingDocument = gccTenderDocumentValueList.size() > 0 ? gccTenderDocumentValueList.get(0).getsValue() : "";
                            // A blank or whitespace-only string leaves all four document icons
                            // with the visibility set in the layout.
                            if (sSupportingDocument.trim().length() > 0) {
                                // Document links are separated by '*'
                                String[] pdf = sSupportingDocument.split("\\*");
                                // The icon count follows the number of pieces: "a*b" gives two, so
                                // pdf1 and pdf2 show while pdf3 and more are GONE. Five links show
                                // the first three icons plus the more icon. String.split drops
                                // trailing empty pieces, so "a*b*" also counts as two.
                                if (pdf.length == 1) {
                                    Iv_pdf1.setVisibility(View.VISIBLE);
                                    Iv_pdf2.setVisibility(View.GONE);
                                    Iv_pdf3.setVisibility(View.GONE);
                                    Iv_pdfMore.setVisibility(View.GONE);

                                    sPdf1 = pdf[0];
                                } else if (pdf.length == 2) {
                                    Iv_pdf1.setVisibility(View.VISIBLE);
                                    Iv_pdf2.setVisibility(View.VISIBLE);
                                    Iv_pdf3.setVisibility(View.GONE);
                                    Iv_pdfMore.setVisibility(View.GONE);

                                    sPdf1 = pdf[0];
                                    sPdf2 = pdf[1];
                                } else if (pdf.length == 3) {
                                    Iv_pdf1.setVisibility(View.VISIBLE);
                                    Iv_pdf2.setVisibility(View.VISIBLE);
                                    Iv_pdf3.setVisibility(View.VISIBLE);
                                    Iv_pdfMore.setVisibility(View.GONE);

                                    sPdf1 = pdf[0];
                                    sPdf2 = pdf[1];
                                    sPdf3 = pdf[2];
                                } else if (pdf.length > 3) {
                                    Iv_pdf1.setVisibility(View.VISIBLE);
                                    Iv_pdf2.setVisibility(View.VISIBLE);
                                    Iv_pdf3.setVisibility(View.VISIBLE);
                                    Iv_pdfMore.setVisibility(View.VISIBLE);

                                    sPdf1 = pdf[0];
                                    sPdf2 = pdf[1];
                                    sPdf3 = pdf[2];
                                }
                            }

                            // The flag image path is built by appending the response's image name
                            // to a fixed base path. It then goes through Utils_Net.serverUrl
                            // before Picasso loads it asynchronously into the flag view.
                            sCountryFlag = "https://bizportal.example/images/countryflag/"+gccCommonValueList.get(0).getCountryimgaeValue();
                            if (sCountryFlag.trim().length() > 0) {
                                Picasso.with(GccTenderDetailPage.this).load(Utils_Net.serverUrl(sCountryFlag)).into(Iv_countryFlag);
                            }

                            // Each of the four sections gets its own GccTenderDetailAdapter over
                            // the value list rebuilt above; setExpanded(true) is applied to each
                            // list right after.
                            GccTenderDetailAdapter gccTenderDetailAdapter = new GccTenderDetailAdapter(GccTenderDetailPage.this, gccTenderDetailValueList);
                            tenderDetail_ListView.setAdapter(gccTenderDetailAdapter);
                            tenderDetail_ListView.setExpanded(true);

                            GccTenderDetailAdapter gccTenderLocationAdapter = new GccTenderDetailAdapter(GccTenderDetailPage.this, gccTenderLocationValueList);
                            tenderLocation_ListView.setAdapter(gccTenderLocationAdapter);
                            tenderLocation_ListView.setExpanded(true);

                            GccTenderDetailAdapter gccTenderAuthorityAdapter = new GccTenderDetailAdapter(GccTenderDetailPage.this, gccTenderAuthorityValueList);
                            tenderAuthority_ListView.setAdapter(gccTenderAuthorityAdapter);
                            tenderAuthority_ListView.setExpanded(true);

                            GccTenderDetailAdapter gccTenderContactAdapter = new GccTenderDetailAdapter(GccTenderDetailPage.this, gccTenderContactValueList);
                            contactDetails_ListView.setAdapter(gccTenderContactAdapter);
                            contactDetails_ListView.setExpanded(true);

                            // initLayout runs on all five sections only after their children hold
                            // the response data, so each section is set up with its final content.
                            expandable_tenderDetail.initLayout();
                            expandable_tenderLocation.initLayout();
                            expandable_tenderAuthority.initLayout();
                            expandable_contactDetails.initLayout();
                            expandable_documentDetails.initLayout();
                        } else {
                            // When nothing renders, the biz hub header is hidden just as it is on
                            // the success path.
                            Rl_bizHub.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    // The dialog is dismissed here and again after the try; the second call does
                    // nothing because the field is already null.
                    e.printStackTrace();
                    dismissProgressbar();
                }
                dismissProgressbar();
            }

            @Override
            public void onErrorListener() {
                // On a request error only the dialog closes, and no message is shown; the screen
                // keeps its layout defaults.
                dismissProgressbar();
            }
        });
    }

    /**
     * Sets the label only when a label view is given: a blank label, or the text "null" in any
     * case, becomes empty. The value gets the same test, but such a value shows "N/A" instead, so
     * "NULL" or "  " display "N/A". Any other value is parsed as HTML, which is what lets the
     * product bullets and line breaks render.
     */
    private void setData(TextView label, TextView value, String dataLabel, String dataValue) {
        if (label != null) {
            if ((dataLabel != null && dataLabel.trim().length() == 0) || ((dataLabel != null && dataLabel.equalsIgnoreCase("null"))))
                label.setText("");
            else
                label.setText(dataLabel);
        }
        if ((dataValue != null && dataValue.trim().length() == 0) || ((dataValue != null && dataValue.equalsIgnoreCase("null"))))
            value.setText("N/A");
        else {
            // API level 24 added the flagged Html.fromHtml overload, and FROM_HTML_MODE_COMPACT is
            // used there. Older versions fall back to the single-argument form.
            if(Build.VERSION.SDK_INT >= 24) {
                value.setText(Html.fromHtml(dataValue, Html.FROM_HTML_MODE_COMPACT));
            } else {
                value.setText(Html.fromHtml(dataValue));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the dialog here keeps it from outliving the activity's window when the page is
        // destroyed mid-request.
        dismissProgressbar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the page directly and returns true so the key is consumed; every other key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
