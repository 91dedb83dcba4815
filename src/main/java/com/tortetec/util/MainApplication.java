/*
 * Holds app-wide device state in the Application object and keeps the application context in a
 * static field, so other classes can reach it through getContext().
 */
package com.tortetec.util;

import android.app.Application;
import android.content.Context;

public class MainApplication extends Application {


	private static Context mcontext;

	public String Devicestate;
	public Boolean isdeviceconnect;

	public Boolean getIsdeviceconnect() {
		return isdeviceconnect;
	}

	public void setIsdeviceconnect(Boolean isdeviceconnect) {
		this.isdeviceconnect = isdeviceconnect;
	}

	public String getDevicestate() {
		return Devicestate;
	}

	public void setDevicestate(String devicestate) {
		Devicestate = devicestate;
	}

	public Boolean Ismovieshare;

	public Boolean getismovieshare() {
		return Ismovieshare;
	}

	public void setismovieshare(Boolean ismovieshare) {
		Ismovieshare = ismovieshare;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Device state starts as "NNN", but the Boolean flags stay null until set, so unboxing
		// them without a check throws.
		setDevicestate("NNN");
		mcontext = getApplicationContext();
	}

	public static Context getContext() {
		return mcontext;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
