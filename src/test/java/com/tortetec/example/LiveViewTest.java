package com.tortetec.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvovia.example.R;
import com.sz.miotone.MiotoneModel;
import com.tortetec.test.Phone;
import com.tortetec.test.ShadowHotspotWifiManager;
import com.tortetec.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

	private CameraStandIn camera;
	/**
	 * The device address as it was before the test, put back in tearDown so a change made during
	 * one test does not reach the next.
	 */
	private String cameraAddress;
	/**
	 * Set by every test when it builds the activity; tearDown calls pause, stop and destroy on it
	 * unconditionally, so a new test must build one too.
	 */
	private ActivityController<VideoActivity> controller;
	private VideoActivity live;

	@Before
	public void setUp() throws Exception {
		camera = Phone.camera();
		cameraAddress = Util.getDeciceIP();
	}

	/** Closes the screen; its workers may still restart the player for a moment, so that is let pass. */
	@After
	public void tearDown() throws InterruptedException {
		controller.pause().stop().destroy();
		Thread.sleep(1500);
		MiotoneModel.releaseNVTKitModel();
		MiotoneModel.removeWifiEventListener();
		// With no arguments this clears the refused list, undoing refuse("3024") or refuse("1001")
		// from a test.
		camera.refuse();
		// A static field, so without this reset a hotspot test would leave ENABLED for the tests
		// after it.
		ShadowHotspotWifiManager.apState = ShadowHotspotWifiManager.DISABLED;
		Util.setDeciceIP(cameraAddress);
	}

	private void openOnCamerasWifi() {
		controller = Robolectric.buildActivity(VideoActivity.class).setup();
		live = controller.get();
		// Phone.waitFor idles the main looper between checks and fails after 20 s; this waits
		// until the model reports a current time of at least 0 and that it is playing.
		Phone.waitFor("live view", () -> MiotoneModel.videoQryCurtime() >= 0 && MiotoneModel.videoQryisPlaying());
	}

	private int background(int viewId) {
		// Compares which drawable resource the view's background was created from, so a state is
		// checked by its resource id, not by pixels.
		return shadowOf(live.findViewById(viewId).getBackground()).getCreatedFromResId();
	}

	private String text(int viewId) {
		return ((TextView) live.findViewById(viewId)).getText().toString();
	}

	@Test
	public void showsTheCamerasStatusAndRecords() {
		openOnCamerasWifi();
		assertEquals("1080FHD 1920x1080 P30", text(R.id.textView_top_resolution));
		long sec = Long.parseLong(MiotoneModel.qryMaxRecSec());
		// Formats seconds as hh:mm:ss, for example 3725 gives 3725/3600 = 1, 3725/60 % 60 = 2 and
		// 3725 % 60 = 5, so "01:02:05".
		assertEquals(String.format("%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60), text(R.id.textView_top_max_record_time));
		assertEquals(R.drawable.battery_full, background(R.id.imageView_battery));
		live.setSize(90, 160);
		ViewGroup.LayoutParams surface = live.findViewById(R.id.surface).getLayoutParams();
		assertEquals(live.dm.heightPixels, surface.height);
		// 90 / 160f is float division (90 / 160 would be 0); with a screen height of 800 the width
		// is (int) (800 * 0.5625) = 450.
		assertEquals((int) (live.dm.heightPixels * (90 / 160f)), surface.width);

		// Counted first because earlier tests may already have left files on the shared card.
		int files = camera.files().size();
		live.findViewById(R.id.button_record).performClick();
		// Waits on both sides: the camera must be recording and the button must show the stop
		// drawable.
		Phone.waitFor("recording", () -> camera.isRecording() && background(R.id.button_record) == R.drawable.video_record_stop);
		assertEquals(View.VISIBLE, live.findViewById(R.id.tv_onRecord_time).getVisibility());
		// Pausing and resuming makes the screen read the status again; the pattern accepts one or
		// more hour digits.
		controller.pause().resume();
		Phone.waitFor("the status read again", () -> text(R.id.textView_top_max_record_time).matches("\\d+:\\d\\d:\\d\\d"));
		// Advances the main looper's clock by one simulated second so the screen's posted timer
		// ticks run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("one blink a tick", View.GONE, live.findViewById(R.id.image_onRecord).getVisibility());
		live.findViewById(R.id.button_record).performClick();
		Phone.waitFor("stopped", () -> !camera.isRecording() && background(R.id.button_record) == R.drawable.video_record_start);
		assertEquals(files + 1, camera.files().size());
	}

	/**
	 * Lays out the pointers in a row at y = 200, pointer i at x = 100 + i * spread; with spread
	 * 300 the two fingers sit at 100 and 400, 300 px apart.
	 */
	private static MotionEvent pinch(int action, int pointers, float spread) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
		for (int i = 0; i < pointers; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 100 + i * spread;
			coords[i].y = 200;
		}
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both now; the trailing arguments are meta state, button
		// state, x and y precision 1, device id, edge flags, source and flags.
		return MotionEvent.obtain(t, t, action, pointers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void controlsReachTheCamera() {
		openOnCamerasWifi();
		// The expected PIP value is computed before the tap: the current 3028 value plus one,
		// wrapped at 4, so "3" becomes "0".
		String pip = String.valueOf((Integer.parseInt(camera.setting("3028")) + 1) % 4);
		live.findViewById(R.id.button_pip).performClick();
		Phone.waitFor("PIP", () -> pip.equals(camera.setting("3028")));

		SeekBar ev = (SeekBar) live.findViewById(R.id.seekBar_MovieEV);
		ev.setProgress(8);
		// setProgress alone does not reach the camera; the listener's stop-tracking call is made
		// directly to deliver the value.
		shadowOf(ev).getOnSeekBarChangeListener().onStopTrackingTouch(ev);
		Phone.waitFor("EV", () -> "4".equals(camera.setting("2005")));

		live.onTouchEvent(pinch(MotionEvent.ACTION_DOWN, 1, 0));
		// The second finger goes down at pointer index 1, shifted into the action's index bits,
		// 300 px from the first.
		live.onTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, 300));
		// Spreading the fingers from 300 to 400 px is expected to zoom in; the next move back to
		// 300 px is expected to zoom out.
		live.onTouchEvent(pinch(MotionEvent.ACTION_MOVE, 2, 400));
		Phone.waitFor("zoom in", () -> "1".equals(camera.setting("2031")));
		live.onTouchEvent(pinch(MotionEvent.ACTION_MOVE, 2, 300));
		Phone.waitFor("zoom out", () -> "0".equals(camera.setting("2031")));

		live.findViewById(R.id.button_menu).performClick();
		// waitForStarted pops started intents in order and drops any that do not match, so the
		// menu's intent must be taken before the album's.
		Phone.waitForStarted(live, MenuActivity.class);
		live.findViewById(R.id.button_album).performClick();
		Phone.waitForStarted(live, AlbumActivity.class);
	}

	@Test
	public void photoModeCapturesOnTheCamera() {
		openOnCamerasWifi();
		live.findViewById(R.id.button_mode_switch).performClick();
		Phone.waitFor("photo mode", () -> text(R.id.textView_top_resolution).equals("12M"));
		int files = camera.files().size();
		live.findViewById(R.id.button_pic_on_record).performClick();
		Phone.waitFor("a photo", () -> camera.files().size() == files + 1);
		Phone.waitFor("free photos", () -> text(R.id.textView_top_max_record_time).equals(MiotoneModel.qryMaxPhotoNum()));

		String free = text(R.id.textView_top_max_record_time);
		camera.refuse("1001");
		live.findViewById(R.id.button_pic_on_record).performClick();
		Phone.waitFor("the capture to end", () -> live.findViewById(R.id.layout_blank).getVisibility() == View.GONE);
		assertEquals(free, text(R.id.textView_top_max_record_time));
		MiotoneModel.changeMode(MiotoneModel.MODE_MOVIE);
	}

	@Test
	public void aCardQueryWithoutReplyReadsAsNoCard() {
		camera.refuse("3024");
		openOnCamerasWifi();
		live.findViewById(R.id.button_album).performClick();
		assertEquals(live.getString(R.string.Lidno_memory_card), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void notifyEventsDriveTheScreen() {
		openOnCamerasWifi();
		Phone.pushUntil("<Function><Cmd>AutoTest</Cmd><Par1>5</Par1><Par2></Par2></Function>", () -> camera.isRecording());
		Phone.waitFor("recording shown", () -> background(R.id.button_record) == R.drawable.video_record_stop);
		Phone.pushUntil("<Function><Status>2</Status></Function>", () -> !camera.isRecording());
		Phone.waitFor("stop shown", () -> background(R.id.button_record) == R.drawable.video_record_start);
	}

	@Test
	public void hotspotWithAnUnknownCameraGivesTheNotFoundDialog() {
		ShadowHotspotWifiManager.apState = ShadowHotspotWifiManager.ENABLED;
		RuntimeEnvironment.getApplication().getSharedPreferences("device_info", Context.MODE_PRIVATE).edit()
				.putString("device_mac", "02:00:5e:00:00:99").commit();
		controller = Robolectric.buildActivity(VideoActivity.class).setup();
		live = controller.get();
		// One-element array so the lambda can hand the found dialog out; the loop keeps the last
		// showing ProgressDialog.
		ProgressDialog[] notFound = new ProgressDialog[1];
		Phone.waitFor("the dialog", () -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof ProgressDialog && d.isShowing()) {
					notFound[0] = (ProgressDialog) d;
				}
			}
			return notFound[0] != null;
		});
		// The negative button is expected to close the screen.
		notFound[0].getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Phone.waitFor("the screen to close", () -> live.isFinishing());
	}
}
