/*
 * Exercises MiotoneModel's command calls, the reply parsers, the five-try HTTP loop, whole-word
 * matching and the notify socket under Robolectric, each test against the camera that setUp
 * obtains from Phone.camera(). Command tests compare every reply with the camera's own state.
 * Socket tests register a handler through listen(), whose messages pile up in a list, and then
 * poll until the expected text appears, because events arrive on other threads.
 */
package com.sz.miotone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tortetec.test.Phone;
import com.tortetec.util.ParseResult;
import com.tortetec.util.SocketHBModel;
import com.tortetec.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class MiotoneModelTest {

	private CameraStandIn camera;

	@Before
	public void setUp() throws Exception {
		camera = Phone.camera();
	}

	@Test
	public void commandApiAgainstTheCamera() {
		assertEquals("success", MiotoneModel.changeMode(MiotoneModel.MODE_MOVIE));
		assertEquals("success", MiotoneModel.setMovieCyclicRec("3"));
		// A setting changed through its command must show up both in the camera's own table and in
		// the cmd-to-status map that qryDeviceStatus returns.
		assertEquals("3", camera.setting("2003"));
		assertEquals("3", MiotoneModel.qryDeviceStatus().get("2003"));
		assertEquals("success", MiotoneModel.netSetPassword("abcd1234"));
		// The passphrase comes back under the lower-case key "passphrase".
		assertEquals("abcd1234", MiotoneModel.qrySSID().get("passphrase"));
		// A space, an ampersand and a hash are included so that a password holding URL-special
		// characters must reach the camera unchanged.
		assertEquals("success", MiotoneModel.netSetPassword("my pass&#1"));
		assertEquals("my pass&#1", camera.getPassphrase());

		List<String> before = camera.files();
		assertEquals("success", MiotoneModel.recordStart());
		assertTrue(camera.isRecording());
		assertEquals("success", MiotoneModel.recordStop());
		assertFalse(camera.isRecording());
		List<String> after = camera.files();
		// Removing the earlier file paths leaves only what one start/stop cycle created, which
		// must be exactly one file.
		after.removeAll(before);
		assertEquals(1, after.size());
		// getFileList must report every file on the camera, one map per File element, not only the
		// new one.
		assertEquals(camera.files().size(), MiotoneModel.getFileList().getFileList().size());
		// Files are deleted by the full camera path, for example one beginning "A:/DCIM/".
		assertEquals("success", MiotoneModel.delFileFromUrl(after.get(0)));
		assertFalse(camera.files().contains(after.get(0)));

		assertEquals("success", MiotoneModel.changeMode(MiotoneModel.MODE_PHOTO));
		Map photo = MiotoneModel.takePhoto();
		// takePhoto returns only the name; the camera stores it under A:/DCIM/PHOTO/.
		assertTrue(camera.files().contains("A:/DCIM/PHOTO/" + photo.get("NAME")));
		assertEquals("success", MiotoneModel.changeMode(MiotoneModel.MODE_MOVIE));

		TreeMap menu = MiotoneModel.qryMenuItemList();
		// The menu maps each setting's cmd id to its option index and label, so index "00" of
		// setting 1002 is "12M".
		assertEquals("12M", ((TreeMap) menu.get("1002")).get("00"));
		assertEquals("http://" + Util.getDeciceIP() + ":8192", MiotoneModel.get_liveView_FMT().get("MovieLiveViewLink"));
		// The photo count is the disk space shifted right by 21 bits, so 10485760 bytes gives 5.
		assertEquals(String.valueOf(Long.parseLong(MiotoneModel.qryDiskSpace()) >> 21), MiotoneModel.qryMaxPhotoNum());

		// After the release, the video engine must read as null.
		MiotoneModel.releaseNVTKitModel();
		assertTrue(MiotoneModel.isVideoEngineNull());
	}

	@Test
	public void repliesAreParsed() {
		ParseResult fw = Util.parseStringToParseResult(
				"<?xml version=\"1.0\" ?><Function><Cmd>3012</Cmd><Status>0</Status><String>FW 1</String></Function>");
		assertEquals("0", fw.getStatus());
		assertEquals("FW 1", fw.getString());
		assertNull(fw.getValue());

		// Each Status is paired with the Cmd just before it, so two Cmd/Status pairs in one reply
		// give two map entries.
		ParseResult status = Util.parseStringToParseResult(
				"<Function><Cmd>2002</Cmd><Status>1</Status>\n<Cmd>2016</Cmd><Status>0</Status></Function>");
		assertEquals("1", status.getDeviceStatusMap().get("2002"));
		assertEquals("0", status.getDeviceStatusMap().get("2016"));

		// The second Item has no Size, yet it is kept, because only Index and Name are required.
		ParseResult sizes = Util.parseStringToParseResult("<Function><Cmd>3030</Cmd><Status>0</Status><LIST>"
				+ "<Item><Name>1080P</Name><Index>3</Index><Size>1920x1080</Size></Item>"
				+ "<Item><Name>720P</Name><Index>5</Index></Item></LIST></Function>");
		assertEquals(Arrays.asList("3", "5"), sizes.getRecIndexList());
		assertEquals(Arrays.asList("1080P", "720P"), sizes.getRecInfoList());

		ParseResult files = Util.parseStringToParseResult("<LIST><ALLFile><File><NAME>A.MP4</NAME>"
				+ "<FPATH>A:/DCIM/MOVIE/A.MP4</FPATH><TIME>2026/12/12 05:00:00</TIME></File></ALLFile></LIST>");
		assertEquals("A:/DCIM/MOVIE/A.MP4", files.getFileList().get(0).get("FPATH"));
		// A file list reply carries no Status element, so getStatus gives null instead of failing.
		assertNull(files.getStatus());
	}

	@Test
	public void commandsAreTriedFiveTimesThenGiveNull() throws Exception {
		AtomicInteger tries = new AtomicInteger();
		ServerSocket server = new ServerSocket(0);
		Thread closer = new Thread(() -> {
			try {
				while (true) {
					Socket s = server.accept();
					// Only the third connection ever answers 200; every other one gets a 503,
					// which httpGet turns into null.
					boolean answer = tries.incrementAndGet() == 3;
					OutputStream out = s.getOutputStream();
					out.write((answer ? "HTTP/1.0 200 OK\r\nContent-Length: 2\r\n\r\nok"
							: "HTTP/1.0 503 Busy\r\nContent-Length: 0\r\n\r\n").getBytes());
					s.close();
				}
			} catch (Exception e) {
				// server closed
			}
		});
		closer.start();
		String url = "http://127.0.0.1:" + server.getLocalPort() + "/?custom=1&cmd=3016";
		// Tries 1 and 2 get 503 and the third gets "ok", so the loop stops after three requests.
		assertEquals("ok", Util.parseCommandForFiveTimes(url));
		assertEquals(3, tries.get());
		// Starting the counter at 10 makes tries 11 to 15 all miss 3, so all five attempts fail
		// and null comes back with the counter at 15.
		tries.set(10);
		assertNull(Util.parseCommandForFiveTimes(url));
		assertEquals(15, tries.get());
		server.close();
	}

	@Test
	public void wordsMatchOnlyWhole() {
		assertTrue(Util.isContainExactWord("http://127.0.0.1/A.JPG", "http"));
		assertTrue(Util.isContainExactWord("2026_1212_050000_001.JPG", "JPG"));
		// "&" has no letter or digit at either edge, so no boundary check is added and a plain
		// match is enough.
		assertTrue(Util.isContainExactWord("5&", "&"));
		assertTrue(Util.isContainExactWord("SocketHBModel off", "off"));
		// The 's' after "http" touches its last letter, so the trailing look-ahead rejects the
		// match.
		assertFalse(Util.isContainExactWord("https://127.0.0.1/", "http"));
		assertFalse(Util.isContainExactWord("A.JPGX", "JPG"));
		assertFalse(Util.isContainExactWord("SocketHBModel off", "on"));
	}

	/** Registers a handler for the notify events and the heartbeat; the list keeps what it is sent. */
	private static List<String> listen() {
		List<String> got = new ArrayList<String>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Notify events and the heartbeat's "SocketHBModel off" both arrive as message
				// objects and are kept as strings.
				got.add(String.valueOf(msg.obj));
			}
		};
		MiotoneModel.setWifiEventListener(handler);
		// The constructor registers itself as the heartbeat callback, so onHBReturn posts to this
		// same handler.
		new SocketHBModel(handler);
		return got;
	}

	@Test
	public void notifySocketEventsReachTheHandler() {
		List<String> got = listen();
		SocketHBModel.startSocketHB();
		// A bare Status event reaches the handler as its value; an AutoTest event arrives as Par1,
		// "&" and Par2, so an empty Par2 leaves "5&".
		Phone.pushUntil("<Function><Status>6</Status></Function>", () -> got.contains("6"));
		Phone.pushUntil("<Function><Cmd>AutoTest</Cmd><Par1>5</Par1><Par2></Par2></Function>", () -> got.contains("5&"));
		Phone.pushUntil("<Function><Cmd>AutoTest</Cmd><Par1>2</Par1><Par2>ev</Par2></Function>", () -> got.contains("2&ev"));
		Phone.waitFor("heartbeats", () -> camera.getHeartbeats() > 0);

		// With the event listener gone, the test expects the next heartbeat to fail, so onHBReturn
		// cancels the schedule and posts "SocketHBModel off".
		MiotoneModel.removeWifiEventListener();
		Phone.waitFor("the heartbeat to fail", () -> got.contains("SocketHBModel off"));
	}

	@Test
	public void notifySocketOpensAgainAfterAnEventWithoutStatus() {
		List<String> got = listen();
		MiotoneModel.initNotifySocket();
		Phone.pushUntil("<Function><Status>7</Status></Function>", () -> got.contains("7"));
		// The test expects an event with a Cmd but no Status to stop the listener, so that
		// heartbeats sent afterwards fail.
		camera.push("<Function><Cmd>3001</Cmd></Function>");
		Phone.waitFor("the listener to stop", () -> {
			MiotoneModel.sendSockectHB();
			return got.contains("SocketHBModel off");
		});
		// Opening the socket again must bring events back, as the later Status 8 shows.
		MiotoneModel.initNotifySocket();
		Phone.pushUntil("<Function><Status>8</Status></Function>", () -> got.contains("8"));
		MiotoneModel.removeWifiEventListener();
	}

	@Test
	public void socketRepliesReachSendSocketsMap() {
		// The map is returned at once and filled in place when the reply arrives, so the test
		// polls this same object.
		Map<String, String> reply = MiotoneModel.sendSocket();
		Phone.pushUntil("<Function><Cmd>3001</Cmd><Status>0</Status></Function>", () -> "3001".equals(reply.get("Cmd")));
		assertEquals("0", reply.get("Status"));
	}
}
