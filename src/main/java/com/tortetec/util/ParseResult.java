package com.tortetec.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One camera reply, read from its XML: the first Status, Value, String, SSID and PASSPHRASE, the
 * Cmd to Status pairs (cmd 3014), the record sizes (cmd 3030, one Item each) and the files (cmd
 * 3015, one File each). Absent parts read as null or empty.
 */
public class ParseResult {

	/**
	 * Non-greedy with DOTALL, so each Item or File block matches on its own, even across line
	 * breaks.
	 */
	private static final Pattern ITEM = Pattern.compile("<Item>(.*?)</Item>", Pattern.DOTALL);
	private static final Pattern FILE = Pattern.compile("<File>(.*?)</File>", Pattern.DOTALL);

	private final Map<String, String> first = new HashMap<String, String>();
	/**
	 * Linked so the pairs keep the order of the Cmds in the reply.
	 */
	private final Map<String, String> deviceStatusMap = new LinkedHashMap<String, String>();
	private final ArrayList<RecSizeItem> recSizeList = new ArrayList<RecSizeItem>();
	private final ArrayList<Map<String, String>> fileList = new ArrayList<Map<String, String>>();

	public ParseResult(String xml) {
		String cmd = null;
		for (String[] leaf : Util.leaves(xml)) {
			// Only a name's first occurrence is kept, so getStatus gives the reply's first Status
			// even when cmd 3014 lists many.
			if (!first.containsKey(leaf[0])) {
				first.put(leaf[0], leaf[1]);
			}
			if (leaf[0].equals("Cmd")) {
				cmd = leaf[1];
			} else if (leaf[0].equals("Status") && cmd != null) {
				// A Status pairs with the latest unpaired Cmd. A Status with no Cmd before it, or
				// a second Status after a Cmd, is not recorded.
				deviceStatusMap.put(cmd, leaf[1]);
				cmd = null;
			}
		}
		// leaves gives nothing for null, so a null reply leaves every part null or empty.
		if (xml == null) {
			return;
		}
		Matcher items = ITEM.matcher(xml);
		while (items.find()) {
			Map<String, String> item = Util.parseStringToMap(items.group(1));
			// Items without Index or Name are dropped. Size and FrameRate may be null.
			if (item.get("Index") != null && item.get("Name") != null) {
				recSizeList.add(new RecSizeItem(item.get("Name"), item.get("Size"),
						item.get("FrameRate"), item.get("Index")));
			}
		}
		Matcher files = FILE.matcher(xml);
		while (files.find()) {
			fileList.add(Util.parseStringToMap(files.group(1)));
		}
	}

	public String getStatus() {
		return first.get("Status");
	}

	public String getValue() {
		return first.get("Value");
	}

	public String getString() {
		return first.get("String");
	}

	public String getSSID() {
		return first.get("SSID");
	}

	public String getPASSPHRASE() {
		return first.get("PASSPHRASE");
	}

	public Map<String, String> getDeviceStatusMap() {
		return deviceStatusMap;
	}

	public ArrayList<String> getRecIndexList() {
		ArrayList<String> list = new ArrayList<String>();
		for (RecSizeItem item : recSizeList) {
			list.add(item.Index);
		}
		return list;
	}

	public ArrayList<String> getRecInfoList() {
		ArrayList<String> list = new ArrayList<String>();
		for (RecSizeItem item : recSizeList) {
			list.add(item.Name);
		}
		return list;
	}

	public ArrayList<RecSizeItem> getRecSizeList() {
		return recSizeList;
	}

	/** The camera's files, each with NAME, FPATH, SIZE and TIME as the reply gives them. */
	public List<Map<String, String>> getFileList() {
		return fileList;
	}
}
