package com.galriren.bgi.adapter;

import android.content.Context;

import com.galriren.bgi.Imageadapter;

import java.util.ArrayList;

/**
 * The launcher's banner pages: one page per image URL, loaded the way Imageadapter loads them.
 */
public class SplashPagerAdapter extends Imageadapter {

	public SplashPagerAdapter(Context con, ArrayList<String> tempimg) {
		super(con, tempimg);
	}
}
