/*
 * Shows a horizontal strip of sectors and a paged list of tenders for the company whose ids are
 * read from default shared preferences. When the stored expiry flag is "1" only the stored expiry
 * message is shown; otherwise the sector list is fetched, the first sector is selected and its
 * first page of tenders is requested in a chain. Tapping a sector reloads page one, and scrolling
 * to the end appends pages of ten using offSetValue. The flags isApiLoading, isLoadMore and
 * isDataAvailable are shared by the listeners and callbacks to keep requests from overlapping and
 * to stop paging after an empty page. The notification badge follows the server's countall value
 * and is lowered locally when unread tenders are opened.
 */
package com.galriren.bgi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.galriren.bgi.BaseActivity;
import com.galriren.bgi.HomePage;
import com.galriren.bgi.LoadingDialog;
import com.galriren.bgi.R;
import com.galriren.bgi.Utils_Net;
import com.galriren.bgi.adapter.GccCategoryAdapter;
import com.galriren.bgi.adapter.GccTenderAdapter;
import com.galriren.bgi.library.utils.HorizontalListView;
import com.galriren.bgi.library.volley.ServiceRequest;
import com.galriren.bgi.pojo.GccTenderCategoryPojo;
import com.galriren.bgi.pojo.GccTenderPojo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GccTenderActivity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.gcc_tender_activity_listView)
	ListView listView;
	@BindView(R.id.gcc_tender_activity_progressBar)
	ProgressBar Pb_loadMore;
	@BindView(R.id.gcc_tender_category_horizontalListView)
	HorizontalListView horizontalListView;
	@BindView(R.id.gcc_tender_category_shadow_image)
	ImageView Iv_shadow;
	@BindView(R.id.gcc_tender_activity_empty_textView)
	TextView Tv_empty;
	@BindView(R.id.gcc_tender_expiryDate_textView)
	TextView Tv_expiryDate;
	@BindView(R.id.gcc_tender_drawer_layout)
	RelativeLayout Rl_drawer;
	@BindView(R.id.gcc_tender_home_layout)
	RelativeLayout Rl_home;
	@BindView(R.id.gcc_tender_search_layout)
	RelativeLayout Rl_search;
	@BindView(R.id.gcc_tender_category_expiryDate_main_layout)
	RelativeLayout Rl_expiryDate;
	@BindView(R.id.gcc_tender_categoryExpiry_main_layout)
	RelativeLayout Rl_gccTenderExpiry;
	@BindView(R.id.gcc_tender_available_main_layout)
	RelativeLayout Rl_tenderAvailable;
	@BindView(R.id.gcc_tender_expired_main_layout)
	RelativeLayout Rl_tenderExpired;
	@BindView(R.id.gcc_tender_expired_message_textView)
	TextView Tv_tenderExpiryMsg;
	@BindView(R.id.gcc_tender_notificationCount_textView)
	TextView Tv_notificationCount;

	private ArrayList<GccTenderCategoryPojo> categoryList;
	private GccCategoryAdapter categoryAdapter;

	private ArrayList<GccTenderPojo> itemList;
	/**
	 * True while an append request is in flight; it blocks further scroll triggers and sector taps
	 * until the append callback clears it.
	 */
	private boolean isLoadMore = false;
	/**
	 * Set false when a response has no rows or a status other than "1", which stops scroll paging
	 * until a later page-one load sets it true again.
	 */
	boolean isDataAvailable = true;
	/**
	 * Offset sent with the next append: set to 10 after page one, then raised by 10 after each
	 * append, e.g. 10, 20, 30.
	 */
	private int offSetValue = 0;
	private GccTenderAdapter gccTenderAdapter;
	private SharedPreferences preferences;
	private LoadingDialog loadingDialog;
	private ServiceRequest mRequest;

	private String sCompanyId = "";
	/**
	 * Raw countall string from the last response, lowered by one here when an unread tender is
	 * opened.
	 */
	private String sNotificationCount="0";
	private String sCompanyFk = "";
	/**
	 * Id of the selected sector, sent as sectorid in both list requests and passed to the search
	 * page.
	 */
	private String sSectorId = "";
	/**
	 * Index in categoryList whose badge receives sector_count; it starts at 0 to match the first
	 * sector that sectorRequest marks as selected.
	 */
	private int sSelectedSectorPosition = 0;

	/**
	 * True while a page-one request runs, so sector taps are ignored until it finishes.
	 */
	private boolean isApiLoading = false;
	private String sIsTenderExpired ="";
	private String sTenderExpiryMsg="";
	private ActionBar actionBar;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gcc_tender_activity_screen);
		// Binding must come before initialize, which sets visibility on bound views and may start
		// a request.
		ButterKnife.bind(this);
		initializeToolBar();
		initialize();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if (Utils_Net.haveNetworkConnection(GccTenderActivity.this)) {

					//Update count number
					if (sNotificationCount!=null && !sNotificationCount.equals("null") && sNotificationCount.length()>0 && itemList.get(i).getReadStatus().equals("0")){
						int count = Integer.parseInt(sNotificationCount);
						count = count-1;
						if (count>0){
							sNotificationCount = String.valueOf(count);
							Tv_notificationCount.setVisibility(View.VISIBLE);
							if (count>999){
								Tv_notificationCount.setText("999+");
							}else {
								Tv_notificationCount.setText(String.valueOf(count));
							}
						}else {
							Tv_notificationCount.setVisibility(View.GONE);
						}
					}

					Intent intent = new Intent(GccTenderActivity.this, GccTenderDetailPage.class);
					intent.putExtra("TenderId", itemList.get(i).getId());
					startActivity(intent);
					// The row is marked read after the detail page starts, so tapping it again
					// does not lower the count twice; notifyDataSetChanged redraws the row.
					itemList.get(i).setReadStatus("1");
					gccTenderAdapter.notifyDataSetChanged();

				} else {
					Utils_Net.showNoConnectionDialog(GccTenderActivity.this);
				}
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: with firstVisibleItem 5 and 6 visible rows out of 11, lastInScreen is
				// 11 and equals totalItemCount, so an append starts. Requiring firstVisibleItem !=
				// 0 keeps a list that fits on one screen from paging.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				if ((lastInScreen == totalItemCount) && (!isLoadMore) && (firstVisibleItem != 0) && isDataAvailable) {
					// The flag is set before the connection check so the many onScroll calls that
					// follow cannot start duplicate appends; it is reset when there is no
					// connection.
					isLoadMore = true;
					if (Utils_Net.haveNetworkConnection(GccTenderActivity.this)) {
						postLoadMoreRequest("https://tenders.example/index.php?r=common/webserviceGcc");
					} else {
						isLoadMore = false;
						Utils_Net.showNoConnectionDialog(GccTenderActivity.this);
					}
				}
			}
		});

		horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are ignored while either request runs, so a late response for the old
				// sector cannot land on the new selection.
				if (!isApiLoading && !isLoadMore) {
					sSelectedSectorPosition = position;
					sSectorId = categoryList.get(position).getCatId();
					for (int i = 0; i < categoryList.size(); i++) {
						if (position == i) {
							categoryList.get(i).setCatSelected(true);
						} else {
							categoryList.get(i).setCatSelected(false);
						}
					}
					categoryAdapter.notifyDataSetChanged();

					if (Utils_Net.haveNetworkConnection(GccTenderActivity.this)) {
						// Passing true shows the blocking dialog, since no dialog is open at this
						// point, unlike the chained call from sectorRequest.
						postRequest("https://tenders.example/index.php?r=common/webserviceGcc", true);
					} else {
						Utils_Net.showNoConnectionDialog(GccTenderActivity.this);
					}
				}
			}
		});
	}

	private void initializeToolBar() {
		actionBar = getSupportActionBar();
		// The built-in action bar is hidden; the layout's own header views act as the toolbar.
		actionBar.hide();
	}

	private void initialize() {
		itemList = new ArrayList<>();
		categoryList = new ArrayList<>();

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		sCompanyId = preferences.getString("Companyid", "");
		sCompanyFk = preferences.getString("Company_fk", "");
		sIsTenderExpired = preferences.getString("TenderExpired", "");
		sTenderExpiryMsg = preferences.getString("TenderExpiryMsg", "");

		// With the expired flag no request is made at all, so the sector strip and tender list
		// stay empty and only the stored message is shown.
		if (sIsTenderExpired!=null && sIsTenderExpired.trim().length()>0 && sIsTenderExpired.equalsIgnoreCase("1")){
			Rl_tenderAvailable.setVisibility(View.GONE);
			Rl_tenderExpired.setVisibility(View.VISIBLE);

			Tv_tenderExpiryMsg.setText(sTenderExpiryMsg);

		}else{
			Rl_tenderAvailable.setVisibility(View.VISIBLE);
			Rl_tenderExpired.setVisibility(View.GONE);

			if (Utils_Net.haveNetworkConnection(this)) {
				sectorRequest("https://tenders.example/index.php?r=common/wssectorlist");
			} else {
				Utils_Net.showNoConnectionDialog(this);
			}
		}
	}

	@OnClick({R.id.gcc_tender_drawer_layout, R.id.gcc_tender_search_layout, R.id.gcc_tender_home_layout})
	@Override
	public void onClick(View view) {
		if (view == Rl_drawer) {
			toggle();
			showDrawer();

		} else if (view == Rl_search) {
			Intent intent = new Intent(GccTenderActivity.this, GccTenderSearchPage.class);
			// Passes the selected sector so the search page can use the same sector.
			intent.putExtra("Intent-SectorId", sSectorId);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

		} else if (view == Rl_home) {
			Intent home = new Intent(GccTenderActivity.this, HomePage.class);
			// CLEAR_TOP together with finish returns to an existing HomePage and removes the
			// activities above it.
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
			finish();
		}
	}

	private void showProgressbar() {
		// A new non-cancelable dialog is created on every call, so the user cannot act while a
		// blocking request runs.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	private void dismissProgressbar() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Clearing the reference makes later calls, such as the one in onDestroy, do nothing.
			loadingDialog = null;
		}
	}

	/**
	 * On success with at least one sector, the dialog opened here stays up and is closed by the
	 * chained postRequest(false); it is closed here only when no sectors arrive, the JSON cannot
	 * be parsed, or the request fails.
	 */
	private void sectorRequest(String Url) {
		showProgressbar();
		HashMap<String, String> jsonParams = new HashMap<String, String>();
		jsonParams.put("compk", sCompanyId);

		mRequest = new ServiceRequest(this);
		mRequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
			@Override
			public void onCompleteListener(String response) {
				try {
					JSONObject object = new JSONObject(response);
					if (object.length() > 0) {

						String sStatus = object.getString("status");
						String sMsg = object.getString("msg");

						if (sStatus.equalsIgnoreCase("1")) {
							JSONArray jsonArray = object.getJSONArray("seclist");
							if (jsonArray.length() > 0) {
								// The list is rebuilt from scratch, and only index 0 is marked
								// selected, matching sSelectedSectorPosition's starting value.
								categoryList.clear();

								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									GccTenderCategoryPojo catPojo = new GccTenderCategoryPojo();
									if (i == 0) {
										catPojo.setCatSelected(true);
									} else {
										catPojo.setCatSelected(false);
									}
									catPojo.setCatId(jsonObject.getString("gtssd_gcctendsectmst_fk"));
									catPojo.setCatName(jsonObject.getString("gtsm_sectorname"));
									// Counts start blank; postRequest fills in only the selected
									// sector's count.
									catPojo.setCatTotalTenderCount("");
									categoryList.add(catPojo);
								}
							} else {
								categoryList.clear();
							}
						} else {
							categoryList.clear();
							Toast.makeText(GccTenderActivity.this, sMsg, Toast.LENGTH_SHORT).show();
						}



						// A new adapter is set even when the list is empty, so an empty result
						// also clears the strip.
						categoryAdapter = new GccCategoryAdapter(GccTenderActivity.this, categoryList);
						horizontalListView.setAdapter(categoryAdapter);

						if (categoryList.size() > 0) {
							// The first sector becomes the active one before the chained page-one
							// request, which reads sSectorId.
							sSectorId = categoryList.get(0).getCatId();
							postRequest("https://tenders.example/index.php?r=common/webserviceGcc", false);
						} else {
							dismissProgressbar();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dismissProgressbar();
				}
			}

			@Override
			public void onErrorListener() {
				dismissProgressbar();
			}
		});
	}

	/**
	 * Always loads page one (offset 0) for sSectorId and replaces itemList instead of appending to
	 * it.
	 */
	private void postRequest(String Url, boolean showLoader) {
		if (showLoader){
			showProgressbar();
		}
		isApiLoading = true;
		HashMap<String, String> jsonParams = new HashMap<String, String>();
		jsonParams.put("compk", sCompanyId);
		jsonParams.put("limit", "10");
		jsonParams.put("offset", Integer.toString(0));
		jsonParams.put("regpk", sCompanyFk );
		jsonParams.put("sectorid", sSectorId);
		jsonParams.put("requestfrom","app");

		mRequest = new ServiceRequest(this);
		mRequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
			@Override
			public void onCompleteListener(String response) {
				try {
					JSONObject object = new JSONObject(response);
					if (object.length() > 0) {
						String sStatus = object.getString("status");
						String sMsg = object.getString("msg");
						// getString throws JSONException when a key is missing, so a response
						// without expire, date, countall or sector_count skips every view update
						// and goes to the catch.
						String isExpired = object.getString("expire");
						String sExpiryDate = object.getString("date");
						sNotificationCount = object.getString("countall");
						String sTotalSectorCount = object.getString("sector_count");

						if (sStatus.equalsIgnoreCase("1")) {
							JSONArray jsonArray = object.getJSONArray("data");
							if (jsonArray.length() > 0) {
								itemList.clear();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									GccTenderPojo pojo = new GccTenderPojo();
									pojo.setId(jsonObject.getString("tenderid"));
									pojo.setCountryImage("https://tenders.example/images/countryflag/" +jsonObject.getString("countryimage"));
									pojo.setName(jsonObject.getString("tendername"));
									pojo.setPostedDate(jsonObject.getString("tenderdate"));
									pojo.setPostedDateTime(jsonObject.getString("tenderdatetime"));
									pojo.setType(jsonObject.getString("noticetype"));
									pojo.setSectorName(jsonObject.getString("sectorname"));
									pojo.setReadStatus(jsonObject.getString("readstatus"));
									itemList.add(pojo);
								}
								isDataAvailable = true;
							} else {
								isDataAvailable = false;
								itemList.clear();
							}
						} else {
							isDataAvailable = false;
							itemList.clear();
						}

						//Set empty message
						Tv_empty.setText(sMsg);
						//Set expiry date
						Tv_expiryDate.setText(getResources().getString(R.string.gcc_tender_label_expiryDate)+" "+sExpiryDate);
						// An empty or "0" count hides the badge; any value above 999 is shown as
						// "999+", e.g. "1500" shows "999+" and "42" shows "42".
						if (sNotificationCount.trim().length()>0 && !(sNotificationCount.equals("0"))){
							Tv_notificationCount.setVisibility(View.VISIBLE);
							if (Integer.parseInt(sNotificationCount)>999){
								Tv_notificationCount.setText("999+");
							}else {
								Tv_notificationCount.setText(sNotificationCount);
							}
						}else{
							Tv_notificationCount.setVisibility(View.GONE);
						}

						//Show search and expiry date only when tenders exist
						if (isDataAvailable) {
							Rl_search.setVisibility(View.VISIBLE);
							Tv_empty.setVisibility(View.GONE);
							Rl_expiryDate.setVisibility(View.VISIBLE);
						} else {
							Rl_search.setVisibility(View.GONE);
							Tv_empty.setVisibility(View.VISIBLE);
							Rl_expiryDate.setVisibility(View.GONE);
						}

						// Only the selected sector shows sector_count; all the others are blanked,
						// so switching sectors moves the badge.
						for (int i = 0; i < categoryList.size(); i++) {
							if (sSelectedSectorPosition == i) {
								categoryList.get(i).setCatTotalTenderCount(sTotalSectorCount);
							} else {
								categoryList.get(i).setCatTotalTenderCount("");
							}
						}
						categoryAdapter.notifyDataSetChanged();

						// A fresh adapter over the rebuilt itemList replaces the old one, and
						// offset 10 means the first append asks for rows starting at 10.
						gccTenderAdapter = new GccTenderAdapter(GccTenderActivity.this, itemList);
						listView.setAdapter(gccTenderAdapter);
						offSetValue = 10;

						// This check runs last, so when expire is not "1" it overrides the earlier
						// choice by hiding both the expiry date and the empty message.
						if (isExpired.equalsIgnoreCase("1")) {
							Rl_gccTenderExpiry.setVisibility(View.GONE);
						} else {
							Rl_gccTenderExpiry.setVisibility(View.VISIBLE);
							Rl_expiryDate.setVisibility(View.GONE);
							Tv_empty.setVisibility(View.GONE);
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
					dismissProgressbar();
					isApiLoading = false;
				}
				// These run after both the normal path and the catch, so the dialog and the
				// loading flag are cleared for every completed response.
				dismissProgressbar();
				isApiLoading = false;
			}

			@Override
			public void onErrorListener() {
				dismissProgressbar();
				isApiLoading = false;
			}
		});
	}

	/**
	 * Appends the next page at offSetValue to itemList without clearing it; it uses the small
	 * inline spinner instead of the blocking dialog.
	 */
	private void postLoadMoreRequest(String Url) {
		Pb_loadMore.setVisibility(View.VISIBLE);
		HashMap<String, String> jsonParams = new HashMap<String, String>();
		jsonParams.put("compk", sCompanyId);
		jsonParams.put("limit", "10");
		jsonParams.put("offset", Integer.toString(offSetValue));
		jsonParams.put("regpk", sCompanyFk );
		jsonParams.put("sectorid",  sSectorId);
		jsonParams.put("requestfrom","app");

		mRequest = new ServiceRequest(this);
		mRequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
			@Override
			public void onCompleteListener(String response) {
				try {
					JSONObject object = new JSONObject(response);
					if (object.length() > 0) {
						String sStatus = object.getString("status");
						// The message is not used, but getString still throws when msg is missing,
						// which sends the response to the catch.
						object.getString("msg");
						sNotificationCount = object.getString("countall");

						if (sStatus.equalsIgnoreCase("1")) {
							JSONArray jsonArray = object.getJSONArray("data");
							if (jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									GccTenderPojo pojo = new GccTenderPojo();
									pojo.setId(jsonObject.getString("tenderid"));
									pojo.setCountryImage("https://tenders.example/images/countryflag/" +jsonObject.getString("countryimage"));
									pojo.setName(jsonObject.getString("tendername"));
									pojo.setPostedDate(jsonObject.getString("tenderdate"));
									pojo.setPostedDateTime(jsonObject.getString("tenderdatetime"));
									pojo.setType(jsonObject.getString("noticetype"));
									pojo.setSectorName(jsonObject.getString("sectorname"));
									pojo.setReadStatus(jsonObject.getString("readstatus"));
									itemList.add(pojo);
								}
								isDataAvailable = true;
							} else {
								// An empty page marks the end of the data, so the scroll listener
								// stops asking for more.
								isDataAvailable = false;
							}
						} else {
							isDataAvailable = false;
						}
						if (sNotificationCount.trim().length()>0 && !(sNotificationCount.equals("0"))) {
							Tv_notificationCount.setVisibility(View.VISIBLE);
							if (Integer.parseInt(sNotificationCount)>999){
								Tv_notificationCount.setText("999+");
							}else {
								Tv_notificationCount.setText(sNotificationCount);
							}
						}else{
							Tv_notificationCount.setVisibility(View.GONE);
						}

						isLoadMore = false;
						// The offset advances even after an empty page; paging is stopped by
						// isDataAvailable instead.
						offSetValue = offSetValue + 10;
						gccTenderAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Pb_loadMore.setVisibility(View.GONE);
					isLoadMore = false;
				}
				// The inline spinner is hidden after every completed response, whether or not
				// parsing succeeded.
				Pb_loadMore.setVisibility(View.GONE);
			}

			@Override
			public void onErrorListener() {
				Pb_loadMore.setVisibility(View.GONE);
				isLoadMore = false;
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back behaves like the home button: it returns to HomePage with CLEAR_TOP instead of
		// going to the previous screen.
		Intent home = new Intent(GccTenderActivity.this, HomePage.class);
		home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(home);
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes any open loading dialog so it does not outlive the activity's window.
		dismissProgressbar();
	}
}
