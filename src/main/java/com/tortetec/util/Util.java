package com.tortetec.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The camera's address, its command transport (HTTP GET with XML replies), the reply parsers and
 * the phone's album folders.
 */
public class Util {

	/** Live-view links of the camera, set from cmd 2019. */
	public static String movie_url;
	public static String photo_url;

	private static final String local_root_path = Environment.getExternalStorageDirectory()
			+ "/DashCam";
	public static String local_photo_path = local_root_path + "/Photo";
	public static String local_movie_path = local_root_path + "/Movie";
	/** Sits inside the movie folder; LocalFileActivity skips it when listing movies. */
	public static String local_movie_emr_path = local_movie_path + "/EMR";
	public static String local_thumbnail_path = local_root_path + "/Thumbnail";

	private static final String SDK_VERSION = "1.1.8";
	/**
	 * Matches only innermost elements, those with no child tags. The back-reference makes the
	 * closing tag carry the same name.
	 */
	private static final Pattern LEAF = Pattern.compile("<(\\w+)>([^<]*)</\\1>");

	/**
	 * The system property device.ip overrides the default camera address.
	 */
	private static String deviceIP = System.getProperty("device.ip", "192.168.1.254");
	private static int wificmdTimeout = 3000;

	public static String getDeciceIP() {
		return deviceIP;
	}

	public static void setDeciceIP(String ip) {
		deviceIP = ip;
	}

	public static void setWificmdTimeout(int time) {
		wificmdTimeout = time;
	}

	public static String getSdkVersion() {
		return SDK_VERSION;
	}

	/** Sends the command URL up to five times; the first reply body, or null when none came. */
	public static String parseCommandForFiveTimes(String url) {
		// Each try may wait wificmdTimeout to connect and again to read. With 3000 ms, five failed
		// tries can take up to 30 s.
		for (int attempt = 0; attempt < 5; attempt++) {
			String answer = httpGet(url);
			if (answer != null) {
				return answer;
			}
		}
		return null;
	}

	private static String httpGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(wificmdTimeout);
			conn.setReadTimeout(wificmdTimeout);
			// Any status but 200 counts as no reply and is tried again.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			// Every failure, timeouts included, reads as null so the caller tries again.
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static ParseResult parseStringToParseResult(String xml) {
		return new ParseResult(xml);
	}

	/** The leaf elements of a reply, name to text; the first of a repeated name wins. */
	public static Map<String, String> parseStringToMap(String xml) {
		Map<String, String> map = new HashMap<String, String>();
		for (String[] leaf : leaves(xml)) {
			if (!map.containsKey(leaf[0])) {
				map.put(leaf[0], leaf[1]);
			}
		}
		return map;
	}

	/** The text of the first element named tag, or null. */
	public static String parse(String xml, String tag) {
		return parseStringToMap(xml).get(tag);
	}

	/** The leaf elements of xml in document order, each as {name, text}. */
	static List<String[]> leaves(String xml) {
		List<String[]> list = new ArrayList<String[]>();
		if (xml != null) {
			Matcher m = LEAF.matcher(xml);
			while (m.find()) {
				// Text is trimmed. An empty element gives an empty string, not null.
				list.add(new String[] { m.group(1), m.group(2).trim() });
			}
		}
		return list;
	}

	/**
	 * True when word stands in text as a whole word: an edge of word that is a letter or digit
	 * must not touch another letter or digit in text.
	 */
	public static boolean isContainExactWord(String text, String word) {
		String regex = Pattern.quote(word);
		// Punctuation edges get no boundary check, so "&" is found in "5&" right after a digit.
		if (Character.isLetterOrDigit(word.charAt(0))) {
			regex = "(?<![\\p{Alnum}])" + regex;
		}
		if (Character.isLetterOrDigit(word.charAt(word.length() - 1))) {
			regex = regex + "(?![\\p{Alnum}])";
		}
		// find rather than matches: the word may sit anywhere in text.
		return Pattern.compile(regex).matcher(text).find();
	}

	public static void checkLocalFolder() {
		for (String path : new String[] { local_photo_path, local_movie_path,
				local_movie_emr_path, local_thumbnail_path }) {
			// mkdirs creates /DashCam and any other missing parent folders. Existing folders are
			// left alone.
			new File(path).mkdirs();
		}
	}
}
