/*
 * Loads a company's product and service catalog and shows it in an expandable list with the two
 * groups "Products (n)" and "Services (n)". On the first view, onCreateView sends the action
 * pm_sm_catalog with the companyID from the host activity's intent to a background task, whose
 * response comes back through setResult to actionexecute. actionexecute sorts the rows by category
 * into name and id lists, builds the group headers, keys both maps by those headers, sets the
 * adapter and sets the static finish flag. While finish is set, views created later reuse the
 * lists already filled instead of loading again. Tapping a child looks up its id by header and
 * opens a product or service detail screen.
 */
package com.galriren.bgi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductSearch_tab extends Fragment implements ResultUpdatable1 {
    TextView name;
    ExpandableListView Plist;
    ExpandableListAdapter listAdapter;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    HashMap<String, List<String>> listDataChild_id;
    private Map<String, String> data;
    List<String> product;
    private String url;
    private JSONObject resobj;
    private String cid;
    private final static String TAG_cat = "cat";
    private final static String TAG_name = "Display_Name";
    private final static String TAG_ID = "Id";
    ArrayList<String> P1;
    ArrayList<String> S1;
    List<String> service;
    /**
     * Static, so once set by actionexecute it stays true for every later instance of this fragment
     * in the same process.
     */
    static Boolean finish = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.product_search_tab, container, false);
        name = (TextView) rootView.findViewById(R.id.PSname);
        Plist = (ExpandableListView) rootView.findViewById(R.id.Listmain);

        if (!finish) {


            S1 = new ArrayList<String>();
            P1 = new ArrayList<String>();
            service = new ArrayList<String>();
            product = new ArrayList<String>();
            listDataHeader = new ArrayList<String>();
            listDataChild = new HashMap<String, List<String>>();
            listDataChild_id = new HashMap<String, List<String>>();
            data = new HashMap<String, String>();
            url = "https://api.example/mobapp11/index.php";
            data.put("action", "pm_sm_catalog");
            cid = this.getActivity().getIntent().getStringExtra("companyID");
            data.put("cid", String.valueOf(cid));
            //lets use the asynctask
            Noloadasynctask il = new Noloadasynctask(getActivity(), ProductSearch_tab.this, data, "");
            il.execute(url);
        } else {
            listAdapter = new ExpandableListAdapter(getActivity(), listDataHeader, listDataChild);
            // setting list adapter
            Plist.setAdapter(listAdapter);
        }

        Plist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The first word of the header picks the detail screen, e.g. "Products (3)" splits
                // to "Products".
                String[] ty = listDataHeader.get(groupPosition).split(" ");
                String type = ty[0];
                List<String> code = listDataChild_id.get(listDataHeader.get(groupPosition));
                // The id list is null after a failed Status, so the placeholder rows open nothing.
                if (code != null) {
                    String Id = listDataChild_id.get(listDataHeader.get(groupPosition)).get(childPosition);
                    if (type.equals("Products")) {
                        Intent intent = new Intent(getActivity(), ProductCatalogDetails.class);
                        intent.putExtra("proid", Id);
                        intent.putExtra("companyID", cid);
                        startActivity(intent);
                    } else if (type.equals("Services")) {
                        Intent intent = new Intent(getActivity(), ServiceCatalogDetails.class);
                        intent.putExtra("proid", Id);
                        intent.putExtra("companyID", cid);
                        startActivity(intent);
                    }
                }
                // Returning false leaves the click unconsumed by this listener.
                return false;
            }
        });


        return rootView;
    }

    @Override
    public void setResult(String result, String id) {
        if (result.contains("Status")) {
            actionexecute(result);


        } else {
            Module_Access.execption(getActivity(), result);

        }
    }

    private void actionexecute(String response) {
        try {
            resobj = new JSONObject(response);

            if (resobj.optBoolean("Status")) {
                JSONArray ja = new JSONArray();
                ja = resobj.optJSONArray("pm_sm_catalog");

                for (int i = 0; i < ja.length(); i++) {
                    resobj = ja.optJSONObject(i);
                    String id = resobj.getString(TAG_ID);
                    String name = resobj.getString(TAG_name);
                    // Only a category of "P" counts as a product; any other value is filed under
                    // services.
                    if (resobj.getString(TAG_cat).equals("P")) {
                        product.add(name);
                        P1.add(id);
                    } else {
                        service.add(name);
                        S1.add(id);
                    }
                }
                listDataHeader.add("Products (" + product.size() + ")");
                listDataHeader.add("Services (" + service.size() + ")");


            }
            else {
                listDataHeader.add("Products (0)");
                listDataHeader.add("Services (0)");
                product.add("No Products Found");
                // The id lists are set to null so the placeholder "No ... Found" rows have no ids
                // behind them.
                P1 = null;
                service.add("No Services Found");
                S1 = null;
            }

            // Headers serve as map keys, with index 0 for products and index 1 for services, in
            // the order they were added above.
            listDataChild.put(listDataHeader.get(0), product);
            listDataChild_id.put(listDataHeader.get(0), P1);
            listDataChild.put(listDataHeader.get(1), service);
            listDataChild_id.put(listDataHeader.get(1), S1);
            listAdapter = new ExpandableListAdapter(getActivity(), listDataHeader, listDataChild);
            // setting list adapter
            Plist.setAdapter(listAdapter);
        } catch (JSONException e) {
            // A parse error skips the headers and adapter, yet finish is still set below, so later
            // views reuse whatever the lists hold.
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        }

        finish = true;
        // The progress bar is stopped only when tab position 5 is current.
        if (Companytabsadapter.tabpos == 5) {
            Companytabsadapter.progressbarstop();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        setUserVisibleHint(true);
    }

}
