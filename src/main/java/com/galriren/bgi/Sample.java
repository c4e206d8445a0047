/*
 * Holds one shared static list of BizSearchList_Item, null until assigned.
 */
package com.galriren.bgi;

import java.util.ArrayList;

public final class Sample
{
	public static ArrayList<BizSearchList_Item> n;
}
