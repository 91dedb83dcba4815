/*
 * Plain holder for a recording format entry: name, size, frame rate and format index, all strings.
 */
package com.tortetec.util;

public class RecSizeItem {

	public String Name;
	public String Size;
	public String FrameRate;
	public String Index; //视频格式的index

	public RecSizeItem(String name, String size,String framerate,String index) {
		this.Name = name;
		this.Size = size;
		this.FrameRate = framerate;
		this.Index = index;
	}
}
