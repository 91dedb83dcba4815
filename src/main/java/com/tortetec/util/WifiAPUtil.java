package com.tortetec.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.util.ArrayList;

/**
 * The phone's Wi-Fi hotspot: its state, and the camera among its clients.
 */
public class WifiAPUtil {

	public enum WIFI_AP_STATE {
		WIFI_AP_STATE_DISABLING, WIFI_AP_STATE_DISABLED, WIFI_AP_STATE_ENABLING,
		WIFI_AP_STATE_ENABLED, WIFI_AP_STATE_FAILED
	}

	private static final String ARP_TABLE = "/proc/net/arp";
	private static final int REACHABLE_TIMEOUT_MS = 300;

	private final WifiManager mWifiManager;

	public WifiAPUtil(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/** WifiManager reports 10..14 (older systems 0..4) in the enum's order. */
	public WIFI_AP_STATE getWifiApState() {
		try {
			// Called by reflection. Any failure to call it reads as WIFI_AP_STATE_FAILED.
			int state = (Integer) mWifiManager.getClass().getMethod("getWifiApState").invoke(mWifiManager);
			// For example, 13 becomes 3, WIFI_AP_STATE_ENABLED. A value past 14 indexes past the
			// enum and is caught as FAILED.
			if (state >= 10) {
				state -= 10;
			}
			return WIFI_AP_STATE.values()[state];
		} catch (Exception e) {
			return WIFI_AP_STATE.WIFI_AP_STATE_FAILED;
		}
	}

	/**
	 * Reads the hotspot's clients from the ARP table on a worker thread and reports them, then the
	 * address of the one whose MAC is mac (null when none is, or when onlyReachables and it does not
	 * answer).
	 */
	public void checkDeviceConnect(final String mac, final boolean onlyReachables,
			final FinishScanListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<ClientScanResult> clients = new ArrayList<ClientScanResult>();
				String deviceIp = null;
				try {
					BufferedReader br = new BufferedReader(new FileReader(ARP_TABLE));
					String line;
					while ((line = br.readLine()) != null) {
						// The columns are IP, HW type, flags and HW address. The header row's
						// fourth word fails the MAC check, so it is skipped.
						String[] parts = line.trim().split(" +");
						if (parts.length < 4 || !parts[3].matches("..:..:..:..:..:..")) {
							continue;
						}
						clients.add(new ClientScanResult(parts[0], parts[3]));
						// The MAC compares case-insensitively, and the last matching row wins.
						// isReachable blocks up to 300 ms per matching row.
						if (parts[3].equalsIgnoreCase(mac) && (!onlyReachables
								|| InetAddress.getByName(parts[0]).isReachable(REACHABLE_TIMEOUT_MS))) {
							deviceIp = parts[0];
						}
					}
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Both callbacks run on this thread, even after a read error, with whatever was
				// gathered.
				listener.onFinishScan(clients);
				listener.onDeviceConnect(deviceIp);
			}
		}).start();
	}
}
