package com.tortetec.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvovia.example.R;
import com.tortetec.test.Phone;
import com.tortetec.util.ProfileItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private CameraStandIn camera;
	private MenuActivity menu;

	@Before
	public void setUp() throws Exception {
		camera = Phone.camera();
		menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// endsWith because the row prefixes its label to the value.
		Phone.waitFor("the camera's values", () -> row(R.id.textView_camera_info_SSID).endsWith(camera.getSsid()));
	}

	private String row(int viewId) {
		return ((TextView) menu.findViewById(viewId)).getText().toString();
	}

	/**
	 * The expected row text is the label, ": ", then the option of setting 2003 at the camera's
	 * current index; for example index "2" picks the third option.
	 */
	private String cyclicLabel() {
		return menu.getString(R.string.LidCyclic_Time) + ": "
				+ ProfileItem.getOptions("2003").get(Integer.parseInt(camera.setting("2003")));
	}

	@Test
	public void menuShowsTheCamerasValues() {
		assertEquals(cyclicLabel(), row(R.id.textView_record_info_cyclicRecord));
		assertEquals(menu.getString(R.string.LidRecord_Size) + ": 1080FHD 1920x1080 P30", row(R.id.textView_record_info_recSize));
		assertEquals("1".equals(camera.setting("2007")), ((CheckBox) menu.findViewById(R.id.CheckBox_audio)).isChecked());
		assertEquals(menu.getString(R.string.LidVersion) + ": DASHCAM-FW-1.0", row(R.id.textView_system_version));
		assertEquals(menu.getString(R.string.LidStatus) + ": " + menu.getString(R.string.LidInserted),
				row(R.id.textView_card_info_state));
	}

	@Test
	public void checkBoxAndOptionRowsChangeTheCamera() {
		// The old value is kept so the wait checks for any change, whatever the switch's state was
		// before the tap.
		String motion = camera.setting("2006");
		menu.findViewById(R.id.CheckBox_motionDetect).performClick();
		Phone.waitFor("motion detect", () -> !camera.setting("2006").equals(motion));

		menu.findViewById(R.id.textView_record_info_cyclicRecord).performClick();
		// Option index 4 in the dialog must be sent as "4" and then shown as that option's label.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		Phone.waitFor("cyclic time", () -> "4".equals(camera.setting("2003")) && row(R.id.textView_record_info_cyclicRecord).equals(cyclicLabel()));
	}

	/**
	 * The dialog's view is a LinearLayout whose first EditText is the new password and whose
	 * second is its confirmation; idling afterwards runs the posted work and toasts.
	 */
	private void password(String first, String again) {
		menu.findViewById(R.id.textView_camera_info_pwd).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
		((EditText) fields.getChildAt(0)).setText(first);
		((EditText) fields.getChildAt(1)).setText(again);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void passwordRulesAreKeptBeforeTheCameraHearsIt() {
		String before = camera.getPassphrase();
		// Seven characters give the length error, and eight mismatched ones give the mismatch
		// error; the passphrase staying the same proves neither attempt was sent.
		password("1234567", "1234567");
		assertEquals(menu.getString(R.string.LidPassword_length_error), ShadowToast.getTextOfLatestToast());
		password("12345678", "12345679");
		assertEquals(menu.getString(R.string.LidPassword_and_Confirm_are_different), ShadowToast.getTextOfLatestToast());
		assertEquals(before, camera.getPassphrase());
		password("dashcam99", "dashcam99");
		Phone.waitFor("the new password", () -> "dashcam99".equals(camera.getPassphrase())
				&& row(R.id.textView_camera_info_pwd).endsWith("dashcam99"));
	}

	@Test
	public void parkingLevelIsSentAndShownInTheMenu() {
		menu.findViewById(R.id.textView_movie_park).performClick();
		// Robolectric only records the started intent, so the park screen is later built from it
		// by hand.
		Intent toPark = Phone.waitForStarted(menu, ParkMovieActivity.class);
		assertTrue(menu.isFinishing());
		String[] labels = { menu.getString(R.string.LidOFF), menu.getString(R.string.LidLow),
				menu.getString(R.string.LidMedium), menu.getString(R.string.LidHigh) };
		// The extra carries the label for the camera's 8005 index, for example "0" gives LidOFF.
		assertEquals(labels[Integer.parseInt(camera.setting("8005"))], toPark.getStringExtra("currentStatus"));

		ParkMovieActivity park = Robolectric.buildActivity(ParkMovieActivity.class, toPark).setup().get();
		park.findViewById(R.id.radio_high).performClick();
		assertTrue(((RadioButton) park.findViewById(R.id.radio_high)).isChecked());
		// Choosing high sends "3", which is labels[3], and starts the menu again; the new menu is
		// built from that intent.
		Intent back = Phone.waitForStarted(park, MenuActivity.class);
		assertEquals("3", camera.setting("8005"));
		menu = Robolectric.buildActivity(MenuActivity.class, back).setup().get();
		Phone.waitFor("the new level", () -> row(R.id.textView_movie_park).endsWith(labels[3]));
	}
}
