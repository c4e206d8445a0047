/*
 * Loads the company's subscribed tenders into a paged list. On view creation it reads the company
 * id from shared preferences and, if online, posts a first request under a modal loading dialog.
 * That response replaces the list, installs a fresh adapter, and tells the tabs activity whether
 * data exists so it can update its menu. Scrolling to the bottom then posts load-more requests
 * keyed by the last item's id and appends the results under an inline progress bar. isLoadMore,
 * isDataAvailable and sLoadstatus together decide when another page may be requested.
 */
package com.galriren.bgi.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.galriren.bgi.LoadingDialog;
import com.galriren.bgi.R;
import com.galriren.bgi.TenderDetails;
import com.galriren.bgi.Utils_Net;
import com.galriren.bgi.activity.TendersTabActivity;
import com.galriren.bgi.adapter.OmanTenderAdapter;
import com.galriren.bgi.library.volley.ServiceRequest;
import com.galriren.bgi.pojo.OmanTenderPojo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OmanTenderFragment extends Fragment {
	
	@BindView(R.id.oman_tender_activity_listView)ListView listView;
	@BindView(R.id.oman_tender_activity_empty_textView) TextView Tv_empty;
	@BindView(R.id.oman_tender_activity_progressBar)ProgressBar Pb_loadMore;

	private View rootView;
	private Unbinder unbinder;
	
	/**
	 * Shared with the adapter: the first page clears and refills it, load-more appends to it, and
	 * item clicks index into it by list position.
	 */
	private ArrayList<OmanTenderPojo> itemList;
	private OmanTenderAdapter omanTenderAdapter;
	
	private ServiceRequest mRequest;
	private LoadingDialog loadingDialog;
	
	private SharedPreferences preferences;
	private String sCompanyId="";
	/**
	 * True while a load-more request is in flight, so repeated onScroll callbacks at the bottom do
	 * not send duplicate requests.
	 */
	private boolean isLoadMore=false;
	/**
	 * Set false when the server returns no items or a non-true status, which stops further paging.
	 */
	boolean isDataAvailable=true;
	/**
	 * The server's "loadstatus"; while it is "0", its starting value, no further page is
	 * requested. A response without the key yields an empty string, which does not block paging.
	 */
	private String sLoadstatus="0";
	
	@Nullable @Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.oman_tender_fragment_screen, container, false);
		unbinder = ButterKnife.bind(this,rootView);
		
		initialize();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

				// Opens the detail screen with the tapped tender's id and a "where" value of
				// "tenderlist".
				Intent intent=new Intent(getActivity(),TenderDetails.class);
				intent.putExtra("t_id",itemList.get(position).getId());
				intent.putExtra("where","tenderlist");
				startActivity(intent);
			}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() { 
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) { }

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
				// Requires the last row to be visible, no pending request, a list scrolled off its
				// top, and more data expected. For example, with 10 items, a first visible item of
				// 4 and 6 visible rows, 4+6=10 meets the bottom test. The firstVisibleItem!=0
				// check keeps a list that fits on screen from paging.
				if(firstVisibleItem + visibleItemCount ==totalItemCount && !isLoadMore && firstVisibleItem!=0 && isDataAvailable){
					if(!sLoadstatus.equals("0")){
						// Set before the network check so that further scroll events are ignored;
						// it is reset when offline because no request is sent.
						isLoadMore=true;
						if (Utils_Net.haveNetworkConnection(getActivity())) {

							postLoadMoreRequest("https://tenders.example/mobapp11/index.php");
						}
						else{
							isLoadMore=false;
							Utils_Net.showNoConnectionDialog(getActivity());
						}
					}
				}
			}
		});
		return rootView;
	}
		
	
	private void initialize() {

		itemList=new ArrayList<OmanTenderPojo>();
		
		preferences=PreferenceManager.getDefaultSharedPreferences(getActivity());
		// A missing company id is sent as an empty string in the cid parameter.
		sCompanyId=preferences.getString("Companyid", "");
		
		if (Utils_Net.haveNetworkConnection(getActivity())) {

			postRequest("https://tenders.example/mobapp11/index.php");
		}
		else{
			Utils_Net.showNoConnectionDialog(getActivity());
		}
	}
	
	/**
	 * Each call creates a new non-cancellable dialog, so the user waits until the first page
	 * arrives or fails.
	 */
	private void showProgressbar(){
		loadingDialog=new LoadingDialog(getActivity());
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}
	
	private void dismissProgressbar(){
		// The null check lets dismissal run more than once: the catch block, the normal end of the
		// callback and onDestroy all call it.
		if(loadingDialog!=null){
			loadingDialog.dismiss();
			loadingDialog=null;
		}
	}
	
	private void postRequest(String Url) {
		
		showProgressbar();
		
		HashMap<String, String> jsonParams = new HashMap<String, String>();
		// An empty old_pk asks for the first page; load-more sends the last item's id in this
		// field instead.
		jsonParams.put("new_pk", "");
		jsonParams.put("action", "tender_subscribed_new");
		jsonParams.put("old_pk", "");
		jsonParams.put("cid", sCompanyId);

		mRequest=new ServiceRequest(getActivity());
		mRequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {

			@Override
			public void onCompleteListener(String response) {

				try {
					JSONObject object=new JSONObject(response);
					// An empty JSON object leaves the list, the adapter and the empty-state text
					// unchanged.
					if(object.length()>0){

						if(object.getString("Status").equalsIgnoreCase("true")){
							
							sLoadstatus=object.optString("loadstatus");
							
							JSONArray array=object.getJSONArray("Tender Subscrided");
							
							// A true status with an empty array, like a non-true status, empties
							// the list and stops paging.
							if(array.length()>0){
								
								itemList.clear();
								
								for(int i=0;i<array.length();i++){
									
									JSONObject obj=array.getJSONObject(i);
									OmanTenderPojo pojo=new OmanTenderPojo();
									pojo.setId(obj.getString("ID"));
									pojo.setSubject(obj.getString("SUB"));
									pojo.setPostedDate(obj.getString("PD"));
									pojo.setOpeningDate(obj.getString("OD"));
									pojo.setClosigDate(obj.getString("CD"));
									pojo.setTenderNo(obj.getString("T_No"));
									pojo.setReadStatus(obj.getString("Readstatus"));
									
									itemList.add(pojo);
								}
								isDataAvailable=true;
							}
							else{
								isDataAvailable=false;
								itemList.clear();
							}
						}
						else{
							
							isDataAvailable=false;
							itemList.clear();
						}

						// The response can arrive after unbind has nulled listView; returning here
						// avoids touching released views.
						if(listView==null){
							return;
						}
						// A new adapter is built for each first-page response, and load-more later
						// notifies this same instance.
						omanTenderAdapter=new OmanTenderAdapter(getActivity(), itemList);
						listView.setAdapter(omanTenderAdapter);
						
						if(isDataAvailable){
							
							// The tabs activity is reached through a static reference, and the
							// flag and menu update are applied only while that reference is
							// non-null.
							if (TendersTabActivity.tendersTabActivity!=null) {
								TendersTabActivity.isOmanTenderDataAvailable = true;
								TendersTabActivity.tendersTabActivity.updateMenu();
							}
							Tv_empty.setVisibility(View.GONE);
						}
						else{
							
							if (TendersTabActivity.tendersTabActivity!=null) {
								TendersTabActivity.isOmanTenderDataAvailable = false;
								TendersTabActivity.tendersTabActivity.updateMenu();
							}
							Tv_empty.setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dismissProgressbar();
				}
				dismissProgressbar();
			}

			@Override
			public void onErrorListener() {
				dismissProgressbar();
			}
		});
	}
	
	private void postLoadMoreRequest(String Url) {
		
		Pb_loadMore.setVisibility(View.VISIBLE);
		
		HashMap<String, String> jsonParams = new HashMap<String, String>();
		jsonParams.put("new_pk", "");
		jsonParams.put("action", "tender_subscribed_new");
		// Reaching here requires firstVisibleItem+visibleItemCount==totalItemCount with
		// firstVisibleItem non-zero, so the list holds at least two rows and the last one exists.
		jsonParams.put("old_pk", itemList.get(itemList.size()-1).getId());
		jsonParams.put("cid", sCompanyId);

		mRequest=new ServiceRequest(getActivity());
		mRequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {

			@Override
			public void onCompleteListener(String response) {

				try {
					JSONObject object=new JSONObject(response);
					if(object.length()>0){

						if(object.getString("Status").equalsIgnoreCase("true")){
							
							sLoadstatus=object.optString("loadstatus");
							
							JSONArray array=object.getJSONArray("Tender Subscrided");
							
							// An empty page or a non-true status stops paging but keeps the rows
							// already shown.
							if(array.length()>0){
								
								for(int i=0;i<array.length();i++){
									
									JSONObject obj=array.getJSONObject(i);
									OmanTenderPojo pojo=new OmanTenderPojo();
									pojo.setId(obj.getString("ID"));
									pojo.setSubject(obj.getString("SUB"));
									pojo.setPostedDate(obj.getString("PD"));
									pojo.setOpeningDate(obj.getString("OD"));
									pojo.setClosigDate(obj.getString("CD"));
									pojo.setTenderNo(obj.getString("T_No"));
									pojo.setReadStatus(obj.getString("Readstatus"));
									
									itemList.add(pojo);
								}
								isDataAvailable=true;
							}
							else{
								isDataAvailable=false;
							}
						}
						else{
							
							isDataAvailable=false;
						}
						isLoadMore=false;
						// The adapter wraps itemList, so notifying it shows the appended rows
						// without rebuilding the list.
						omanTenderAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Pb_loadMore.setVisibility(View.GONE);
				}
				// Clearing the flag and hiding the bar after the try also covers the parse-failure
				// path, so a later scroll can try again.
				isLoadMore=false;
				Pb_loadMore.setVisibility(View.GONE);
			}

			@Override
			public void onErrorListener() {
				isLoadMore=false;
				Pb_loadMore.setVisibility(View.GONE);
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unbinding nulls the bound views, which the listView null check in the first-page
		// callback relies on.
		unbinder.unbind();
		dismissProgressbar();
	}
}
