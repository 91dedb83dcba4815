package com.tortetec.util;

import com.sz.miotone.MiotoneModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The camera's menu (cmd 3031): for each setting's cmd id, its option labels in index order.
 * Constructing one loads the menu from the camera into the static lists; it blocks, so callers
 * run it on a worker thread.
 */
public class ProfileItem {

	/** Photo sizes (cmd 1002), read by the index the camera reports. */
	public static ArrayList<String> list_capturesize = new ArrayList<String>();
	private static Map<String, ArrayList<String>> options = new HashMap<String, ArrayList<String>>();

	public ProfileItem() {
		TreeMap menu = MiotoneModel.qryMenuItemList();
		if (menu == null) {
			return;
		}
		Map<String, ArrayList<String>> loaded = new HashMap<String, ArrayList<String>>();
		for (Object cmd : menu.keySet()) {
			// Each inner map goes from option index to label. Its sorted keys ("00", "01", ...)
			// give the labels in index order.
			loaded.put((String) cmd, new ArrayList<String>(((TreeMap<String, String>) menu.get(cmd)).values()));
		}
		// Built aside and swapped in whole. A null menu keeps the previous options.
		options = loaded;
		// Without cmd 1002 the previous photo sizes stay.
		if (loaded.containsKey("1002")) {
			list_capturesize = loaded.get("1002");
		}
	}

	/** The option labels of the setting with this cmd id; empty when the camera gave none. */
	public static ArrayList<String> getOptions(String cmd) {
		ArrayList<String> list = options.get(cmd);
		return list == null ? new ArrayList<String>() : list;
	}
}
