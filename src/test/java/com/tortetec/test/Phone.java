package com.tortetec.test;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ListView;

import com.tortetec.util.Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import camera.CameraStandIn;

/** The phone's side for tests and the start: the camera stand-in, the Wi-Fi link, waiting. */
public final class Phone {

	/**
	 * Every wait gets 20 s of wall-clock time.
	 */
	private static final long WAIT_MS = 20000;
	private static CameraStandIn camera;

	/**
	 * The camera stand-in on the camera address (device.ip), started once. The phone's external
	 * storage is set first to a folder that lasts the whole run, since the app keeps its folders'
	 * paths from the first use on.
	 */
	public static synchronized CameraStandIn camera() throws Exception {
		// Started once per run; later calls return the same camera, so its state outlives each
		// test.
		if (camera == null) {
			ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("phone"));
			camera = new CameraStandIn(Util.getDeciceIP(), Files.createTempDirectory("card").toFile());
			camera.start();
		}
		return camera;
	}

	/**
	 * Wi-Fi connected: to the camera's network (its DHCP server is the camera's own address,
	 * 192.168.1.254) or to another one (192.168.0.1).
	 */
	public static void wifi(boolean camerasNetwork) {
		Context context = RuntimeEnvironment.getApplication();
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.serverAddress = 192 | 168 << 8 | (camerasNetwork ? 1 << 16 | 254 << 24 : 1 << 24);
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
	}

	/** The activity the manifest's launcher intent opens, built with that intent. */
	public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// The first launcher match is taken; with no match, get(0) throws.
		String name = context.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
		main.setClassName(context, name);
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main);
	}

	/** Runs the main looper until the condition holds, or fails after 20 s. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + WAIT_MS;
		while (true) {
			// Work posted to the main thread runs before each check, since nothing else drives the
			// main looper here.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				// Gives threads outside the main looper real time to move on between polls.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Pushes the event from the camera, again each second, until the condition holds. */
	public static void pushUntil(String event, BooleanSupplier condition) {
		// Starting at 0 sends the first push at once; it uses the camera from camera(), which must
		// have run first.
		long[] last = { 0 };
		waitFor(event, () -> {
			if (System.currentTimeMillis() - last[0] > 1000) {
				camera.push(event);
				last[0] = System.currentTimeMillis();
			}
			return condition.getAsBoolean();
		});
	}

	/** Taps the list's row, then the option at index in the options dialog that opens. */
	public static void choose(ListView list, int position, int option) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the activity to start another one of the class and returns its intent. */
	public static Intent waitForStarted(Activity from, Class<?> started) {
		Intent[] next = new Intent[1];
		waitFor(started.getSimpleName() + " to start", () -> {
			// Each poll takes the next started intent off the queue, so intents of other classes
			// are dropped, not kept.
			Intent i = shadowOf(from).getNextStartedActivity();
			if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(started.getName())) {
				next[0] = i;
			}
			return next[0] != null;
		});
		return next[0];
	}
}
