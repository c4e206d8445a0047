package com.galriren.bgi;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Look-out products and services. Each child is a row map stored under the header text; only its
 * "Name" is shown, which is also all a "No Products Found" placeholder holds. The rows are those of
 * ExpandableListAdapter.
 */
public class Lookoutadapter extends ExpandableListAdapter {

	public Lookoutadapter(Context con, List<String> listgroup, HashMap<String, ArrayList<HashMap<String, String>>> listchild)
	{
		super(con, listgroup, listchild);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected String childText(Object child) {
		return ((HashMap<String, String>) child).get("Name");
	}
}
