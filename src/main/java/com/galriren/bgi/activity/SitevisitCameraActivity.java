package com.galriren.bgi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The way into the site-visit photos from SitevisitProceed: it opens the photo checklist, whose
 * rows take each photo through Camera, and closes itself.
 */
public class SitevisitCameraActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, ChecklistActivity.class));
		finish();
	}
}
