/*
 * Settings menu with four rows: about, help and language each open their own screen on top, while
 * the return row and the back key go to SplashActivity and finish this one. One shared listener
 * dispatches on the clicked view's id.
 */
package com.tortetec.example;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.belvovia.example.R;

public class SetupActivity extends BaseActivity {
	private FrameLayout aboutLayout;
	private FrameLayout helpLayout;
	private FrameLayout languageLayout;
	private FrameLayout returnLayout;

	public View.OnClickListener onclicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.setupAbout:
				Intent intent1 = new Intent();
				intent1.setClass(SetupActivity.this, AboutActivity.class);
				startActivity(intent1);
				// About and language open with the alphain/alphaout fade animations; help opens
				// with the default transition.
				overridePendingTransition(R.anim.alphain, R.anim.alphaout);
				break;
			case R.id.setuphelp:
				Intent intent2 = new Intent();
				intent2.setClass(SetupActivity.this, HelpActivity.class);
				startActivity(intent2);
				break;

			case R.id.setupLanguage:
				Intent intent3 = new Intent();
				intent3.setClass(SetupActivity.this, LanguageActivity.class);
				startActivity(intent3);
				overridePendingTransition(R.anim.alphain, R.anim.alphaout);
				break;

			case R.id.setupreturn:
				Intent i = new Intent(SetupActivity.this,
						SplashActivity.class);
				startActivity(i);
				SetupActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Drawable d = getResources().getDrawable(R.drawable.bkcolor);
		getWindow().setBackgroundDrawable(d);
		setContentView(R.layout.activity_setup);

		aboutLayout = (FrameLayout) findViewById(R.id.setupAbout);
		helpLayout = (FrameLayout) findViewById(R.id.setuphelp);
		languageLayout = (FrameLayout) findViewById(R.id.setupLanguage);
		returnLayout = (FrameLayout) findViewById(R.id.setupreturn);
		aboutLayout.setOnClickListener(onclicklistener);
		helpLayout.setOnClickListener(onclicklistener);
		languageLayout.setOnClickListener(onclicklistener);
		returnLayout.setOnClickListener(onclicklistener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs onCreate again on every resume, which reinflates the layout and rebinds the four
		// listeners. The screen is therefore rebuilt each time it returns to the front, for
		// example from the language screen.
		SetupActivity.this.onCreate(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled like the return row: it opens SplashActivity rather than just closing.
		// Repeat count 0 ignores auto-repeated presses.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(SetupActivity.this, SplashActivity.class);
			startActivity(intent);
			SetupActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
