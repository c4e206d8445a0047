package com.galriren.bgi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Shown instead of the home screen when login answers that the user's profile is incomplete.
 * The button, like Back, returns to the login screen underneath.
 */
public class ProfIncomStatus extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prof_incom_status);
		Button back = (Button) findViewById(R.id.prof_incom_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
