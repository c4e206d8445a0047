package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ChatLazyAdapter extends BaseAdapter {
	private Context activity;
	public ArrayList<HashMap<String, String>> data = null;
	private LayoutInflater inflater = null;
	boolean internet = true;
	String key_img = "Profile_Img", key_rs = "r_s", key_name = "Name",
			key_desg = "Designation", key_msg = "msg", key_count = "Count";
	ArrayList<HashMap<String, String>> datatemp;
	public ImageLoader imageLoader;
	boolean from;
	private LoadingDialog loadingDialog;

	public ChatLazyAdapter(Context context,
			ArrayList<HashMap<String, String>> d, boolean evn) {
		this.activity = context;
		data = new ArrayList<HashMap<String, String>>();
		this.data.addAll(d);
		inflater = (LayoutInflater.from(activity));
		datatemp = new ArrayList<HashMap<String, String>>();
		datatemp.addAll(d);
		imageLoader = new ImageLoader(activity.getApplicationContext());
		this.from = evn;
		this.loadingDialog = new LoadingDialog(activity);
		if (!Utils_Net.haveNetworkConnection(context)) {
			this.internet = false;
		}
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Log.e("position+=", Integer.toString(position));
		if (convertView == null) {
			Log.e("convertview null", "convertview null");
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.chatmain, null);
			if (this.from == true) {
				holder.orangerelative = (RelativeLayout) convertView
						.findViewById(R.id.Circle_chat);
				holder.orangerelative.setVisibility(View.GONE);
				holder.chatcount = (TextView) convertView
						.findViewById(R.id.chat_count_tv);
			}
			holder.msg = (TextView) convertView.findViewById(R.id.message);
			holder.name = (TextView) convertView.findViewById(R.id.name); // name
			holder.designation = (TextView) convertView.findViewById(R.id.des);
			holder.thumb_image = (ImageView) convertView
					.findViewById(R.id.list_image);
			holder.rs_status = (ImageView) convertView
					.findViewById(R.id.rs_status);
			convertView.setTag(holder);
		} else {
			Log.e("convertview not null", "convertview not null");
			holder = (ViewHolder) convertView.getTag();
			if (this.from == true) {
				holder.orangerelative.setVisibility(View.GONE);
			}
		}

		holder.name.setText(data.get(position).get(key_name));
		holder.msg.setText(data.get(position).get(key_msg));
		holder.designation.setText(data.get(position).get(key_desg));
		try {

			if (this.from == true) {
				String count = data.get(position).get(key_count);
				holder.chatcount.setText(count);
				if (!count.equals("0") && internet == true) {
					holder.orangerelative.setVisibility(View.VISIBLE);
					holder.chatcount.setVisibility(View.VISIBLE);
					holder.chatcount.setText(data.get(position).get(
							key_count));
				}
			}
		} catch (Exception e) {
		}

		if (!data.get(position).get(key_img).isEmpty()) {
			imageLoader.DisplayImage(data.get(position).get(key_img),
					holder.thumb_image);
		} else {
			holder.thumb_image.setImageResource(R.drawable.avatarlite);
		}
		String status = data.get(position).get(key_rs);
		if (status.equals("S")) {
			holder.rs_status.setVisibility(View.VISIBLE);
			holder.rs_status.setImageResource(R.drawable.bs_load);
		} else if (status.equals("U")) {
			holder.rs_status.setVisibility(View.VISIBLE);
			holder.rs_status.setImageResource(R.drawable.bs_tick);
		} else if (status.equals("R")) {
			holder.rs_status.setVisibility(View.VISIBLE);
			holder.rs_status.setImageResource(R.drawable.seen);
		} else {
			holder.rs_status.setVisibility(View.GONE);
		}

		holder.thumb_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String img = data.get(position).get(key_img);
				if (!img.isEmpty()) {
					createdialog(img);
				}
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		TextView chatcount, msg, name, designation;
		ImageView thumb_image, rs_status;
		RelativeLayout orangerelative;
	}

	public void temp(int pos) {

		Popup_imageloader pop = new Popup_imageloader(activity);

		if (!data.get(pos).get(key_img).equals("")) {
			pop.DisplayImage(data.get(pos).get(key_img), Chattabpage.iv,
					null);
		} else {
			Chattabpage.iv.setImageResource(R.drawable.avatarlite);
		}
		Chattabpage.iv.setVisibility(View.VISIBLE);

		ScaleAnimation sa = new ScaleAnimation(0f, 1f, 0f, 1f, 20f, pos * 100);
		sa.setDuration(2000);
		Chattabpage.iv.startAnimation(sa);

	}

	public void createdialog(String img) {
		View v = LayoutInflater.from(activity).inflate(
				R.layout.chatpopupimage, null);
		ImageView iv = (ImageView) v.findViewById(R.id.popiv);
		Popup_imageloader pop = new Popup_imageloader(activity);
		pop.DisplayImage(img, iv, null);
		Dialog dialog = new Dialog(activity);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(v);
		dialog.show();

		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private static int getScreenResolution(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		Integer[] integers = { width, width };
		return height;
	}

	// Filters the list by name or designation
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		data.clear();
		if (charText.length() == 0) {
			data.addAll(datatemp);
		} else {
			for (HashMap<String, String> wp : datatemp) {
				if (wp.get(key_name).toLowerCase(Locale.getDefault())
						.contains(charText)
						|| wp.get(key_desg)
								.toLowerCase(Locale.getDefault())
								.contains(charText)) {
					data.add(wp);
				}
			}
		}
		ChatLazyAdapter.this.notifyDataSetChanged();
	}

	public void reset() {
		data.clear();
		data.addAll(datatemp);
		ChatLazyAdapter.this.notifyDataSetChanged();
	}

	class imagegetter extends AsyncTask<String, Void, Void> {
		ImageView imageview;

		public imagegetter(ImageView iv) {
			imageview = iv;

		}

		@Override
		protected Void doInBackground(String... params) {
			imageLoader.DisplayImage(params[0], imageview);
			return null;
		}

	}

}
