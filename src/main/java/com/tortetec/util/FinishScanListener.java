package com.tortetec.util;

import java.util.ArrayList;

/** Told by WifiAPUtil.checkDeviceConnect what the phone's hotspot clients are. */
public interface FinishScanListener {

	/**
	 * Called on the scan's worker thread before onDeviceConnect; the list may be empty.
	 */
	void onFinishScan(ArrayList<ClientScanResult> clients);

	/** The camera's address, or null when the camera is not among the clients. */
	void onDeviceConnect(String device_ip);
}
