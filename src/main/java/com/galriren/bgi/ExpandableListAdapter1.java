package com.galriren.bgi;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * Market presence groups ("Branches", "Representative Office", "Clientele") with the company
 * names under each; the rows are those of ExpandableListAdapter.
 */
public class ExpandableListAdapter1 extends ExpandableListAdapter {

	public ExpandableListAdapter1(Context con, List<String> listgroup, HashMap<String, List<String>> listchild)
	{
		super(con, listgroup, listchild);
	}
}
