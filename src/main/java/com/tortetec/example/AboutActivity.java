/*
 * Sets the bkcolor2 window background and shows the app name followed by the installed version
 * name, or the bare name when the package lookup fails. It wires two taps: tv_chezhilian starts
 * miotoneactivity, and the aboutlayout frame closes the screen.
 */
package com.tortetec.example;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvovia.example.R;

/**
 * The app's name and version; the terms line opens the full-screen info page and a tap anywhere
 * else closes the page.
 */
public class AboutActivity extends Activity {

	private FrameLayout aboutlayout;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super.onBackPressed() has finished the activity, so alphain and alphaout
		// replace the default closing transition.
		overridePendingTransition(R.anim.alphain, R.anim.alphaout);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Drawable d2 = getResources().getDrawable(R.drawable.bkcolor2);
		getWindow().setBackgroundDrawable(d2);

		setContentView(R.layout.activity_about);
		TextView version = (TextView) findViewById(R.id.textView2);
		try {
			version.setText(getString(R.string.app_name) + " "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// NameNotFoundException can only come from the lookup of this app's own package; the
			// label then falls back to the name without a version.
			version.setText(R.string.app_name);
		}

		findViewById(R.id.tv_chezhilian).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AboutActivity.this, miotoneactivity.class));
			}
		});

		aboutlayout = (FrameLayout) findViewById(R.id.aboutlayout);
		aboutlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();
			}
		});
	}
}
