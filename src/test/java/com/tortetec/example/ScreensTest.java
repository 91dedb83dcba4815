package com.tortetec.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvovia.example.R;
import com.tortetec.test.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * setup() runs create, start and resume, so the returned activity is on screen.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void noticeIsShownOnceThenSkipped() throws Exception {
		// Phone.launch builds whatever activity the manifest's launcher intent names; on first
		// launch that shows the notice.
		Activity notice = Phone.launch().setup().get();
		assertEquals(notice.getString(R.string.belvovia_notice),
				((TextView) notice.findViewById(R.id.textView1)).getText().toString());
		notice.findViewById(R.id.button1).performClick();
		Phone.waitForStarted(notice, SplashActivity.class);
		assertTrue(notice.isFinishing());

		// A second launch within the same test goes straight to the hub, so the accepted notice
		// must have been stored.
		Activity again = Phone.launch().setup().get();
		Phone.waitForStarted(again, SplashActivity.class);
		assertTrue(again.isFinishing());
	}

	@Test
	public void hubOffTheCamerasWifiOffersWifiSettings() {
		Phone.wifi(false);
		SplashActivity hub = open(SplashActivity.class, null);
		hub.findViewById(R.id.connectdevice).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(hub.getString(R.string.Lidconnection_failed), shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("android.settings.WIFI_SETTINGS", shadowOf(hub).getNextStartedActivity().getAction());

		// A single back press only shows the press-again toast and does not close the hub.
		hub.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序!", ShadowToast.getTextOfLatestToast());
		assertFalse(hub.isFinishing());
	}

	@Test
	public void hubOnTheCamerasWifiSetsItsClockAndOpensLiveView() throws Exception {
		CameraStandIn camera = Phone.camera();
		Phone.wifi(true);
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// Two enabled networks, with the connection reported on the camera's one; closing the hub
		// must leave the other enabled and the camera's disabled.
		int other = wifi.addNetwork(new WifiConfiguration());
		int cameras = wifi.addNetwork(new WifiConfiguration());
		wifi.enableNetwork(other, false);
		wifi.enableNetwork(cameras, false);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setNetworkId(cameras);
		shadowOf(wifi).setConnectionInfo(info);
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		SplashActivity hub = controller.get();
		hub.findViewById(R.id.connectdevice).performClick();
		Phone.waitForStarted(hub, VideoActivity.class);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), camera.getDate());
		assertTrue(camera.getTime().matches("\\d\\d:\\d\\d:\\d\\d"));

		controller.pause().stop().destroy();
		assertTrue(shadowOf(wifi).isNetworkEnabled(other));
		assertFalse(shadowOf(wifi).isNetworkEnabled(cameras));
	}

	@Test
	public void settingsReachAboutItsTermsHelpAndLanguage() {
		SetupActivity setup = open(SetupActivity.class, null);
		setup.findViewById(R.id.setupAbout).performClick();
		AboutActivity about = open(AboutActivity.class, Phone.waitForStarted(setup, AboutActivity.class));
		// The about screen shows the app name followed by its version.
		assertEquals(about.getString(R.string.app_name) + " 1.0",
				((TextView) about.findViewById(R.id.textView2)).getText().toString());
		about.findViewById(R.id.tv_chezhilian).performClick();
		miotoneactivity terms = open(miotoneactivity.class, Phone.waitForStarted(about, miotoneactivity.class));
		terms.findViewById(R.id.miotoneservice).performClick();
		assertTrue(terms.isFinishing());
		about.findViewById(R.id.aboutlayout).performClick();
		assertTrue(about.isFinishing());

		setup.findViewById(R.id.setuphelp).performClick();
		Phone.waitForStarted(setup, HelpActivity.class);
		setup.findViewById(R.id.setupLanguage).performClick();
		Phone.waitForStarted(setup, LanguageActivity.class);
		setup.findViewById(R.id.setupreturn).performClick();
		Phone.waitForStarted(setup, SplashActivity.class);
		assertTrue(setup.isFinishing());
	}

	@Test
	public void languageChoiceIsSavedAndTheHelpPictureFollows() {
		LanguageActivity language = open(LanguageActivity.class, null);
		language.findViewById(R.id.radioenglish).performClick();
		// Choosing English saves it and restarts LanguageActivity so it redraws; the rebuilt
		// screen must show English checked.
		Intent redraw = Phone.waitForStarted(language, LanguageActivity.class);
		assertEquals("English", RuntimeEnvironment.getApplication()
				.getSharedPreferences("Language", Context.MODE_PRIVATE).getString("Language", null));
		assertTrue(((RadioButton) open(LanguageActivity.class, redraw).findViewById(R.id.radioenglish)).isChecked());

		HelpActivity help = open(HelpActivity.class, null);
		ImageView picture = (ImageView) help.findViewById(R.id.helpview);
		// The help picture follows the saved language, so it must be the English drawable.
		assertEquals(R.drawable.language_english, shadowOf(picture.getDrawable()).getCreatedFromResId());
		help.findViewById(R.id.helplayout).performClick();
		assertTrue(help.isFinishing());
	}
}
