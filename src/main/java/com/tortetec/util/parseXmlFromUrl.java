/*
 * Fetches an XML reply by HTTP GET and stores the text of its Cmd and Status elements in fields
 * read through getCmd and getStatus. parseData must run before the getters mean anything. A field
 * keeps its earlier value when the tag is missing or the request fails. All exceptions are printed
 * and swallowed, and the connection is always disconnected.
 */
package com.tortetec.util;

import android.util.Log;
import android.util.Xml;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

public class parseXmlFromUrl
{
	private final String TAG = "parseXmlFromUrl";
	/**
	 * Stays 0 until a Cmd element has been parsed.
	 */
	private int Cmd;
	private String Status;

	public int getCmd()
	{
		return Cmd;
	}
	public String getStatus()
	{
		return Status;
	}

     public void parseData(String urlStr)
     {
         HttpURLConnection con = null;
         try {
        	 
             URL url = new URL(urlStr);
             con = (HttpURLConnection) url.openConnection();
             con.setRequestMethod("GET");
             // Sets a 2000 ms connect timeout; reads use the connection's default.
             con.setConnectTimeout(2 * 1000);
             // Any status other than 200 skips parsing and leaves both fields unchanged.
             int xmlConStatus = con.getResponseCode();
             if (xmlConStatus == 200) {
            	Log.e(TAG, "xml连接成功");
                 InputStream in = con.getInputStream();
                 XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
                 parser.setInput(in, "UTF-8"); // 设置输入流 并指明编码方式
                 int eventType = parser.getEventType();
                 while (eventType != XmlPullParser.END_DOCUMENT)
                 {
                	 Log.e(TAG, "xml开始解析");
                     switch (eventType)
                     {
                         case XmlPullParser.START_DOCUMENT:
                             break;
                         // After nextText the parser sits on the matching end tag, which has the
                         // same name, so a Cmd element fails the Status test below and
                         // parser.next() then moves past it.
                         case XmlPullParser.START_TAG:
                             if ("Cmd".equals(parser.getName()))
                             {
                            	 // Non-numeric text throws NumberFormatException, which is caught
                            	 // below; this ends parsing, so a Status element later in the
                            	 // document is not read.
                            	 Cmd = Integer.valueOf(parser.nextText());
                             }
                             Log.e(TAG, String.valueOf(Cmd));
                             if ("Status".equals(parser.getName()))
                             {
                            	 Status = parser.nextText();
                             }
                             break;
                         default:
                         	break;
                     }
                     eventType = parser.next();
                 }
             } else {
            	 Log.e(TAG, "网络连接失败");
             }
         } 
         catch (Exception e)
         {
             e.printStackTrace();
         }
         finally
         {
             // Also closes the reply's input stream.
             if (con != null) {
                 con.disconnect();
             }
         }
     }
}
