/*
 * Lets the user pick one of four levels, close, low, medium or high, for a setting sent to the
 * connected device. The currentStatus extra preselects the matching radio button. Tapping a button
 * sends the matching command and then returns to MenuActivity. The back row and the hardware back
 * key return to MenuActivity without sending anything.
 */
package com.tortetec.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belvovia.example.R;
import com.lidroid.xutils.util.LogUtils;
import com.sz.miotone.MiotoneModel;
import com.tortetec.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ParkMovieActivity extends Activity implements View.OnClickListener {

	private RadioGroup rg;
	private RadioButton rbClose,rbLow,rbMedium,rbHigh;
	private LinearLayout layoutBack;

	/**
	 * Set from the extras. It must equal one of the four strings compared in onCreate to preselect
	 * a button; otherwise no button is checked.
	 */
	String currentStatus=null;
	/**
	 * Replaced by the parkList extra whenever extras exist, which leaves it null if that extra is
	 * absent.
	 */
	List<String> parkList=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parkmovie);
		
		initView();
		
		Bundle bundle = getIntent().getExtras();
        // When extras exist, currentStatus must be present, since equals is called on it directly.
        if (bundle != null)  {
			currentStatus = bundle.getString("currentStatus");
			if(currentStatus.equals("关闭")){				
				rbClose.setChecked(true);
				rbLow.setChecked(false);
				rbMedium.setChecked(false);
				rbHigh.setChecked(false);
			}else if(currentStatus.equals("低")){
				rbClose.setChecked(false);
				rbLow.setChecked(true);
				rbMedium.setChecked(false);
				rbHigh.setChecked(false);
			}else if(currentStatus.equals("中")){
				rbClose.setChecked(false);
				rbLow.setChecked(false);
				rbMedium.setChecked(true);
				rbHigh.setChecked(false);
			}else if(currentStatus.equals("高")){
				rbClose.setChecked(false);
				rbLow.setChecked(false);
				rbMedium.setChecked(false);
				rbHigh.setChecked(true);
			}
			parkList=bundle.getStringArrayList("parkList");
        }
		
       
	}

	private void initView() {

		rg = (RadioGroup)findViewById(R.id.radioGroup1);	
		rbClose = (RadioButton)findViewById(R.id.radio_close);
		rbLow = (RadioButton)findViewById(R.id.radio_low);
		rbMedium = (RadioButton)findViewById(R.id.radio_medium);
		rbHigh = (RadioButton)findViewById(R.id.radio_high);
		layoutBack = (LinearLayout)findViewById(R.id.view_back);

		rbClose.setOnClickListener(this);
		rbLow.setOnClickListener(this);
		rbMedium.setOnClickListener(this);
		rbHigh.setOnClickListener(this);
		layoutBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each level button clears the other three itself and sends cmd 8005 with par 0 for close,
		// 1 for low, 2 for medium and 3 for high. For example, tapping medium requests
		// .../?custom=1&cmd=8005&par=2.
		case R.id.radio_close:
			rbClose.setChecked(true);
			rbLow.setChecked(false);
			rbMedium.setChecked(false);
			rbHigh.setChecked(false);
			// The request runs on a new thread so it stays off the main thread. The reply is only
			// logged, and whatever it is, MenuActivity is started and this screen finished from
			// that thread once the call returns.
			new Thread(new Runnable() {
				public void run() {

					String returns = MiotoneModel.customFunctionForCommand("http://" + Util.getDeciceIP() + "/?custom=1&cmd=8005&par=" + String.valueOf(0));
					LogUtils.e(returns);
					Intent intent = new Intent(ParkMovieActivity.this, MenuActivity.class);
					startActivity(intent);
					ParkMovieActivity.this.finish();					

				}
			}).start();

			break;
		case R.id.radio_low:
			rbClose.setChecked(false);
			rbLow.setChecked(true);
			rbMedium.setChecked(false);
			rbHigh.setChecked(false);
			new Thread(new Runnable() {
				public void run() {

					String returns = MiotoneModel.customFunctionForCommand("http://" + Util.getDeciceIP() + "/?custom=1&cmd=8005&par=" + String.valueOf(1));
					LogUtils.e(returns);
					Intent intent = new Intent(ParkMovieActivity.this, MenuActivity.class);
					startActivity(intent);
					ParkMovieActivity.this.finish();

				}
			}).start();
			break;
		case R.id.radio_medium:
			rbClose.setChecked(false);
			rbLow.setChecked(false);
			rbMedium.setChecked(true);
			rbHigh.setChecked(false);
			new Thread(new Runnable() {
				public void run() {

					String returns = MiotoneModel.customFunctionForCommand("http://" + Util.getDeciceIP() + "/?custom=1&cmd=8005&par=" + String.valueOf(2));
					LogUtils.e(returns);
					Intent intent = new Intent(ParkMovieActivity.this, MenuActivity.class);
					startActivity(intent);
					ParkMovieActivity.this.finish();					

				}
			}).start();
			break;
		case R.id.radio_high:
			rbClose.setChecked(false);
			rbLow.setChecked(false);
			rbMedium.setChecked(false);
			rbHigh.setChecked(true);
			new Thread(new Runnable() {
				public void run() {

					String returns = MiotoneModel.customFunctionForCommand("http://" + Util.getDeciceIP() + "/?custom=1&cmd=8005&par=" + String.valueOf(3));
					LogUtils.e(returns);
					Intent intent = new Intent(ParkMovieActivity.this, MenuActivity.class);
					startActivity(intent);
					ParkMovieActivity.this.finish();					

				}
			}).start();
			break;		
		// Leaving by the back row goes to MenuActivity without sending a command.
		case R.id.view_back:
			Intent intent = new Intent(ParkMovieActivity.this, MenuActivity.class);
			startActivity(intent);
			ParkMovieActivity.this.finish();	
			break;
		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeat count 0 handles only the first press of a held back key. Instead of the default
		// back behaviour, it opens MenuActivity explicitly and finishes.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() ==0){
			Intent intent = new Intent(ParkMovieActivity.this, MenuActivity.class);
			startActivity(intent);
			ParkMovieActivity.this.finish();	
			return true;
		}
		return super.onKeyDown(keyCode, event);		
	}
}
