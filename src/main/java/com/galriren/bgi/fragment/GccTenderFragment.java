/*
 * Shows one stored text message for the GCC tab. After the layout is inflated and its view bound,
 * the string saved under "GccMsg" in the default shared preferences is put into the text view, or
 * an empty string if the key is absent.
 */
package com.galriren.bgi.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galriren.bgi.R;

public class GccTenderFragment extends Fragment{
	
	@BindView(R.id.gcc_tender_fragment_message_textView) TextView Tv_message;
	
	private View rootView;
	private Unbinder unbinder;
	
	private SharedPreferences preferences;
	private String sGccMsg="";
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.gcc_tender_fragment_screen, container, false);
		// Binding must precede initialize, which writes into Tv_message.
		unbinder = ButterKnife.bind(this,rootView);
		
		initialize();
		return rootView;
	}
	
	private void initialize(){
		
		preferences=PreferenceManager.getDefaultSharedPreferences(getActivity());
		sGccMsg=preferences.getString("GccMsg", "");
		
		Tv_message.setText(sGccMsg);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nulls the bound view field; the binding throws if unbind is called a second time on the
		// same instance.
		unbinder.unbind();
	}

}
