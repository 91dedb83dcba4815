package com.tortetec.start;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortetec.test.Phone;
import com.tortetec.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the camera stand-in on the camera address, Robolectric's phone on the camera's Wi-Fi
 * with its hotspot off, the manifest's launcher intent fired, and the texts of the screen that
 * shows printed. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Phone.camera();
		Phone.wifi(true);
		Activity screen = Phone.launch().setup().get();
		System.out.println("camera stand-in at " + Util.getDeciceIP() + "; screen " + screen.getClass().getSimpleName() + ":");
		print(screen.getWindow().getDecorView());
	}

	/**
	 * Walks the view tree depth first and prints each visible TextView, buttons included. Groups
	 * are entered even when hidden, but their hidden text children are skipped.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
