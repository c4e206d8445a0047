/*
 * A framework Fragment whose view is just the inflated event_fragment_one layout, left for its
 * container to attach; it holds no state or behaviour.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@SuppressLint("NewApi")
public class EventFragmentOne extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.event_fragment_one, container, false);

    }

}
