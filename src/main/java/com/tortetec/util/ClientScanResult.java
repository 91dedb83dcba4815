package com.tortetec.util;

/** One client of the phone's hotspot, from the ARP table. */
public class ClientScanResult {

	/**
	 * The address and MAC columns of one ARP table row, kept as read.
	 */
	public final String IpAddr;
	public final String HWAddr;

	public ClientScanResult(String ipAddr, String hWAddr) {
		this.IpAddr = ipAddr;
		this.HWAddr = hWAddr;
	}
}
