/*
 * onCreate wires each row to a dialog or a screen, then refresh() reads every setting on the
 * single worker thread and show() writes them into the rows on the UI thread. OPTION_ROWS and
 * CHECK_ROWS drive both the click handlers and show(), so a new row of either kind needs only a
 * table entry and a case in send(). Every choice or edit goes through change(), which queues the
 * send and then a fresh refresh on the same worker, so the rows are re-read after the camera has
 * taken the value. status and recSizes are replaced only on the UI thread, where the click
 * handlers also read them.
 */
package com.tortetec.example;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvovia.example.R;
import com.sz.miotone.MiotoneModel;
import com.tortetec.util.ParseResult;
import com.tortetec.util.ProfileItem;
import com.tortetec.util.RecSizeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The camera's settings menu: each row shows the camera's value and changes it. Values come from
 * the camera's status (3014), option labels from its menu (ProfileItem, 3031) or the Lid* strings;
 * every change is sent off the UI thread and the rows are read again from the camera.
 */
public class MenuActivity extends BaseActivity {

	/**
	 * Shortest device password accepted; a shorter entry is rejected with a toast before anything
	 * is sent.
	 */
	private static final int MIN_PASSWORD_LENGTH = 8;
	/**
	 * Preview buffer choices in milliseconds; the dialog lists them in this order, and the chosen
	 * index reads straight from this array.
	 */
	private static final int[] NETWORK_CACHE_MS = { 200, 500, 1000, 2000 };
	/**
	 * Shared by the G-sensor row as fallback labels and by the parking row, so a status value of 2
	 * reads as the Medium label in both.
	 */
	private static final int[] PARK_LABELS = { R.string.LidOFF, R.string.LidLow, R.string.LidMedium, R.string.LidHigh };
	/** Option rows: view, label, cmd id, labels used when the camera's menu has none. */
	private static final Object[][] OPTION_ROWS = {
			{ R.id.textView_record_info_cyclicRecord, R.string.LidCyclic_Time, "2003",
					new int[] { R.string.LidOFF, R.string.Lid1_Minutes, R.string.Lid3_Minutes, R.string.Lid5_Minutes, R.string.Lid10_Minutes } },
			{ R.id.textView_record_info_recSize, R.string.LidRecord_Size, "2002", new int[0] },
			{ R.id.textView_photo_info_photoSize, R.string.LidPhoto_Size, "1002", new int[0] },
			{ R.id.textView_adv_setting_auto_shotdown, R.string.LidAuto_PowerOff, "3007",
					new int[] { R.string.LidOFF, R.string.Lid1_Minutes, R.string.Lid2_Minutes, R.string.Lid3_Minutes, R.string.Lid5_Minutes, R.string.Lid10_Minutes } },
			{ R.id.textView_adv_setting_Gsensor, R.string.LidG_Sensor, "2011", PARK_LABELS },
			{ R.id.textView_adv_setting_TVformat, R.string.LidTV_Out, "3009", new int[0] },
			{ R.id.textView_Language, R.string.LidLanguage, "3008", new int[0] } };
	/** On/off rows: check box and cmd id. */
	private static final Object[][] CHECK_ROWS = { { R.id.checkBox_autoRecord, "2012" },
			{ R.id.CheckBox_motionDetect, "2006" }, { R.id.CheckBox_audio, "2007" }, { R.id.CheckBox_time, "2008" },
			{ R.id.CheckBox_WDR, "2004" } };

	/**
	 * One worker thread, so reads and sends run strictly in the order they are queued.
	 */
	private final ExecutorService service = Executors.newSingleThreadExecutor();
	/**
	 * Setting values keyed by cmd id, all as text; a key that is absent shows as unknown.
	 */
	private Map<String, String> status = new HashMap<String, String>();
	/**
	 * Record sizes in the order the camera reports them; the 2002 option list and the value sent
	 * for a choice both follow this order.
	 */
	private List<RecSizeItem> recSizes = new ArrayList<RecSizeItem>();

	private interface TextsListener {
		void onTexts(String[] texts);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		findViewById(R.id.setreturn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// row is final per iteration, so each listener keeps its own row. options(row) is built at
		// click time so it uses the latest recSizes and camera labels.
		for (final Object[] row : OPTION_ROWS) {
			findViewById((Integer) row[0]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					chooseOption((String) row[2], (Integer) row[1], options(row));
				}
			});
		}
		for (final Object[] row : CHECK_ROWS) {
			// The box has already toggled when onClick runs, so isChecked() gives the new state,
			// sent as "1" or "0".
			final CheckBox box = (CheckBox) findViewById((Integer) row[0]);
			box.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					change((String) row[1], box.isChecked() ? "1" : "0");
				}
			});
		}
		findViewById(R.id.textView_camera_info_SSID).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				askTexts(R.string.LidDevice_Name, new int[] { R.string.LidDevice_Name }, new TextsListener() {
					public void onTexts(String[] texts) {
						change("3003", texts[0]);
					}
				});
			}
		});
		findViewById(R.id.textView_camera_info_pwd).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				askTexts(R.string.LidDevice_Password, new int[] { R.string.LidNew_Password, R.string.LidConfirm_Again },
						new TextsListener() {
							public void onTexts(String[] texts) {
								// Length is checked before the match, so a short password reports
								// the length error even when the two fields also differ.
								if (texts[0].length() < MIN_PASSWORD_LENGTH) {
									toast(R.string.LidPassword_length_error);
								} else if (!texts[0].equals(texts[1])) {
									toast(R.string.LidPassword_and_Confirm_are_different);
								} else {
									change("3004", texts[0]);
								}
							}
						});
			}
		});
		findViewById(R.id.textView_network_cache).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String[] labels = new String[NETWORK_CACHE_MS.length];
				for (int i = 0; i < labels.length; i++) {
					labels[i] = NETWORK_CACHE_MS[i] + " ms";
				}
				new AlertDialog.Builder(MenuActivity.this).setTitle(R.string.LidPreview_buffer_time)
						.setItems(labels, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Only a local setting with nothing sent to the camera, so the row
								// is redrawn with show() instead of being read again.
								MiotoneModel.setNetwork_cache(NETWORK_CACHE_MS[which]);
								show();
							}
						}).show();
			}
		});
		findViewById(R.id.textView_movie_park).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ArrayList<String> parkList = labels(PARK_LABELS);
				Intent intent = new Intent(MenuActivity.this, ParkMovieActivity.class);
				// Passes the label for status 8005, so "1" becomes the Low label. This screen
				// finishes after starting the parking screen, so back does not return here.
				intent.putExtra("currentStatus", label(parkList, status.get("8005")));
				intent.putStringArrayListExtra("parkList", parkList);
				startActivity(intent);
				finish();
			}
		});
		findViewById(R.id.textView_card_format).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				confirm(R.string.LidFormat_Memory_Card, "3010");
			}
		});
		findViewById(R.id.button_system_reset).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				confirm(R.string.LidSystem_Reset, "3011");
			}
		});
		findViewById(R.id.textView_AP_switch_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				askTexts(R.string.LidSwitch_to_AP_Station_model,
						new int[] { R.string.LidDEVICE_NAME, R.string.LidDEVICE_PASSWORD }, new TextsListener() {
							public void onTexts(String[] texts) {
								switchToStation(texts[0], texts[1]);
							}
						});
			}
		});
		refresh();
	}

	/** Reads the camera's settings off the UI thread, then shows them. */
	private void refresh() {
		service.execute(new Runnable() {
			public void run() {
				// Constructs a ProfileItem only while no options are known for 2003, so later
				// refreshes skip it.
				if (ProfileItem.getOptions("2003").isEmpty()) {
					new ProfileItem();
				}
				Map deviceStatus = MiotoneModel.qryDeviceStatus();
				Map ssid = MiotoneModel.qrySSID();
				ParseResult sizes = MiotoneModel.qryDeviceRecSizeList();
				// Built on the worker and handed over whole, so show() never sees a half-filled
				// map. Queries that return null leave their keys unset, and those rows read
				// unknown.
				final Map<String, String> read = new HashMap<String, String>();
				if (deviceStatus != null) {
					read.putAll(deviceStatus);
				}
				if (ssid != null) {
					read.put("3003", (String) ssid.get("ssid"));
					read.put("3004", (String) ssid.get("passphrase"));
				}
				read.put("3024", MiotoneModel.qryCardStatus());
				read.put("3017", MiotoneModel.qryDiskSpace());
				read.put("3012", MiotoneModel.qryFWVersion());
				// A failed size query gives an empty list, which makes the record size dialog
				// report not supported.
				final List<RecSizeItem> readSizes = sizes == null ? new ArrayList<RecSizeItem>() : sizes.getRecSizeList();
				runOnUiThread(new Runnable() {
					public void run() {
						status = read;
						recSizes = readSizes;
						show();
					}
				});
			}
		});
	}

	private void show() {
		setRow(R.id.textView_camera_info_SSID, R.string.LidDevice_Name, status.get("3003"));
		setRow(R.id.textView_camera_info_pwd, R.string.LidDevice_Password, status.get("3004"));
		for (Object[] row : OPTION_ROWS) {
			setRow((Integer) row[0], (Integer) row[1], valueLabel(row));
		}
		// "1".equals(...) accepts a missing value, which leaves the box unchecked.
		for (Object[] row : CHECK_ROWS) {
			((CheckBox) findViewById((Integer) row[0])).setChecked("1".equals(status.get(row[1])));
		}
		setRow(R.id.textView_network_cache, R.string.LidPreview_buffer_time, MiotoneModel.getNetwork_cache() + " ms");
		setRow(R.id.textView_movie_park, R.string.LidParking_monitor, label(labels(PARK_LABELS), status.get("8005")));
		setRow(R.id.textView_card_info_state, R.string.LidStatus, cardState(status.get("3024")));
		String free = status.get("3017");
		// Shifting right by 20 divides by 1,048,576, so a free value of 3221225472 shows as 3072
		// MB.
		setRow(R.id.textView_card_info_space, R.string.LidDisk_Remain,
				free == null ? null : (Long.parseLong(free) >> 20) + " MB");
		setRow(R.id.textView_system_version, R.string.LidVersion, status.get("3012"));
	}

	private void setRow(int viewId, int labelRes, String value) {
		((TextView) findViewById(viewId)).setText(getString(labelRes) + ": "
				+ (value == null ? getString(R.string.Lid_Unknown) : value));
	}

	/**
	 * Values other than 0, 1 and 2 are shown as received; null stays null, and setRow then shows
	 * unknown.
	 */
	private String cardState(String value) {
		if ("0".equals(value)) {
			return getString(R.string.LidRemoved);
		} else if ("1".equals(value)) {
			return getString(R.string.LidInserted);
		} else if ("2".equals(value)) {
			return getString(R.string.LidLocked);
		}
		return value;
	}

	/** The labels a row offers, in the order of the values the camera takes (0, 1, ...). */
	private ArrayList<String> options(Object[] row) {
		String cmd = (String) row[2];
		// Record sizes come from recSizes in camera order, never from ProfileItem or the table's
		// fallback labels.
		if (cmd.equals("2002")) {
			ArrayList<String> names = new ArrayList<String>();
			for (RecSizeItem item : recSizes) {
				names.add(item.Name);
			}
			return names;
		}
		ArrayList<String> fromCamera = ProfileItem.getOptions(cmd);
		// Camera labels win. The table's labels are used only when the camera gives none, so an
		// empty table entry then yields an empty list.
		return fromCamera.isEmpty() ? labels((int[]) row[3]) : fromCamera;
	}

	private ArrayList<String> labels(int[] res) {
		ArrayList<String> list = new ArrayList<String>();
		for (int id : res) {
			list.add(getString(id));
		}
		return list;
	}

	/** The label of a setting's value: a record size by its Index, the others by position. */
	private String label(List<String> options, String value) {
		if (value == null) {
			return null;
		}
		try {
			// For the cyclic row, value "2" picks the third label, the 3 minutes string. A
			// non-number or out-of-range value lands in the catch and is shown as received.
			return options.get(Integer.parseInt(value));
		} catch (RuntimeException e) {
			return value;
		}
	}

	private String valueLabel(Object[] row) {
		String value = status.get(row[2]);
		// Record sizes are matched by Index rather than by position because Index is what
		// chooseOption sends; an unmatched value is shown as received.
		if (row[2].equals("2002")) {
			for (RecSizeItem item : recSizes) {
				if (item.Index.equals(value)) {
					return item.Name;
				}
			}
			return value;
		}
		return label(options(row), value);
	}

	private void chooseOption(final String cmd, int titleRes, final List<String> options) {
		// An empty list means neither the camera nor the table offers labels, so no dialog opens.
		if (options.isEmpty()) {
			toast(R.string.LidNot_Support);
			return;
		}
		new AlertDialog.Builder(this).setTitle(titleRes)
				.setItems(options.toArray(new String[0]), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// which is a position in the shown list. For 2002 it indexes recSizes,
						// which built that list in the same order, and that entry's Index is sent.
						change(cmd, cmd.equals("2002") ? recSizes.get(which).Index : String.valueOf(which));
					}
				}).show();
	}

	private void confirm(int titleRes, final String cmd) {
		new AlertDialog.Builder(this).setTitle(titleRes).setMessage(R.string.LidWARNING)
				.setPositiveButton(R.string.LidYes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						change(cmd, null);
					}
				}).setNegativeButton(R.string.LidCancel, null).show();
	}

	private void askTexts(int titleRes, int[] hintRes, final TextsListener listener) {
		LinearLayout fields = new LinearLayout(this);
		fields.setOrientation(LinearLayout.VERTICAL);
		// One field per hint, and the texts reach the listener in the same order, so texts[0] is
		// always the first hint's field.
		final EditText[] edits = new EditText[hintRes.length];
		for (int i = 0; i < hintRes.length; i++) {
			edits[i] = new EditText(this);
			edits[i].setHint(hintRes[i]);
			edits[i].setInputType(InputType.TYPE_CLASS_TEXT);
			fields.addView(edits[i]);
		}
		new AlertDialog.Builder(this).setTitle(titleRes).setView(fields)
				.setPositiveButton(R.string.LidSave, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String[] texts = new String[edits.length];
						for (int i = 0; i < texts.length; i++) {
							texts[i] = edits[i].getText().toString();
						}
						// Runs only for Save; Cancel has a null listener and does nothing.
						listener.onTexts(texts);
					}
				}).setNegativeButton(R.string.LidCancel, null).show();
	}

	/**
	 * Keeps the camera's MAC (the Wi-Fi the phone is on) for live view over the phone's hotspot,
	 * gives the camera the hotspot's name and password, then turns its station mode on.
	 */
	private void switchToStation(final String ssid, final String password) {
		// Read before the switch, while the phone is still on the camera's Wi-Fi, so the BSSID is
		// the camera's.
		String mac = ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).getConnectionInfo().getBSSID();
		// commit writes synchronously, so the MAC is stored before either command is queued.
		getSharedPreferences("device_info", MODE_PRIVATE).edit().putString("device_mac", mac).commit();
		service.execute(new Runnable() {
			public void run() {
				// && stops after a null reply to the hotspot send, so station mode is requested
				// only after the name and password got a reply.
				final boolean done = MiotoneModel.send_hotspot_ssid_pwd(ssid, password) != null
						&& MiotoneModel.set_station_mode(true) != null;
				runOnUiThread(new Runnable() {
					public void run() {
						toast(done ? R.string.LidDone : R.string.LidSetup_Fail);
					}
				});
			}
		});
	}

	/** Sends one setting to the camera off the UI thread, then reads the menu again. */
	private void change(final String cmd, final String value) {
		service.execute(new Runnable() {
			public void run() {
				// A null reply gives the failure toast; success shows no message beyond the
				// re-read rows.
				if (send(cmd, value) == null) {
					runOnUiThread(new Runnable() {
						public void run() {
							toast(R.string.LidSetup_Fail);
						}
					});
				}
			}
		});
		// Queued after the send on the same single thread, so the read sees the value just set.
		refresh();
	}

	/**
	 * Maps a cmd id to its MiotoneModel setter. On/off ids turn "1" into true and any other text
	 * into false.
	 */
	private static String send(String cmd, String value) {
		switch (cmd) {
		case "1002": return MiotoneModel.setPhotoSize(value);
		case "2002": return MiotoneModel.setMovieRecordSize(value);
		case "2003": return MiotoneModel.setMovieCyclicRec(value);
		case "2004": return MiotoneModel.setMovieWDR(value.equals("1"));
		case "2006": return MiotoneModel.setMovieMotionDet(value.equals("1"));
		case "2007": return MiotoneModel.setMovieAudio(value.equals("1"));
		case "2008": return MiotoneModel.setMovieDTOSD(value.equals("1"));
		case "2011": return MiotoneModel.setMovieGSensorSens(value);
		case "2012": return MiotoneModel.setMovieRecOnConnect(value.equals("1"));
		case "3003": return MiotoneModel.netSetSSID(value);
		case "3004": return MiotoneModel.netSetPassword(value);
		case "3007": return MiotoneModel.setPowerOffTime(value);
		case "3008": return MiotoneModel.setDeviceLanguage(value);
		case "3009": return MiotoneModel.setTVFormat(value);
		// The value is not used for 3010 or 3011, so the null passed by confirm is never
		// dereferenced.
		case "3010": return MiotoneModel.devFormatStorage("1");
		case "3011": return MiotoneModel.devSysReset();
		// Unknown ids return null, which change() reports as a failure.
		default: return null;
		}
	}

	private void toast(int res) {
		Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
	}
}
