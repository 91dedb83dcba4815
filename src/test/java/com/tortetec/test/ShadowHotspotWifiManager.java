package com.tortetec.test;

import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

/** The phone's hotspot state, which Robolectric's WifiManager leaves at 0: disabled (11) unless set. */
@Implements(WifiManager.class)
public class ShadowHotspotWifiManager extends ShadowWifiManager {

	public static final int DISABLED = 11;
	public static final int ENABLED = 13;
	/**
	 * Static, so it outlives each test; a test that changes it must set it back.
	 */
	public static int apState = DISABLED;

	@Implementation
	protected int getWifiApState() {
		return apState;
	}
}
