/*
 * Controls a camera/recorder device over HTTP and a notification socket. Most command methods
 * build a query on Util.getDeciceIP() with custom=1 and a numeric cmd, send it through
 * Util.parseCommandForFiveTimes, and turn the reply into successStatus, a value, a map or null on
 * failure. Several setters stop live view with command 2015 before their request and restart it
 * once a reply arrives. initNotifySocket starts a thread that holds a TCP socket to port 3333 and
 * forwards parsed notifications to the Handler from setMessageHandler until isListen is cleared;
 * sendSockectHB writes on that same socket. XML replies for menu items, live-view links and
 * AutoTest notifications are parsed with the DOM parser, and all state is static.
 */
package com.sz.miotone;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tortetec.util.ClientThread;
import com.tortetec.util.ParseResult;
import com.tortetec.util.SocketHBModel;
import com.tortetec.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MethodSet {
	/**
	 * Marker returned by command methods when the device reports status "0"; callers compare
	 * against it, and null stands for any failure, including no reply at all.
	 */
	private static String successStatus = "success";
	/**
	 * Notification socket assigned by the listener thread in initNotifySocket and written by
	 * sendSockectHB from another thread, hence volatile. It stays null until the first connect
	 * succeeds.
	 */
	private static volatile Socket socket;
	/**
	 * Run flag for the listener loop: initNotifySocket sets it before starting the thread, and the
	 * loop exits once it reads false.
	 */
	private static volatile boolean isListen=false;
	/**
	 * Receiver for notification-socket messages, each sent with what 1 and a String as obj; while
	 * it is null, received text is only logged.
	 */
	private static Handler messageHandler;

	/**
	 * 模式修改 Command ID: 3001
	 */
	public static String changeMode(int mode) {
		// The reply is parsed by Util into a ParseResult, and only a status text of "0" counts as
		// success; any other status or a null answer yields null. Example: mode 2 produces the
		// query custom=1&cmd=3001&par=2.
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=3001&par=" + mode);
		String result = null;
		if (answer != null) {
			ParseResult status = Util.parseStringToParseResult(answer);
			if ((status.getStatus()).equals("0")) {
				result = successStatus;
			}

		}
		return result;
	}

	/**
	 * 拍照 Command ID: 1001，返回结果中没有NAME时返回null
	 */
	public static Map takePhoto() {
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=1001");

		if (answer == null) {
			return null;
		} else {
			Map<String, String> result = Util.parseStringToMap(answer);
			// A reply without a NAME entry is reported as null, the same as no reply, so a
			// non-null map always carries a NAME.
			if (result.get("NAME") == null) {
				return null;
			} else {
				return result;
			}
		}
	}

	/**
	 * 录像时拍照 Command ID: 2017
	 */
	protected static String takePictureOnRecord() {
		// Same success rule as changeMode: status "0" gives successStatus, anything else null.
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=2017");
		String result = null;
		if (answer != null) {
			ParseResult status = Util.parseStringToParseResult(answer);
			if ((status.getStatus()).equals("0")) {
				result = successStatus;
			}
		}
		return result;
	}

	/**
	 * 开始录像 Command ID: 2001
	 */
	public static String recordStart(String val) {
		String status = null;
		// Integer.valueOf turns val into a number before it goes into the URL, so "07" is sent as
		// par=7, and non-numeric text throws NumberFormatException before any request is made.
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=2001&par=" + Integer.valueOf(val));
		if (answer != null) {
			ParseResult result = Util.parseStringToParseResult(answer);
			if (result.getStatus().equals("0")) {
				status = successStatus;
			}
		}

		return status;
	}

	public static String recordStop(String val) {
		String status = null;
		// Builds the same command 2001 request as recordStart; only val differs between the two
		// calls, and the success rule is identical.
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=2001&par=" + Integer.valueOf(val));
		if (answer != null) {
			ParseResult result = Util.parseStringToParseResult(answer);
			if (result.getStatus().equals("0")) {
				status = successStatus;
			}
		}

		return status;
	}

	/**
	 * 查询设备支持的录像分辨率 Command ID: 3030
	 */
	public static ParseResult qryDeviceRecSizeList() {
		ParseResult status = null;
		// The whole parsed reply is returned without a status check, so callers must inspect the
		// ParseResult themselves; null only when no answer came back.
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=3030");
		if (answer != null) {
			status = Util.parseStringToParseResult(answer);
		}
		return status;
	}

	/**
	 * 设备当前工作状态 Command ID: 3014
	 */
	public static Map qryDeviceStatus() {
		// The device status map is taken from the reply whatever its status field holds.
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=3014");
		Map status = null;
		if (answer == null) {
			return null;
		} else {
			ParseResult result = Util.parseStringToParseResult(answer);
			status = result.getDeviceStatusMap();
		}
		return status;
	}

	/**
	 * 电池当前电量 Command ID: 3019
	 */
	public static String qryBatteryStatus() {
		String level = null;
		// On status "0" the battery level is the reply's value text, handed back unconverted;
		// otherwise null.
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=3019");
		if (answer != null) {
			ParseResult result = Util.parseStringToParseResult(answer);
			if (result.getStatus().equals("0")) {
				level = result.getValue();
			}
		}
		return level;
	}

	/**
	 * 循环录像的时间 Command ID: 2009
	 */
	public static String qryMaxRecSec() {
		String time = null;
		// The loop recording time is the reply's value text on status "0", returned without
		// conversion.
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=2009");
		if (answer != null) {
			ParseResult result = Util.parseStringToParseResult(answer);
			if (result.getStatus().equals("0")) {
				time = result.getValue();
			}
		}
		return time;

	}

	/**
	 * 查询计时拍摄最大数量 Command ID: 1003
	 */
	public static String qryMaxPhotoNum() {
		String num = null;
		// Same pattern as qryMaxRecSec: value text on status "0", else null.
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=1003");
		if (answer != null) {
			ParseResult result = Util.parseStringToParseResult(answer);
			if (result.getStatus().equals("0")) {
				num = result.getValue();
			}
		}
		return num;
	}

	/**
	 * 视频录像EV补偿 Command ID: 2005
	 */
	public static String setMovieEV(String val) {
		String status = null;
		// val is parsed to an integer first, so "-1" is sent as par=-1 and a non-numeric value
		// throws before the request.
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=2005&par=" + Integer.valueOf(val));
		if (answer != null) {
			ParseResult result = Util.parseStringToParseResult(answer);
			if (result.getStatus().equals("0")) {
				status = successStatus;
			}
		}
		return status;
	}

	/**
	 * 返回设备中已保存的文件列表 Command ID: 3015
	 */
	public static ParseResult getFileList() {
		// Like qryDeviceRecSizeList, the parsed reply is returned without checking its status.
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=3015");
		if (answer == null) {
			return null;
		} else {
			return Util.parseStringToParseResult(answer);
		}
	}

	/**
	 * 删除文件 Command ID: 4003
	 */
	public static String delFileFromUrl(String url) {
		String status = null;
		// url goes into the str parameter exactly as passed; unlike the SSID and password setters
		// it is not run through Uri.encode.
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=4003&str=" + url);
		if (answer != null) {
			ParseResult ret = Util.parseStringToParseResult(answer);
			if (ret.getStatus().equals("0")) {
				status = successStatus;
			}
		}
		return status;
	}

	/**
	 * 全部删除 Command ID: 4004
	 */
	public static String delAllDeviceFile() {
		String status = null;
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=4004");
		if (answer != null) {
			ParseResult ret = Util.parseStringToParseResult(answer);
			if (ret.getStatus().equals("0")) {
				status = successStatus;
			}
		}
		return status;
	}

	/**
	 * 查询行车记录仪SSID和密码 Command ID: 3029
	 */
	public static Map qrySSID() {
		Map result = null;
		// A fresh HashMap with keys "ssid" and "passphrase" is filled from the parsed reply
		// without a status check; null only when no answer came back.
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=3029");
		if (answer == null) {
			return null;
		} else {
			ParseResult status = Util.parseStringToParseResult(answer);
			result = new HashMap();
			result.put("ssid", status.getSSID());
			result.put("passphrase", status.getPASSPHRASE());
		}
		return result;
	}

	/**
	 * 设置行车记录仪SSID Command ID: 3003
	 */
	public static String netSetSSID(String str) {
		String status = null;
		// Uri.encode escapes spaces and reserved characters, so an SSID such as "my cam" is sent
		// as my%20cam.
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=3003&str=" + Uri.encode(str));
		if (answer != null) {
			ParseResult ret = Util.parseStringToParseResult(answer);
			if (ret.getStatus().equals("0")) {
				// After a successful change the settings are saved with command 3021 and then a
				// Wi-Fi reconnect (3018) is sent, in that order; neither return value affects the
				// result.
				saveMenuInformation();
				reconnectWIFI();
				status = successStatus;
			}
		}
		return status;
	}

	/**
	 * 设置热点密码 Command ID: 3004
	 */
	public static String netSetPassword(String str) {
		String status = null;
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=3004&str=" + Uri.encode(str));
		if (answer != null) {
			ParseResult ret = Util.parseStringToParseResult(answer);
			if (ret.getStatus().equals("0")) {
				// Only the reconnect follows a successful password change; no save command is sent
				// here.
				reconnectWIFI();
				status = successStatus;
			}
		}
		return status;
	}

	/**
	 * 视频录像运动检测：0表示关闭，1表示打开 Command ID：2006
	 */
	public static String setMovieMotionDet(boolean isOpen) {
		String status = null;
		// Live view is switched off before the setting is sent and back on once a reply arrives,
		// whether or not its status is "0". If no answer comes back, the method returns null
		// before the re-enable is sent, so live view stays off.
		if (isOpen == false) {
			setStartLiveView(false);
			String answer = Util.parseCommandForFiveTimes("http://"
					+ Util.getDeciceIP() + "/?custom=1&cmd=2006&par=0");

			if (answer == null) {
				return status;
			} else {
				ParseResult ret = Util.parseStringToParseResult(answer);
				setStartLiveView(true);
				if (ret.getStatus().equals("0")) {
					status = successStatus;
				}
			}
		} else {
			setStartLiveView(false);
			String answer = Util.parseCommandForFiveTimes("http://"
					+ Util.getDeciceIP() + "/?custom=1&cmd=2006&par=1");

			if (answer == null) {
				return status;
			} else {
				ParseResult ret = Util.parseStringToParseResult(answer);
				setStartLiveView(true);
				if (ret.getStatus().equals("0")) {
					status = successStatus;
					// On success live view is enabled a second time, so a successful call sends
					// command 2015 with par=1 twice.
					setStartLiveView(true);
				}
			}
		}
		return status;
	}

	/**
	 * 视频录音开关：0表示关闭，1表示打开 Command ID: 2007
	 */
	public static String setMovieAudio(boolean isOpen) {
		String status = null;
		// Same shape as setMovieMotionDet: isOpen picks par 0 or 1, and the request is wrapped by
		// live view off and on.
		if (isOpen == false) {
			setStartLiveView(false);
			String answer = Util.parseCommandForFiveTimes("http://"
					+ Util.getDeciceIP() + "/?custom=1&cmd=2007&par=0");

			if (answer == null) {
				return status;
			} else {
				ParseResult ret = Util.parseStringToParseResult(answer);
				setStartLiveView(true);
				if (ret.getStatus().equals("0")) {
					status = successStatus;
				}
			}
		} else {
			setStartLiveView(false);
			String answer = Util.parseCommandForFiveTimes("http://"
					+ Util.getDeciceIP() + "/?custom=1&cmd=2007&par=1");

			if (answer == null) {
				return status;
			} else {
				ParseResult ret = Util.parseStringToParseResult(answer);
				setStartLiveView(true);
				if (ret.getStatus().equals("0")) {
					status = successStatus;
					setStartLiveView(true);
				}
			}
		}
		return status;
	}

	/**
	 * 日期水印开关：0表示关闭，1表示打开 Command ID: 2008
	 */
	public static String setMovieDTOSD(boolean isOpen) {
		String status = null;
		// Same live-view wrapping and success rule as setMovieAudio, for command 2008.
		if (isOpen == false) {
			setStartLiveView(false);
			String answer = Util.parseCommandForFiveTimes("http://"
					+ Util.getDeciceIP() + "/?custom=1&cmd=2008&par=0");

			if (answer == null) {
				return status;
			} else {
				ParseResult ret = Util.parseStringToParseResult(answer);
				setStartLiveView(true);
				if (ret.getStatus().equals("0")) {
					status = successStatus;
				}
			}
		} else {
			setStartLiveView(false);
			String answer = Util.parseCommandForFiveTimes("http://"
					+ Util.getDeciceIP() + "/?custom=1&cmd=2008&par=1");

			if (answer == null) {
				return status;
			} else {
				ParseResult ret = Util.parseStringToParseResult(answer);
				setStartLiveView(true);
				if (ret.getStatus().equals("0")) {
					status = successStatus;
					setStartLiveView(true);
				}
			}
		}
		return status;
	}

	/**
	 * 视频录像WDR--宽动态范围：0表示关闭，1表示打开 Command ID: 2004
	 */
	public static String setMovieWDR(boolean isOpen) {
		String status = null;
		// Same live-view wrapping and success rule as setMovieAudio, for command 2004.
		if (isOpen == false) {
			setStartLiveView(false);
			String answer = Util.parseCommandForFiveTimes("http://"
					+ Util.getDeciceIP() + "/?custom=1&cmd=2004&par=0");

			if (answer == null) {
				return status;
			} else {
				ParseResult ret = Util.parseStringToParseResult(answer);
				setStartLiveView(true);
				if (ret.getStatus().equals("0")) {
					status = successStatus;
				}
			}
		} else {
			setStartLiveView(false);
			String answer = Util.parseCommandForFiveTimes("http://"
					+ Util.getDeciceIP() + "/?custom=1&cmd=2004&par=1");

			if (answer == null) {
				return status;
			} else {
				ParseResult ret = Util.parseStringToParseResult(answer);
				setStartLiveView(true);
				if (ret.getStatus().equals("0")) {
					status = successStatus;
					setStartLiveView(true);
				}
			}
		}
		return status;
	}

	/**
	 * 自动关机设定 Command ID: 3007
	 */
	public static String setPowerOffTime(String time) {
		String status = null;
		// Live view is paused around this request too; time must be numeric text because
		// Integer.valueOf parses it.
		setStartLiveView(false);
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=3007&par=" + Integer.valueOf(time));
		if (answer != null) {
			ParseResult ret = Util.parseStringToParseResult(answer);
			setStartLiveView(true);
			if (ret.getStatus().equals("0")) {
				status = successStatus;
			}
		}
		return status;
	}

	/**
	 * 循环录像设定 Command ID: 2003
	 */
	public static String setMovieCyclicRec(String value) {
		String status = null;
		// value is parsed as an integer; live view is re-enabled once any reply arrives.
		setStartLiveView(false);
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=2003&par=" + Integer.valueOf(value));
		if (answer != null) {
			ParseResult ret = Util.parseStringToParseResult(answer);
			setStartLiveView(true);
			if (ret.getStatus().equals("0")) {
				status = successStatus;
			}
		}
		return status;
	}

	/**
	 * 选择视频录像分辨率 Command ID: 2002
	 */
	public static String setMovieRecordSize(String size) {
		String status = null;
		// size is the numeric option sent as par; live view is paused around the request like the
		// other movie settings.
		setStartLiveView(false);
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=2002&par=" + Integer.valueOf(size));
		if (answer != null) {
			ParseResult ret = Util.parseStringToParseResult(answer);
			setStartLiveView(true);
			if (ret.getStatus().equals("0")) {
				status = successStatus;
			}
		}
		return status;
	}

	/**
	 * 选择拍照分辨率 Command ID: 1002
	 */
	public static String setPhotoSize(String size) {
		String status = null;
		// Unlike the movie settings, the photo size is sent without pausing live view.
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=1002&par=" + Integer.valueOf(size));

		if (answer != null) {
			ParseResult ret = Util.parseStringToParseResult(answer);
			if (ret.getStatus().equals("0")) {
				status = successStatus;
			}
		}
		return status;
	}

	/**
	 * 视频录像G-Sensor灵敏度 Command ID: 2011
	 */
	public static String setMovieGSensorSens(String sensi) {
		String status = null;
		// Same live-view pause and integer parsing as setMovieRecordSize, for command 2011.
		setStartLiveView(false);
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=2011&par=" + Integer.valueOf(sensi));
		if (answer != null) {
			ParseResult ret = Util.parseStringToParseResult(answer);
			setStartLiveView(true);
			if (ret.getStatus().equals("0")) {
				status = successStatus;
			}
		}
		return status;
	}

	/**
	 * 保存设备设置 Command ID: 3021
	 */
	protected static String saveMenuInformation() {
		String status = null;
		// Also called by netSetSSID after a successful SSID change; it sends command 3021, the
		// same request as devSaveAllSettings.
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=3021");
		if (answer != null) {
			ParseResult ret = Util.parseStringToParseResult(answer);
			if (ret.getStatus().equals("0")) {
				status = successStatus;
			}
		}
		return status;
	}

	/**
	 * 修改TV输出的模式 Command ID: 3009
	 */
	public static String setTVFormat(String mode) {
		String status = null;
		// mode is parsed as an integer, and the request is wrapped in the live-view off/on pair.
		setStartLiveView(false);
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=3009&par=" + Integer.valueOf(mode));
		if (answer != null) {
			ParseResult ret = Util.parseStringToParseResult(answer);
			setStartLiveView(true);
			if (ret.getStatus().equals("0")) {
				status = successStatus;
			}
		}
		return status;
	}

	/**
	 * 系统复位 Command ID: 3011
	 */
	public static String devSysReset() {
		String status = null;
		// The reset request is wrapped in the same live-view off/on pair; the re-enable is sent as
		// soon as any reply arrives.
		setStartLiveView(false);
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=3011");
		if (answer != null) {
			ParseResult ret = Util.parseStringToParseResult(answer);
			setStartLiveView(true);
			if (ret.getStatus().equals("0")) {
				status = successStatus;
			}
		}
		return status;
	}

	/**
	 * 格式化SD卡 Command ID: 3010
	 */
	public static String devFormatStorage(String name) {
		String status = null;
		// name is appended as given, without integer parsing or encoding.
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=3010&par=" + name);
		if (answer != null) {
			ParseResult ret = Util.parseStringToParseResult(answer);
			if (ret.getStatus().equals("0")) {
				status = successStatus;
			}
		}
		return status;
	}

	/**
	 * 连接后自动录像：0表示关闭，1表示打开 Command ID: 2012
	 */
	public static String setMovieRecOnConnect(boolean isOpen) {
		String status = null;
		// Same pattern as the other switches: isOpen picks par 0 or 1, with live view paused
		// around the request.
		if (isOpen == false) {
			setStartLiveView(false);
			String answer = Util.parseCommandForFiveTimes("http://"
					+ Util.getDeciceIP() + "/?custom=1&cmd=2012&par=0");
			if (answer == null) {
				return status;
			} else {
				ParseResult ret = Util.parseStringToParseResult(answer);
				setStartLiveView(true);
				if (ret.getStatus().equals("0")) {
					status = successStatus;
				}
			}
		} else {
			setStartLiveView(false);
			String answer = Util.parseCommandForFiveTimes("http://"
					+ Util.getDeciceIP() + "/?custom=1&cmd=2012&par=1");

			if (answer == null) {
				return status;
			} else {
				ParseResult ret = Util.parseStringToParseResult(answer);
				setStartLiveView(true);
				if (ret.getStatus().equals("0")) {
					status = successStatus;
					setStartLiveView(true);
				}
			}
		}
		return status;
	}

	/**
	 * 查询SD卡剩余空间 Command ID: 3017
	 */
	public static String qryDiskSpace() {
		String result = null;
		// Free space is the reply's value text on status "0", unconverted.
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=3017");
		if (answer != null) {
			ParseResult rst = Util.parseStringToParseResult(answer);
			if (rst.getStatus().equals("0")) {
				result = rst.getValue();
			}
		}
		return result;
	}

	/**
	 * 获得当前固件版本 Command ID: 3012
	 */
	public static String qryFWVersion() {
		String result = null;
		// The firmware version comes from the reply's string field rather than its value field.
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=3012");
		if (answer != null) {
			ParseResult rst = Util.parseStringToParseResult(answer);
			if (rst.getStatus().equals("0")) {
				result = rst.getString();
			}
		}
		return result;
	}

	/**
	 * 获得SD卡状态 Command ID: 3024
	 */
	public static String qryCardStatus() {
		String result = null;
		// Card status is the reply's value text on status "0", else null.
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=3024");
		if (answer != null) {
			ParseResult res = Util.parseStringToParseResult(answer);
			if (res.getStatus().equals("0")) {
				result = res.getValue();
			}
		}
		return result;
	}

	/**
	 * 日期设定，格式：年-月-日 Command ID: 3005
	 */
	public static String setMovieDate(String year, String month, String day) {
		String result = null;
		// The parts are joined with hyphens in the order given, with no padding or checks, so the
		// caller controls the exact text sent.
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=3005&str=" + year + "-"
				+ month + "-" + day);
		if (answer != null) {
			ParseResult res = Util.parseStringToParseResult(answer);
			if (res.getStatus().equals("0")) {
				result = successStatus;
			}
		}
		return result;
	}

	/**
	 * 时间设定，格式：时-分-秒 Command ID: 3006
	 */
	public static String setMovieTime(String hour, String minute, String second) {
		String result = null;
		// Example: hour "08", minute "30" and second "05" produce str=08-30-05.
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=3006&str=" + hour + "-"
				+ minute + "-" + second);
		if (answer != null) {
			ParseResult res = Util.parseStringToParseResult(answer);
			if (res.getStatus().equals("0")) {
				result = successStatus;
			}
		}
		return result;
	}

	/**
	 * 语言设定 Command ID: 3008
	 */
	public static String setDeviceLanguage(String no) {
		String result = null;
		// no is parsed as an integer and sent as par, with live view paused around the request.
		setStartLiveView(false);
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=3008&par=" + Integer.valueOf(no));
		if (answer != null) {
			ParseResult res = Util.parseStringToParseResult(answer);
			setStartLiveView(true);
			if (res.getStatus().equals("0")) {
				result = successStatus;
			}
		}
		return result;
	}

	/**
	 * 查询录像时长 Command ID: 2016
	 */
	public static String qryRecTime() {
		String result = null;
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=2016");
		if (answer != null) {
			ParseResult rst = Util.parseStringToParseResult(answer);
			// This query checks both the parsed result and its status for null before comparing,
			// so a reply without a status yields null instead of throwing.
			if (rst != null && rst.getStatus() != null) {
				if (rst.getStatus().equals("0")) {
					result = rst.getValue();
				}
			}
		}
		return result;
	}

	/**
	 * 获得文件属性 Command ID: 4005
	 */
	public static String getFileInfoFromUrl(String url) {
		String result = null;
		// The query is appended straight to url, so url must be a complete file address on the
		// device with no query string of its own.
		String answer = Util.parseCommandForFiveTimes(url + "?custom=1&cmd=4005");
		if (answer != null) {
			ParseResult rst = Util.parseStringToParseResult(answer);
			if (rst.getStatus().equals("0")) {
				result = rst.getString();
			}
		}
		return result;
	}

	/**
	 * 重新连接WIFI Command ID: 3018
	 */
	public static void netReConnect() {
		// The reply, if any, is discarded; reconnectWIFI sends the same command.
		Util.parseCommandForFiveTimes("http://" + Util.getDeciceIP()
				+ "/?custom=1&cmd=3018");
	}

	/**
	 * Command ID: 3023
	 */
	public static String netRemoveLast() {
		String result = null;
		// Success is status "0"; the reply carries no further data that is used.
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=3023");
		if (answer != null) {
			ParseResult rst = Util.parseStringToParseResult(answer);
			if (rst.getStatus().equals("0")) {
				result = successStatus;
			}
		}
		return result;
	}

	/**
	 * 获取菜单项的配置数据，解析失败时返回null Command ID: 3031
	 */
	public static TreeMap qryMenuItemList() {
		// Parses the XML reply into a TreeMap from each Item's Cmd text to a TreeMap of option
		// index to option Id. An empty map comes back when the reply has no Item elements, and
		// null when parsing throws.
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=3031&str=11223344");
		TreeMap mainMap = null;
		if (answer == null) {
			return null;
		} else {
			mainMap = new TreeMap();
			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder db;
				db = dbf.newDocumentBuilder();
				StringReader sr = new StringReader(answer);
				InputSource is = new InputSource(sr);
				Document docs = db.parse(is);
				NodeList items = docs.getElementsByTagName("Item");
				if (items.getLength() > 0) {
					for (int i = 0; i < items.getLength(); i++) {
						// One ordered map per Item collects the options of all its MenuList
						// children.
						TreeMap<String, String> idMap = new TreeMap();
						Element itemElement = (Element) items.item(i);
						NodeList menuList = itemElement
								.getElementsByTagName("MenuList");
						if (menuList.getLength() > 0) {
							for (int k = 0; k < menuList.getLength(); k++) {
								Element menuListElement = (Element) menuList.item(k);
								// Index and Id texts are matched to each Option by position j
								// within the MenuList, so the j-th Index pairs with the j-th Id;
								// the loop runs once per Option element.
								NodeList keys = menuListElement
										.getElementsByTagName("Option");
								if (keys.getLength() > 0) {
									for (int j = 0; j < keys.getLength(); j++) {
										// 个位数的序号前补0，使TreeMap按顺序排列
										if (Integer.valueOf(menuListElement.getElementsByTagName("Index").item(j).getTextContent()) >=10) {
											idMap.put(
													menuListElement.getElementsByTagName("Index").item(j).getTextContent(),
													menuListElement.getElementsByTagName("Id").item(j).getTextContent());
										}else{
											// Example: Index "3" becomes key "03", which sorts
											// before "10"; unpadded, the string "3" would sort
											// after "10". A non-numeric Index throws
											// NumberFormatException out of this method.
											idMap.put(
													"0"+menuListElement.getElementsByTagName("Index").item(j).getTextContent(),
													menuListElement.getElementsByTagName("Id").item(j).getTextContent());
										}
										
									}
								}
							}
						}
						// The Cmd key is looked up by position i across the whole document, so the
						// i-th Cmd element is paired with the i-th Item.
						mainMap.put(
								docs.getElementsByTagName("Cmd").item(i)
										.getTextContent(), idMap);
					}
				}
				return mainMap;
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached only after a caught parse failure; the partly built map is discarded so
			// callers get null.
			mainMap = null;
		}
		return mainMap;
	}

	/**
	 * 系统心跳，成功返回success，否则返回设备的状态码 Command ID: 3016
	 */
	public static String devHeartBeat() {
		String result = null;
		// The heartbeat goes through parseCommandOnce, which issues a single HTTP request.
		String answer = parseCommandOnce("http://" + Util.getDeciceIP()
				+ "/?custom=1&cmd=3016");

		if (answer != null) {
			ParseResult r = Util.parseStringToParseResult(answer);
			// A non-zero status is passed back as-is, so callers can tell successStatus from a
			// device status code; null means no answer or no status field.
			if (r.getStatus() != null) {
				if (r.getStatus().equals("0")) {
					result = successStatus;
				} else {
					result = r.getStatus();
				}
			}
		}
		return result;
	}

	/**
	 * 保存所有的系统设置值到设备上 Command ID: 3021
	 */
	public static String devSaveAllSettings() {
		String result = null;
		// Sends command 3021, the same request as the protected saveMenuInformation.
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=3021");
		if (answer != null) {
			ParseResult rst = Util.parseStringToParseResult(answer);
			if (rst.getStatus().equals("0")) {
				result = successStatus;
			}
		}
		return result;
	}

	/**
	 * 获取固件上传到设备的URL Command ID: 3026
	 */
	public static String devQryFWUploadURL() {
		String result = null;
		// The upload URL is the reply's string field on status "0", else null.
		String answer = Util
				.parseCommandForFiveTimes("http://" + Util.getDeciceIP()
						+ "/?custom=1&cmd=3026");
		if (answer != null) {
			ParseResult rst = Util.parseStringToParseResult(answer);
			if (rst.getStatus().equals("0")) {
				result = rst.getString();
			}
		}
		return result;
	}

	/**
	 * 执行固件更新 Command ID: 3013
	 */
	public static String devExeFWUpdate() {
		String result = null;
		// Success is status "0"; no data from the reply is returned.
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=3013");
		if (answer != null) {
			ParseResult rst = Util.parseStringToParseResult(answer);
			if (rst.getStatus().equals("0")) {
				result = successStatus;
			}
		}
		return result;
	}

	/**
	 * 获得TV输出方式 Command ID: 3022
	 */
	public static String qryDeviceCapForTVOut() {
		String result = null;
		// The value is returned whatever the reply's status, and null only when no answer came
		// back.
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=3022");
		if (answer == null) {
			return null;
		} else {
			ParseResult options = Util.parseStringToParseResult(answer);
			result = options.getValue();
		}
		return result;
	}

	/**
	 * 发送Socket心跳
	 */
	public static void sendSockectHB() {
		// Writes fixed text on the notification socket, which must already have been opened by
		// initNotifySocket's thread. On IOException the SocketHBModel given to setHBCallback is
		// told through onHBReturn, so setHBCallback must be called first.
		try {
			Log.e("asdf", "send SockectHB");

			OutputStream outStream = null;
			outStream = socket.getOutputStream();
			String str = "send SockectHB";
			outStream.write(str.getBytes());
			outStream.flush();
		} catch (IOException e) {
			hbModel.onHBReturn();
			e.printStackTrace();
		}
	}
	/**
	 * 关闭通知Socket
	 */
	public static void closeNotifySocket(){
		// Only clears the flag; the listener thread sees it on its next pass, then shuts down and
		// closes the socket itself.
		isListen=false;
	};
	
	/**
	 * Calls made while isListen is true return without starting another thread. The thread
	 * connects to port 3333 on the device IP, forwards notifications to messageHandler as what-1
	 * messages, and closes the socket when its loop ends.
	 */
	public static void initNotifySocket() {
		if (isListen == false) {
			Log.e("qqq", "isListen == false");
			isListen = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					int autoTestCount = 0;
					byte[] b = new byte[1024];
					try {
						// The connect runs on the worker thread; Android throws
						// NetworkOnMainThreadException for socket I/O on the main thread.
						socket = new Socket("" + Util.getDeciceIP(), 3333);

					} catch (IOException e) {
						// On connect failure the handler, if set, gets a what-1 message with a
						// Wi-Fi-disconnected text, and isListen is reset so a later call can try
						// again.
						if (messageHandler != null) {
							Message msg = messageHandler.obtainMessage(1,
									"WIFI已断开,请重新连接!");
							messageHandler.sendMessage(msg);
						}
						e.printStackTrace();
						isListen = false;
						return;
					}
					try {
						
						// A failure here is only logged; listening continues with the default
						// buffer size.
						socket.setSendBufferSize(20);
					} catch (SocketException e1) {
						e1.printStackTrace();
					}
					try {
						InputStream is = socket.getInputStream();
						while (isListen) {
							// Polling available() instead of blocking in read lets a cleared
							// isListen end the loop without waiting for data.
							if (is.available() > 0) {
								// Up to 1024 bytes are read per pass and decoded with the platform
								// default charset, so a longer message arrives in pieces over
								// several passes.
								int count = is.read(b);
								String str = new String(b, 0, count);
								Log.e("asdf", str);
								if (messageHandler != null) {
									// Messages containing the word AutoTest are reduced by
									// parseFunctionParams to their Par1/Par2 text, which is sent
									// as the message object.
									if (Util.isContainExactWord(str, "AutoTest")) {

										autoTestCount++;
										String result = parseFunctionParams(str);
										Message msg = messageHandler.obtainMessage(
												1, result);
										messageHandler.sendMessage(msg);
									} else {

										ParseResult result = Util
												.parseStringToParseResult(str);
										// Any other message must parse to a ParseResult with a
										// status; its status text is forwarded, and a message
										// without one stops the listener.
										if (result.getStatus() != null) {
											Message msg = messageHandler
													.obtainMessage(1,
															result.getStatus());
											messageHandler.sendMessage(msg);
										} else {
											isListen = false;
											break;
										}
									}
								}
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						// Input and output are shut down before the streams and the socket are
						// closed; an IOException at any step is only logged and skips the
						// remaining steps.
						socket.shutdownInput();
						socket.shutdownOutput();
						InputStream is = socket.getInputStream();
						OutputStream os = socket.getOutputStream();
						is.close();
						os.close();
						socket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					Log.e("qqq", socket.isClosed() + " asdf");
				}
			}).start();
		}
	};

	/**
	 * The listener thread reads this field on every message, so setting it before initNotifySocket
	 * ensures connect failures and notifications are delivered.
	 */
	public static void setMessageHandler(Handler handler) {
		messageHandler = handler;

	}

	/**
	 * Joins Par1 and Par2 from every Function element into one string. Example: Par1 "5" with Par2
	 * "1" gives "5&1", and a second Function with Par1 "7" appends directly, giving "5&17". No
	 * Function elements give "", and a parse failure gives null.
	 */
	private static String parseFunctionParams(String str) {
		if (str == null) {
			return null;
		} else {
			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder db;
				db = dbf.newDocumentBuilder();
				StringReader sr = new StringReader(str);
				InputSource is = new InputSource(sr);
				Document docs = db.parse(is);
				NodeList items = docs.getElementsByTagName("Function");
				String returnValue = "";
				for (int i = 0; i < items.getLength(); i++) {
					Node item = items.item(i);
					if (item.getNodeType() == Node.ELEMENT_NODE) {
						Element functionElement = (Element) items.item(i);
						functionElement.getElementsByTagName("Cmd");
						functionElement.getElementsByTagName("Cmd").item(0);
						if (functionElement.getElementsByTagName("Par1").item(0) != null)
							returnValue += functionElement
									.getElementsByTagName("Par1").item(0)
									.getTextContent();
						// Par2 is prefixed with "&" even when Par1 was absent, so a Function
						// holding only Par2 "1" yields "&1".
						if (functionElement.getElementsByTagName("Par2").item(0) != null)
							returnValue += "&"
									+ functionElement
											.getElementsByTagName("Par2")
											.item(0).getTextContent();
					}
				}
				return returnValue;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			} catch (SAXException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * Returns the response body decoded as UTF-8, or null when there is no entity or any exception
	 * occurs, timeouts included. A new DefaultHttpClient is built for each call.
	 */
	public static String httpGetString(String url) {
		String result = null;
		try {
			HttpGet request = new HttpGet(url);
			BasicHttpParams httpParams = new BasicHttpParams();
			// 设置连接超时和 Socket 超时
			HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 2000);
			
			HttpClient httpclient = new DefaultHttpClient(httpParams);
			
			HttpResponse response = httpclient.execute(request);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				result = EntityUtils.toString(entity, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Performs a single HTTP GET through httpGetString and returns its body or null; devHeartBeat
	 * relies on it.
	 */
	public static String parseCommandOnce(String url) {
		String answer = null;
		int attempt = 0;
		// 只请求一次
		if (attempt < 5) {
			answer = httpGetString(url);
		}
		return answer;
	}
	
	/**
	 * Returns a decoded Bitmap only for HTTP 200 with a readable stream; other codes and
	 * exceptions give null. The return value is computed before finally runs, so the image is
	 * fully decoded before disconnect.
	 */
	protected static Bitmap getScreenImageFromURL(String url){
		HttpURLConnection conn=null;
		try{
			URL aURL=new URL(url);
			conn=(HttpURLConnection)aURL.openConnection();
			int resCode=conn.getResponseCode();
			if(resCode==200){
				InputStream is=conn.getInputStream();
				if(is!=null){
					// BitmapFactory.decodeStream returns null when the data is not a decodable
					// image.
					Bitmap img=BitmapFactory.decodeStream(is);
					return img;
				}
			}
		}
		catch(Exception e){
			if(conn!=null){
				conn.disconnect();
			}
			Log.e("getThumbnailImageFromURL", "Error downloading image from "+url);
			return null;
		} finally {
			if(conn!=null){
				conn.disconnect();
			}
		}
		return null;
	}

	/**
	 * Appends command 4001 to a file URL and decodes the response body as a Bitmap; null on
	 * protocol or I/O errors or undecodable data. The connection manager is shut down in finally,
	 * after decoding has finished.
	 */
	public static Bitmap getThumbnailImageFromURL(String url) {
		Bitmap img = null;
		HttpGet request = new HttpGet(url + "?custom=1&cmd=4001");
		DefaultHttpClient httpClient=new DefaultHttpClient();
		try {  
			HttpResponse response = httpClient.execute(request);  
			HttpEntity entity=response.getEntity();
			InputStream entryStream=entity.getContent();
			if(entryStream!=null){
				img=BitmapFactory.decodeStream(entryStream);
			}
		}catch(ClientProtocolException e){
			e.printStackTrace();
		}catch (IOException e) {  
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return img;
	}
	
	public static String set_station_mode(boolean isOpen) {
		String answer = null;
		// isOpen selects par=1, otherwise par=0, for command 3033; success is status "0".
		if(isOpen == true){
			answer = Util.parseCommandForFiveTimes("http://" + Util.getDeciceIP() + "/?custom=1&cmd=3033&par=1");
		}else{
			answer = Util.parseCommandForFiveTimes("http://" + Util.getDeciceIP() + "/?custom=1&cmd=3033&par=0");
		}
		
		String status  = null;
		if (answer != null) {
			ParseResult result = Util.parseStringToParseResult(answer);
			if (result.getStatus().equals("0")) {
				status = successStatus;
			}
		}
		
		return status;
	}
	
	public static String send_hotspot_ssid_pwd(String ssid, String pwd) {		
		String status = null;
		// SSID and password are encoded separately and joined with ':'; since Uri.encode escapes
		// ':' as %3A, a colon inside either value cannot be mistaken for the separator.
		String answer = Util.parseCommandForFiveTimes("http://" + Util.getDeciceIP() + "/?custom=1&cmd=3032&str="+Uri.encode(ssid)+":"+Uri.encode(pwd));
		if(answer != null) {
			ParseResult result = Util.parseStringToParseResult(answer);
			if(result.getStatus().equals("0")) {
				status = successStatus;
			}
		}
		
		return status;
	}
	
	/**
	 * 获取实时图像的 MovieLiveViewLink 和 PhotoLiveViewLink Command ID: 2019
	 */
	public static Map get_liveView_FMT() {
		Map<String, String> links = null;
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=2019");

		if (answer == null) {
			return null;
		} else {
			// Replies without the word MovieLiveViewLink return null before any XML parsing;
			// otherwise the map comes from parseLiveViewLinks, which is itself null on a caught
			// parse failure.
			if (Util.isContainExactWord(answer, "MovieLiveViewLink")) {
				links = parseLiveViewLinks(answer);
			} else {
				return null;
			}
		}
		return links;
	}
	
	/**
	 * Changed only through setVideoBlockLevel; starts at 1.
	 */
	private static int videoBlockLevel=1;
	public static void setVideoBlockLevel(int block){
		// Maps choice 0 to 60, 1 to 2, 2 to 1 and 3 to 0; any other value leaves the current level
		// unchanged.
		switch(block){
		case 0:
			videoBlockLevel=60;
			break;
		case 1:
			videoBlockLevel=2;
			break;
		case 2:
			videoBlockLevel=1;
			break;
		case 3:
			videoBlockLevel=0;
			break;
		default:
			break;
		}
	}

	private static Handler  mHandler;
	/**
	 * Static initialisers run in textual order, so this ClientThread is built while mHandler is
	 * still null; sendSocket later replaces both fields.
	 */
	private static ClientThread mCT =new ClientThread(mHandler);
	/**
	 * Callback from setHBCallback, notified by sendSockectHB when a write fails.
	 */
	private static SocketHBModel hbModel;

	
	public static String qryMode(){
		String mode=null;
		// The mode is the reply's value text on status "0", else null.
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=3037");
		if(answer!=null){
			ParseResult result=Util.parseStringToParseResult(answer);
			if(result.getStatus().equals("0")){
				mode=result.getValue();
			}
		}
		return mode;
	}
	
	public static String qryStatus(){
		// Unlike the other queries, the raw reply text is returned unparsed, or null when there
		// was none.
		String answer = Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=3002");
		return answer;
	}
	
	public static void setHBCallback(SocketHBModel callback){
		hbModel=callback;
	}
	
	public static String devAPPSessionOpen(){
		String result=null;
		// Success is status "0"; nothing else from the reply is returned.
		String answer=Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=3035");
		if(answer!=null){
			ParseResult rst=Util.parseStringToParseResult(answer);
			if(rst.getStatus().equals("0")){
				result=successStatus;
			}
		}
		return result;
	}
	/**
	 * 返回的Map由Handler在收到消息后异步填入Status和Cmd
	 */
	public static Map<String, String> sendSocket() {
		Map<String, String> resultCopy = new HashMap<String,String>();
		
		// The no-argument Handler constructor binds to the calling thread's Looper, so sendSocket
		// must be called on a thread that has one.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only messages with what 291 are handled; Status and Cmd are pulled out of
				// msg.obj's text with Util.parse and stored only when present.
				if(msg.what==291){
					String result = msg.obj.toString();
					String status=Util.parse(result, "Status");
					if(status!=null){
						resultCopy.put("Status", status);
					}else{
						Log.e("返回值", "status=NULL");
					}
					String cmd=Util.parse(result, "Cmd");
					if(cmd!=null){
						resultCopy.put("Cmd", cmd);
						Log.e("MAP", resultCopy.toString());
					} else {
						Log.e("返回值", "cmd=NULL");
					}
				}
			}
		};
		// Each call replaces the static mHandler and mCT and starts a new thread; an earlier
		// thread keeps the handler it was given.
		mCT = new ClientThread(mHandler);
		new Thread(mCT).start();
		  if(resultCopy.size()>0){
			  return null;
		  }else{
			  return resultCopy;
		  }
	}
	
	protected static void reconnectWIFI() {
		// Same command 3018 as netReConnect; used after SSID and password changes, with the reply
		// ignored.
		Util.parseCommandForFiveTimes("http://"
				+ Util.getDeciceIP() + "/?custom=1&cmd=3018");
	}
	
	/**
	 * 开关直播，par = 1 打开直播，par = 0 关闭直播 Command ID: 2015
	 */
	protected static String setStartLiveView(boolean isOpen) {
		// Called in off/on pairs by the setters, which ignore its return; successStatus on status
		// "0", otherwise null.
		String result = null;
		String answer = null;
		if (isOpen == false) {
			answer = Util.parseCommandForFiveTimes("http://" + Util.getDeciceIP()
					+ "/?custom=1&cmd=2015&par=0");

		} else {
			answer = Util.parseCommandForFiveTimes("http://" + Util.getDeciceIP()
					+ "/?custom=1&cmd=2015&par=1");
		}
		if (answer != null) {
			ParseResult rst = Util.parseStringToParseResult(answer);
			if (rst.getStatus().equals("0")) {
				result = successStatus;
			}
		}
		return result;
	}
	
	/**
	 * 解析直播流链接
	 */
	private static Map parseLiveViewLinks(String str) {
		Map<String, String> eleMap = new HashMap();
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db;
			db = dbf.newDocumentBuilder();
			StringReader sr = new StringReader(str);
			InputSource is = new InputSource(sr);
			Document docs = db.parse(is);
			// Links are read from the first LIST element; both entries are stored only when a
			// MovieLiveViewLink exists, and PhotoLiveViewLink is then read too.
			Node mainItem = docs.getElementsByTagName("LIST").item(0);
			Element mainElement = (Element) mainItem;
			NodeList movieLinkList=mainElement.getElementsByTagName("MovieLiveViewLink");
			if (movieLinkList.getLength() > 0) {
				eleMap.put(
						"MovieLiveViewLink",
						mainElement
								.getElementsByTagName("MovieLiveViewLink")
								.item(0).getTextContent());
				eleMap.put(
						"PhotoLiveViewLink",
						mainElement
								.getElementsByTagName("PhotoLiveViewLink")
								.item(0).getTextContent());
			}
			// Returns an empty map when LIST has no MovieLiveViewLink; null comes back only after
			// a caught parse exception.
			return eleMap;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
