package com.tortetec.util;

/** One client of the phone's hotspot, from the ARP table. */
public class ClientScanResult {

	public final String IpAddr;
	public final String HWAddr;
	public final boolean isReachable;

	public ClientScanResult(String ipAddr, String hWAddr, boolean isReachable) {
		this.IpAddr = ipAddr;
		this.HWAddr = hWAddr;
		this.isReachable = isReachable;
	}
}
