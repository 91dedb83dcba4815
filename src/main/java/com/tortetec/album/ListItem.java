package com.tortetec.album;

/**
 * One album entry: a phone file (name and EMR tag) or a camera file (also its http url, its path
 * on the camera's card and its time).
 */
public class ListItem {

	private String url;
	private String name;
	/**
	 * The path on the camera's card; it is used for the http url and for deleting.
	 */
	private String fpath;
	private String time;
	/**
	 * Either "EMR" or an empty string.
	 */
	private String isEMR;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFpath() {
		return fpath;
	}

	public void setFpath(String fpath) {
		this.fpath = fpath;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIsEMR() {
		return isEMR;
	}

	public void setIsEMR(String isEMR) {
		this.isEMR = isEMR;
	}
}
