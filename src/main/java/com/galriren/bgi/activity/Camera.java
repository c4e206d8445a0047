package com.galriren.bgi.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

/**
 * Takes one photo for the site-visit checklist through the device's camera app and stores it as
 * Base64 JPEG in the default preferences, under the keys ChecklistActivity reads for the extra
 * "where": "Signboard/Namespace" in firstrow/isfirst, "Workplace" in secondrow/issecond,
 * "Additional Photos" in the first empty of thirdrow1..3 with isthird and count, and the phone's
 * last known location in latitude/longitude. Then, taken or not, the checklist is started again.
 * The CAMERA and location permissions the app declares are asked for first; the location may be
 * refused.
 */
public class Camera extends AppCompatActivity {

	private static final int REQUEST_CAPTURE = 1;
	private static final int REQUEST_CAMERA_PERMISSION = 2;

	Context ctx;
	String where;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		where = getIntent().getStringExtra("where");
		if (savedInstanceState == null) {
			if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				capture();
			} else {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION },
						REQUEST_CAMERA_PERMISSION);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != REQUEST_CAMERA_PERMISSION)
			return;
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			capture();
		} else {
			backToChecklist();
		}
	}

	private void capture() {
		try {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(ctx, "No camera found", Toast.LENGTH_SHORT).show();
			backToChecklist();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAPTURE)
			return;
		if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			if (bitmap != null) {
				save(bitmap);
			}
		}
		backToChecklist();
	}

	private void save(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		String image = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);

		SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor myEdit = sh.edit();
		if ("Signboard/Namespace".equalsIgnoreCase(where)) {
			myEdit.putString("firstrow", image);
			myEdit.putBoolean("isfirst", true);
		} else if ("Workplace".equalsIgnoreCase(where)) {
			myEdit.putString("secondrow", image);
			myEdit.putBoolean("issecond", true);
		} else if ("Additional Photos".equalsIgnoreCase(where)) {
			// A slot emptied in Fullimage is filled again before a later one.
			for (int i = 1; i <= 3; i++) {
				if (TextUtils.isEmpty(sh.getString("thirdrow" + i, ""))) {
					myEdit.putString("thirdrow" + i, image);
					myEdit.putBoolean("isthird", true);
					myEdit.putInt("count", sh.getInt("count", 0) + 1);
					break;
				}
			}
		}
		Location location = lastLocation();
		if (location != null) {
			myEdit.putString("latitude", String.valueOf(location.getLatitude()));
			myEdit.putString("longitude", String.valueOf(location.getLongitude()));
		}
		myEdit.commit();
	}

	/** The newest last known fix of the enabled providers, or null without the permission or a fix. */
	private Location lastLocation() {
		if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
			return null;
		LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
		Location best = null;
		for (String provider : manager.getProviders(true)) {
			Location l = manager.getLastKnownLocation(provider);
			if (l != null && (best == null || l.getTime() > best.getTime()))
				best = l;
		}
		return best;
	}

	private void backToChecklist() {
		finish();
		Intent i = new Intent(ctx, ChecklistActivity.class);
		startActivity(i);
	}
}
