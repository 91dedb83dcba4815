/*
 * Drives a live camera preview screen for a Wi-Fi device. On resume it finds the device, either
 * directly or through its stored MAC among the clients of the phone's own access point, then
 * checks its status through checkDeviceStatus and starts the stream on the SurfaceView. Button
 * taps, pinch gestures and messages posted to eventHandler become device calls that run on the
 * `service` thread pool, and workers push UI changes back with runOnUiThread. The shared fields
 * mode, isRecording and hidePanel link these paths: setRecordUI and setMovieVisible read them to
 * choose which panels and icons show, and the recordTimerTick loop counts recording time while
 * isRecording holds. setLoading wraps most device calls in a progress dialog.
 */
package com.tortetec.example;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvovia.example.R;
import com.tortetec.util.ClientScanResult;
import com.tortetec.util.FinishScanListener;
import com.tortetec.util.ParseResult;
import com.tortetec.util.ProfileItem;
import com.tortetec.util.SocketHBModel;
import com.tortetec.util.Util;
import com.tortetec.util.WifiAPUtil;
import com.sz.miotone.MiotoneModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.videolan.libvlc.VideoInterface;

/*video界面*/
public class VideoActivity extends BaseActivity implements VideoInterface
{

	public static final String TAG = "VideoActivity";
	private SurfaceView mSurface;
	private WifiAPUtil mWifiAPUtil;
	private SocketHBModel mSocketHBModel;
	/**
	 * Static, so every instance shares it. eventHandler ignores all messages while it is false.
	 * onPause and onDestroy clear it, and onCreate and onResumeTask set it again.
	 */
	private static boolean isHandlerWorking = false;
	private boolean isHeartbeat = false;

	/**录制状态标识**/
	private int mode = 1;
	/**
	 * Mirrors the device's recording state. checkDeviceStatus sets it from status entry 2016, and
	 * each successful start or stop updates it. It blocks EV, menu, album and PIP actions, and it
	 * keeps the left panel hidden.
	 */
	private boolean isRecording = false;
	private boolean hidePanel = true; // mode_change panel visibility
	/**
	 * True while the EV seek bar is hidden. The EV button toggles it, and every touch-up sets it
	 * back to hidden.
	 */
	private boolean hideEV = true;
	/**
	 * Set from the device reply in onCreate: 0 to 3, or 10 when no value matched. The PIP button
	 * advances it modulo 4, so 10 becomes 11 % 4 = 3 on the first press.
	 */
	private int isPIP = 0;
	/**
	 * 1 when the live link contains http and 2 when it contains rtsp. The rtsp check runs second,
	 * so it wins if both appear. It stays 0 if neither appears. The PIP button works only when it
	 * is 1.
	 */
	private int devicemode = 0;
	/**电量**/
	private ImageView imageView_battery = null;
	/**ApplyWindow on video**/
	private SurfaceHolder holder = null;
	/**seekbar**/
	private SeekBar seekBar_MovieEV = null;
	/**recording indicator**/
	private ImageView image_record = null;
	/**Resolution**/
	private TextView resTextView = null;
	/**TextView on VideoActivity**/
	private TextView recordTimeTextView = null;
	private TextView zoomTextView = null;
	private TextView tvOnRecordTime = null;
	/**Buttons**/
	private Button button_changeMode = null;
	private Button button_MovieEV = null;
	private Button button_album = null;
	private Button button_return = null;
	private Button button_record = null;
	private Button button_pic_on_record = null;
	private Button button_capture = null;
	private Button button_pip = null;
	private Button button_menu = null;
	/**Layouts**/
	private LinearLayout movie_leftPanel = null;
	private LinearLayout movie_rightPanel = null;
	private RelativeLayout movie_topPanel = null;
	private RelativeLayout layout_blank = null;
	/**Process Dialog**/
	private boolean isProcessing = false;
	private ProgressDialog psDialog;
	/**data**/
	private Map deviceStatusMap = null;
	/**
	 * Parallel lists from the recording-size query. The same index pairs a device resolution value
	 * with its display text.
	 */
	private ArrayList<String> movie_res_indexList;
	private ArrayList<String> movie_res_infoList;
	/**
	 * Seconds, held as a string. checkDeviceStatus formats it as HH:MM:SS in video mode.
	 */
	private String max_rec_time;
	/**
	 * Shown in capture mode. It is replaced by the FREEPICNUM entry after each photo.
	 */
	private String free_capture_num;
	private String card_detect = "";
	/**Others**/
	ExecutorService service;
	//判断是否显示loading
	private boolean isLoading = false;
	AlertDialog.Builder dialog = null;
	//视频输出的Chroma格式，按手机型号选择
	private static String Chroma;
	//loading时显示的dialog
	private ProgressDialog pausedialog;
	/**
	 * Created on the first disconnect event and then kept, so later events do not stack more
	 * dialogs.
	 */
	AlertDialog disconnectDialog;
	/*set display*/
	DisplayMetrics dm = new DisplayMetrics();

	/**
	 * Elapsed recording time as MM:SS. The timer loop adds one second per tick, and device queries
	 * overwrite it to correct it.
	 */
	private String curOnRecordTime = "00:00";
	/**
	 * Formats whole seconds as MM:SS. Both parts are zero-padded to two digits, but minutes are
	 * not capped: 75 gives 01:15 and 3725 gives 62:05.
	 */
	public static String timeParse(long duration) {
		String time = "" ;
		long minute = duration / 60;
		long seconds = duration % 60;
		if( minute < 10 ){
		    time += "0";
		}
		time += minute+":";
		if( seconds < 10 ){
		    time += "0";
		}
		time += seconds;

		return time ;
	}

	/**
	 * Inverse of timeParse. The last two characters are the seconds and everything before the
	 * colon is the minutes, so 62:05 gives 5 + 62 * 60 = 3725. The colon must sit three characters
	 * from the end.
	 */
	private long secondParse(String duration){
		String second =duration.substring(duration.length()-2,duration.length());
		String min = duration.substring(0,duration.length()-3);
		long totalSecond = Long.parseLong(second)+ Long.parseLong(min)*60;
		return totalSecond;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Worker threads for the blocking device calls, so that these calls stay off the UI
        // thread.
        service = Executors.newFixedThreadPool(10);
        //按手机型号设置Chroma
		getPhoneModelAndManufacturer();
		// Screen size in pixels, read once here. setSize uses it to fit the video.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		tvOnRecordTime = (TextView) this.findViewById(R.id.tv_onRecord_time);
		tvOnRecordTime.setVisibility(View.GONE);
		zoomTextView = (TextView)this.findViewById(R.id.Zoom);
		zoomTextView.setTextSize(22);
		/*init TCP socket communication*/
		isHandlerWorking = true;
		// The heartbeat socket model is created only when the static heartbeat switch is on. It
		// reports to eventHandler.
		if(MiotoneModel.isHeartbeat){
			mSocketHBModel = new SocketHBModel(eventHandler);
		}
		mWifiAPUtil = new WifiAPUtil(this);
		psDialog = new ProgressDialog(this);
		layout_blank = (RelativeLayout)findViewById(R.id.layout_blank);

		//查询设备当前的PIP状态
		service.execute(new Runnable() {
			@Override
			public void run() {
				String result = MiotoneModel.customFunctionForCommand("http://" + Util.getDeciceIP() + "/?custom=1&cmd=3035");

				// Written here on a worker thread and later read and changed by the PIP button's
				// worker.
				isPIP = 10;
				if (result.contains("<Value>0</Value>")) {
					isPIP = 0;
				} else if (result.contains("<Value>1</Value>")){
					isPIP = 1;
				} else if (result.contains("<Value>2</Value>")){
					isPIP = 2;
				} else if (result.contains("<Value>3</Value>")){
					isPIP = 3;
				}
			}
		});
		// Looks up the panel views and sets the listeners that later code and eventHandler's
		// callOnClick calls rely on. Every panel starts hidden (GONE).
		initMovieLeftPanel();
		initMovieRightPanel();
		initMovieTopPanel();
	}
	/**
	 * Finger spacing at the last pinch step. It is reset whenever a finger is added or lifted, so
	 * the next move is measured from there.
	 */
	float oldDist;
	private int fingerCount = 0;
	int zoomSteps = 0;
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Masking removes the pointer index, so down and up events from extra fingers reach their
		// own cases.
		int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
				// fingerCount counts fingers currently down. It is reset on the first down and the
				// last up, and is changed by one for each extra finger.
				fingerCount = 1;
				break;
			// Lifting the last finger toggles all panels and always closes the EV seek bar. Both
			// mode branches show the same panels.
			case MotionEvent.ACTION_UP:
				fingerCount = 0;
				if(hidePanel)
				{
					hidePanel = false;
					if(mode == 1)
					{
						setMovieVisible(View.VISIBLE);
					}
					else if(mode == 0)
					{
						setMovieVisible(View.VISIBLE);
					}
				}
				else
				{
					hidePanel = true;
					setMovieVisible(View.GONE);
				}
				hideEV = true;
				seekBar_MovieEV.setVisibility(View.GONE);
				button_MovieEV.setBackgroundResource(R.drawable.video_ev_off);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				oldDist = spacing(event);
				fingerCount -= 1;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDist = spacing(event);
				fingerCount += 1;
				break;
			case MotionEvent.ACTION_MOVE:
				// 双指缩放：放大/缩小设备画面
				if (fingerCount >= 2) {
					float newDist = spacing(event);
					// A change of more than one pixel counts as a step. A zoom command is sent
					// only while the fingers are more than 250 pixels apart, but oldDist follows
					// the fingers either way. For example, going from 300 to 310 sends one zoom-in
					// command.
					if (newDist > oldDist + 1) {

						if (newDist > 250) {
							service.execute(new Runnable() {
								public void run() {
									MiotoneModel.customFunctionForCommand("http://" + Util.getDeciceIP() + "/?custom=1&cmd=2031&par=1");
									// zoomSteps counts net zoom-in steps; the zoom-out branch never
									// drives it below 0. It is changed on pool threads without
									// synchronization.
									zoomSteps++;
								}
							});
						}
						oldDist = newDist; // 当前距离赋值给老的变量
					}
					// Pinching in follows the same rule: going from 310 to 300 sends one zoom-out
					// command. Each step is its own task, so a fast pinch queues many commands.
					if (newDist < oldDist - 1) {
						if (newDist > 250) {
							service.execute(new Runnable() {
								public void run() {
									MiotoneModel.customFunctionForCommand("http://" + Util.getDeciceIP() + "/?custom=1&cmd=2031&par=0");

									if (zoomSteps <= 0) {
										zoomSteps = 0;
									} else {
										zoomSteps--;
									}
								}
							});
						}
						oldDist = newDist; // 当前距离赋值给老的变量
					}
				}
				break;
		}
		return super.onTouchEvent(event);

	}
	/**
	 * Distance between the first two pointers. It is only called for pointer down, pointer up, or
	 * moves with at least two fingers counted.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
        super.onConfigurationChanged(newConfig);
	}

	/**
	 * Connects to the device and starts the live view. If the phone's access point is disabled, a
	 * worker checks status with the current device IP and starts the stream at once. If the access
	 * point is enabled, the device is first looked up by its MAC among the access point's clients.
	 * Any other access point state does nothing. The retry button in setProcessing also calls this
	 * method.
	 */
	private void onResumeTask(){
		isHandlerWorking = true;
		seekBar_MovieEV.setVisibility(View.GONE);
		movie_rightPanel.setVisibility(View.VISIBLE);
		if(mWifiAPUtil.getWifiApState().equals(WifiAPUtil.WIFI_AP_STATE.WIFI_AP_STATE_DISABLED))
		{
			MiotoneModel.setWifiEventListener(eventHandler);
			service.execute(new Runnable(){
				public void run(){
					new ProfileItem();
					//获取视频显示窗口
					mSurface = (SurfaceView) findViewById(R.id.surface);
					holder = mSurface.getHolder();
					mode = 1;
					// Live view starts only when checkDeviceStatus returns true and the mode
					// change gets a reply. The playback calls go back to the UI thread.
					if(checkDeviceStatus())
					{
						// Only this path starts the heartbeat socket; the access-point path below
						// does not.
						SocketHBModel.startSocketHB();
						String result = MiotoneModel.changeMode(1);

						if (result == null) {
							Log.e(TAG, "mode_change fail");
						} else {
							runOnUiThread(new Runnable()
							{
								@Override
								public void run() {
									MiotoneModel.setAndroidWindowChroma(Chroma);
									MiotoneModel.videoPlayForLiveView(VideoActivity.this, VideoActivity.this, videoHandler, holder, mSurface);
								}});
						}
					}
				}});
        }
		else if(mWifiAPUtil.getWifiApState().equals(WifiAPUtil.WIFI_AP_STATE.WIFI_AP_STATE_ENABLED))
		{
			// Without a stored device_info MAC, the device cannot be matched among the access
			// point's clients. The only option offered is closing the screen.
			String mac = getSharedPreferences("device_info", MODE_PRIVATE).getString("device_mac", null);
			if(mac == null)
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run() {
						psDialog = new ProgressDialog(VideoActivity.this);
						psDialog.setMessage("未找到设备! 关闭APP");
						psDialog.setCancelable(false);
						psDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finish();
							}
						});
						psDialog.show();
					}
				});

			}
			else
			{
				// The lookup reports through onDeviceConnect, and onFinishScan is left empty. A
				// null IP leads to the same close dialog as a missing MAC.
				mWifiAPUtil.checkDeviceConnect(mac, true, new FinishScanListener()
				{
					@Override
					public void onFinishScan(ArrayList<ClientScanResult> clients)
					{}
					@Override
					public void onDeviceConnect(String device_ip)
					{
						Util.setDeciceIP(device_ip);
						if(device_ip == null)
						{
							Log.e(TAG, "device_ip == null");
							runOnUiThread(new Runnable()
							{
								@Override
								public void run() {
									psDialog = new ProgressDialog(VideoActivity.this);
									psDialog.setMessage("未找到设备! 关闭APP");
									psDialog.setCancelable(false);
									psDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											finish();
										}
									});
									psDialog.show();
								}
							});
						}
						else
						{
							Util.setDeciceIP(device_ip);
							MiotoneModel.setWifiEventListener(eventHandler);
							mSurface = (SurfaceView) findViewById(R.id.surface);
							holder = mSurface.getHolder();
							mode = 1;
							// Runs the same status check and mode change as the path with the
							// access point disabled, but does not start the heartbeat socket.
							service.execute(new Runnable(){
								public void run(){
									new ProfileItem();
                                    if(checkDeviceStatus())
                                    {
                                    	String result = MiotoneModel.changeMode(1);
                                		if (result == null) {
                                			Log.e(TAG, "mode_change fail");
										} else {
											runOnUiThread(new Runnable()
											{
	                                            @Override
	                                            public void run() {
	                                            	MiotoneModel.setAndroidWindowChroma(Chroma);
	                                            	MiotoneModel.videoPlayForLiveView(VideoActivity.this, VideoActivity.this, videoHandler, holder, mSurface);
	                                            }});
										}
			                        }
								}});
						}
					}
				});
			}
        }
	}

	/**
	 * Reconnects and restarts the stream each time the screen comes back, because onPause stops
	 * the video and the event listener.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		onResumeTask();
	}

	/**
	 * Passed to every playback call in this class; its messages are ignored.
	 */
	private Handler videoHandler = new Handler()
	{
		public void handleMessage(Message msg) {}
	};
	/**
	 * Handles events sent by the device and the heartbeat socket
	 */
	private Handler eventHandler = new Handler()
	{
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg)
		{
			// Texts containing an & separator are split into an action code and an argument. Codes
			// 1, 3, 5 and 6 replay a button click, so the same checks as a tap apply, and code 2
			// sends the argument as the EV value. Other texts are matched whole as status strings.
			if(isHandlerWorking)
			{
				// msg.obj must be set, since toString is called on it with no null check.
				String info = msg.obj.toString();
				if(Util.isContainExactWord(info, "&"))
				{
					String[] cmd = info.split("&");
					switch (cmd[0])
					{
						case "1":
							button_changeMode.callOnClick();
							break;
						case "2":
							setEV(cmd[1]);
							break;
						case "3":
							button_menu.callOnClick();
							break;
						case "5":
							button_record.callOnClick();
							break;
						case "6":
							button_pic_on_record.callOnClick();
							break;
						default:
							break;
					}
				}
				else
				{
					if(Util.isContainExactWord(info, "qwer"))
					{
						Toast.makeText(VideoActivity.this, info, Toast.LENGTH_SHORT).show();
					}
					else if(Util.isContainExactWord(info, "SocketHBModel")){
						// The heartbeat socket reports its state. "on" opens the loading dialog.
						// "off" shows the disconnect dialog once and closes the screen after five
						// seconds, whether or not the dialog is answered.
						if(Util.isContainExactWord(info, "on")){
							setLoading(true);
						}
						else if(Util.isContainExactWord(info, "off")){ //wifi断开，退出app
							if(disconnectDialog == null){
								disconnectDialog = new AlertDialog.Builder(VideoActivity.this).create();
								disconnectDialog.setMessage(getResources().getString(R.string.DisConectedAndReturnMain));
								disconnectDialog.setTitle(getResources().getString(R.string.LidPrompt));
								disconnectDialog.setButton(getResources().getString(R.string.Sure), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
										// System.exit ends the whole process, not just this
										// screen.
										System.exit(0);
									}
								});
								disconnectDialog.show();
							}
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									VideoActivity.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											VideoActivity.this.finish();
										}
									});
								}
							}, 5000);
						}
					}
					else if(info.equals(String.valueOf(6)))
					{
						Toast.makeText(VideoActivity.this, "设备已关机!", Toast.LENGTH_SHORT).show();
						psDialog = new ProgressDialog(VideoActivity.this);
						psDialog.setMessage("设备已关机! 关闭APP!");
						psDialog.setCancelable(false);
						psDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finish();
							}
						});
						psDialog.show();
					}
					else if(info.equals(String.valueOf(1)))
					{
						// Codes 1 and 2 start and stop recording as the record button does, but
						// without its card and mode checks. After a 100 ms pause they restart the
						// live view.
						setLoading(true);
						service.execute(new Runnable(){
							public void run(){
								String result = MiotoneModel.recordStart();

								if(result == null)
								{
									setLoading(false);
								}
								else
								{
									isRecording = true;
									// setRecordUI posts its work to the UI thread itself, so this
									// worker can call it.
									setRecordUI();
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									setLoading(false);
									MiotoneModel.setAndroidWindowChroma(Chroma);
									MiotoneModel.videoPlayForLiveView(VideoActivity.this, VideoActivity.this, videoHandler, holder, mSurface);
								}

							}});
					}
					else if(info.equals(String.valueOf(2)))
					{
						setLoading(true);
						service.execute(new Runnable(){
							public void run(){
								String result = MiotoneModel.recordStop();
								if(result == null)
								{
									setLoading(false);
								}
								else
								{
									isRecording = false;
									setRecordUI();
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}

									setLoading(false);
									MiotoneModel.setAndroidWindowChroma(Chroma);
									MiotoneModel.videoPlayForLiveView(VideoActivity.this, VideoActivity.this, videoHandler, holder, mSurface);
								}
							}});
					}
					else if(!info.equals(String.valueOf(-9)) && !info.equals(String.valueOf(7)))
					{
						if(info.equals(String.valueOf(-1002)))
						{
							Toast.makeText(VideoActivity.this, "WIFIAPP_RET_CMD_CONNECT_TIMEOUT", Toast.LENGTH_SHORT).show();
							psDialog = new ProgressDialog(VideoActivity.this);
							psDialog.setMessage("连接超时! 关闭APP");
							psDialog.setCancelable(false);
							psDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									finish();
								}
							});
							psDialog.show();
						}
						else if(info.equals(String.valueOf(8)))
						{
							// Code 8 refreshes the stored live links and restarts playback on the
							// UI thread, even when the query returns nothing.
							service.execute(new Runnable() {
								@Override
								public void run() {
									Map result = MiotoneModel.get_liveView_FMT();
									if (result != null) {
										if (result.get("MovieLiveViewLink") != null) {
											Util.movie_url = result.get("MovieLiveViewLink").toString();
											Util.photo_url = result.get("PhotoLiveViewLink").toString();
										}
									}
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											MiotoneModel.setAndroidWindowChroma(Chroma);
											MiotoneModel.videoPlayForLiveView(VideoActivity.this, VideoActivity.this, videoHandler, holder, mSurface);
										}
									});
								}
							});
						}
					}
				}
			}
		}
	};
	/**
	 * Brings the icons, panels and timer loop in line with mode and isRecording. Any thread can
	 * call it because it posts to the UI thread. It reads isRecording when the posted task runs,
	 * not when the method is called.
	 */
	private void setRecordUI(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mode == 1)
				{
					if(isRecording == false)
					{
						movie_leftPanel.setVisibility(View.VISIBLE);

						movie_rightPanel.setVisibility(View.VISIBLE);
						image_record.setVisibility(View.INVISIBLE);
						button_record.setBackgroundResource(R.drawable.video_record_start);
						button_pic_on_record.setBackgroundResource(R.drawable.video_rec_shut_disable);
						button_album.setBackgroundResource(R.drawable.video_file_disable2);
						// Resets the counter so the next recording starts at 00:00.
						curOnRecordTime = "00:00";
						tvOnRecordTime.setText("00:00");
						tvOnRecordTime.setVisibility(View.GONE);
						// While not recording, the blink and clock loop is cancelled. In both
						// branches the panels are set to auto-hide after five seconds through
						// autoHidePanels.
						recordTimerHandler.removeCallbacks(recordTimerTick);
						autoHideHandler.postDelayed(autoHidePanels,5000);
					}
					else
					{
						movie_leftPanel.setVisibility(View.INVISIBLE);

                        movie_rightPanel.setVisibility(View.VISIBLE);
                        image_record.setVisibility(View.VISIBLE);
                        button_record.setBackgroundResource(R.drawable.video_record_stop);
                        button_pic_on_record.setBackgroundResource(R.drawable.video_rec_shut);
                        button_album.setBackgroundResource(R.drawable.video_file2);

						recordTimeTextView.setText("(Recording...)");
						tvOnRecordTime.setVisibility(View.VISIBLE);
						service.execute(new Runnable(){
							public void run(){
								// Seeds the counter from the device's elapsed seconds. The value
								// goes through timeParse, secondParse and timeParse again, which
								// gives the same text: 75 becomes 01:15.
								String result = MiotoneModel.qryRecTime();
								if(result != null){
									/*更新现在的录制时间*/
									String curtimeNow = timeParse(Long.parseLong(result));
									curOnRecordTime= timeParse(secondParse(curtimeNow));
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											tvOnRecordTime.setText(curOnRecordTime);
										}
									});
								}
							}
						});
						// Starts the blink and clock loop one second after recording is shown,
						// dropping a loop that an earlier call started.
						recordTimerHandler.removeCallbacks(recordTimerTick);
						recordTimerHandler.postDelayed(recordTimerTick, 1000);
						autoHideHandler.postDelayed(autoHidePanels,5000);
					}
				}
				else
				{
					// Capture mode: record controls show as disabled and every panel is hidden.
					image_record.setVisibility(View.INVISIBLE);
					button_record.setBackgroundResource(R.drawable.video_record_disable);
					button_pic_on_record.setBackgroundResource(R.drawable.video_rec_shut);
					setMovieVisible(View.INVISIBLE);
					recordTimeTextView.setText("(Recording...)");
					hidePanel = true;
				}
			}});
	}
	/**
	 * Blink phase of the recording indicator, flipped on each tick.
	 */
	boolean isOn = true;
	Handler recordTimerHandler = new Handler();
	//录像中：闪烁录像指示并每秒刷新录像时间，部分时刻向设备重新查询
    Runnable recordTimerTick = new Runnable() {
        // Each tick runs on the UI thread: it flips the indicator, adds one second and posts
        // itself again 980 ms later. The loop ends when a tick finds isRecording false and does
        // not post again.
        public void run() {
            if(isRecording){
                if (isOn) {
                    image_record.setVisibility(View.GONE);
                    isOn = false;
                } else {
                    image_record.setVisibility(View.VISIBLE);
                    isOn = true;
                }
                // When the two-digit seconds are 59, 00, 01, 03 or 05, a worker reads the elapsed
                // time again and overwrites curOnRecordTime. This corrects the counter several
                // times a minute against the 980 ms tick period.
                final String  time = curOnRecordTime.substring(curOnRecordTime.length() - 2, curOnRecordTime.length());
                if(time.equals("59")||time.equals("00")||time.equals("01")||time.equals("03")||time.equals("05")){
                    service.execute(new Runnable(){
                        public void run(){
                            String result = MiotoneModel.qryRecTime();
                            if(result!=null){
                                /*更新现在的录制时间*/
                                String curtimeNow = timeParse(Long.parseLong(result));
                                curOnRecordTime = curtimeNow;
                            }
                        }
                    });
                }
                // Example: 01:59 becomes 119 seconds; adding one gives 120, shown as 02:00.
                curOnRecordTime = timeParse(secondParse(curOnRecordTime)+1);
                tvOnRecordTime.setText(curOnRecordTime);
                recordTimerHandler.postDelayed(this, 980);
            }else {
                recordTimerHandler.removeCallbacks(recordTimerTick);
            }
        }};
	Handler autoHideHandler = new Handler();
	/**
	 * Hides every panel five seconds after setRecordUI posts it. removeCallbacks is never called
	 * for this task, so every earlier post still fires.
	 */
	Runnable autoHidePanels = new Runnable() {
		public void run () {
			setMovieVisible(View.INVISIBLE);
			hidePanel = true;
		}
	};

	/**
	 * Fits the video inside the screen while keeping its aspect ratio, using the metrics read in
	 * onCreate. On a 1920x1080 screen, a 640x480 video has ratio 1.33, below 1.78, so it gets
	 * height 1080 and width 1440. A 1920x800 video has ratio 2.4, so it gets width 1920 and height
	 * 800.
	 */
	@Override
	public void setSize(int width, int height)
	{
		ViewGroup.LayoutParams lp = mSurface.getLayoutParams();
		int screenWidth = dm.widthPixels;
		int screenHeigh = dm.heightPixels;
		float videoF = width / (float)height;
		float screenF = screenWidth / (float)screenHeigh;
		if (videoF < screenF)
		{
			lp.height = screenHeigh;
			lp.width = (int)(screenHeigh * videoF);
		}
		else
		{
			lp.width = screenWidth;
			lp.height = (int)(screenWidth / videoF);
		}
		mSurface.setLayoutParams(lp);
		mSurface.invalidate();

	}

	/**
	 * The left panel stays hidden (INVISIBLE) while recording, whatever visibility is
	 * requested. This keeps mode switch, EV and menu unreachable during recording.
	 */
	private void setMovieVisible(int visible)
	{
		movie_leftPanel.setVisibility(visible);
		if(isRecording){
			movie_leftPanel.setVisibility(View.INVISIBLE);
		}
		movie_rightPanel.setVisibility(visible);
		movie_topPanel.setVisibility(visible);
	}

	/**
	 * Runs on a worker. It queries the live links, battery, recording sizes, device status,
	 * maximum record time and free photo count in that order, and returns false at the first query
	 * that gives no answer. Then it posts the UI updates. Callers restart playback or finish their
	 * update only when it returns true.
	 */
	private boolean checkDeviceStatus()
	{
		isHeartbeat = true;
		if(isHeartbeat)
		{
			// The live links are refreshed only when the MovieLiveViewLink entry is present;
			// otherwise Util keeps its earlier values.
			Map imap = MiotoneModel.get_liveView_FMT();
			if(imap != null)
			{
				if(imap.get("MovieLiveViewLink") != null)
				{
					Util.movie_url = imap.get("MovieLiveViewLink").toString();
					Util.photo_url = imap.get("PhotoLiveViewLink").toString();
				}
			}
			if(Util.movie_url.contains("http")){
				devicemode = 1;
			}
			if(Util.movie_url.contains("rtsp")){
				devicemode = 2;
			}
			final String ack_battery = MiotoneModel.qryBatteryStatus();
			if (ack_battery == null){
				Log.e(TAG, "battery no response");
				return false;
			}
			else
			{
				//change battery icon by ack_battery
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// Battery codes 0 to 5 each select an icon. Any other reply leaves the
						// icon unchanged.
						switch(ack_battery){
						case "0":
							imageView_battery.setBackgroundResource(R.drawable.battery_full);
							break;
						case "1":
							imageView_battery.setBackgroundResource(R.drawable.battery_75);
							break;
						case "2":
							imageView_battery.setBackgroundResource(R.drawable.battery_half);
							break;
						case "3":
							imageView_battery.setBackgroundResource(R.drawable.battery_zero);
							break;
						case "4":
							imageView_battery.setBackgroundResource(R.drawable.battery_25);
							break;
						case "5":
							imageView_battery.setBackgroundResource(R.drawable.battery_charging);
							break;
						}
					}});
			}

			ParseResult result = MiotoneModel.qryDeviceRecSizeList();
			if(result == null)
			{
				//query_movie_size fail
				return false;
			}
			else
			{
				movie_res_indexList = result.getRecIndexList();
				movie_res_infoList = result.getRecInfoList();
				// An empty size list counts as a failure, the same as no reply.
				if(movie_res_indexList.isEmpty())
				{
					Log.e(TAG, "query_movie_size fail");
					return false;
				}
			}

			deviceStatusMap = MiotoneModel.qryDeviceStatus();
			if(deviceStatusMap == null)
			{
				return false;
			}
			else{
				Iterator<Map.Entry<String, String>> iter = deviceStatusMap.entrySet().iterator();
				while(iter.hasNext())
				{
					Map.Entry<String, String> entry = iter.next();
					final String key = entry.getKey();
					final String val = entry.getValue();
					// The 2002 value is searched for in movie_res_indexList, and the text at the
					// matching index is shown as the resolution. No match leaves the text
					// unchanged.
					if(key.equals("2002") && mode == 1)
					{
						for (int i = 0; i < movie_res_indexList.size(); i++)
						{
							if(val.equals(movie_res_indexList.get(i)))
							{
								final int index = i;
								runOnUiThread(new Runnable()
								{
									@Override
									public void run() {
										resTextView.setText(movie_res_infoList.get(index));
									}});
								break;
							}
						}
					}
					// The EV bar is inverted: a value of 4 puts it at 12 - 4 = 8, and
					// onStopTrackingTouch sends 12 - 8 = 4 back.
					if(key.equals("2005"))
					{
						runOnUiThread(new Runnable()
						{
							@Override
							public void run() {
								seekBar_MovieEV.setProgress(12 - Integer.valueOf(val));
							}});
					}
					// In capture mode, the 1002 value is an index into ProfileItem's capture size
					// list.
					if(key.equals("1002") && mode == 0)
					{
						runOnUiThread(new Runnable()
						{
							@Override
							public void run() {
								resTextView.setText(ProfileItem.list_capturesize.get(Integer.valueOf(val)));
							}});
					}
				}
			}

			max_rec_time = MiotoneModel.qryMaxRecSec();
			if(max_rec_time == null){
				return false;
			}
			free_capture_num = MiotoneModel.qryMaxPhotoNum();
			if(free_capture_num == null){
				return false;
			}
			runOnUiThread(new Runnable()
			{
				@Override
				public void run() {
					// image_record is only looked up here. setRecordUI and the timer loop need a
					// checkDeviceStatus run that gets this far.
					image_record = (ImageView)findViewById(R.id.image_onRecord);

					// Status entry 2016 equal to 1 marks the device as recording. The entry must
					// be present.
					if(deviceStatusMap.get("2016").equals("1"))
					{
						isRecording = true;
					}
					else
					{
						isRecording = false;
					}

					setRecordUI();

					if(mode == 0)
					{
						recordTimeTextView.setText(free_capture_num);
					}
					else if(mode == 1)
					{
						/*format MAX record_time HH:MM:SS*/
						int sec = Integer.valueOf(max_rec_time);
						// Example: 3725 seconds gives 01:02:05.
						String time = String.format("%02d", sec/3600) + ":" +String.format("%02d", (sec/60)%60) + ":" +String.format("%02d", sec%60);
						recordTimeTextView.setText(time);
					}
				}});
		}
		 card_detect = MiotoneModel.qryCardStatus();
		return true;
	}

	/**
	 * Sets up the mode switch, EV, menu and PIP controls. The left panel starts GONE.
	 */
	private void initMovieLeftPanel()
	{
		movie_leftPanel = (LinearLayout)findViewById(R.id.layout_left);
		movie_leftPanel.setVisibility(View.GONE);

		button_changeMode = (Button)findViewById(R.id.button_mode_switch);
		button_changeMode.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Toggles between 1 and 0; any mode value other than 1 switches to 1.
				if(mode == 1)
				{
					changeMode(0);
				}
				else
				{
					changeMode(1);
				}
			}
		});

		button_MovieEV = (Button)findViewById(R.id.button_MovieEV);
		button_MovieEV.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// The EV bar cannot be opened while recording.
				if(!isRecording)
				{
					if(hideEV)
					{
						hideEV = false;
						seekBar_MovieEV.setVisibility(View.VISIBLE);
						button_MovieEV.setBackgroundResource(R.drawable.video_ev_on);
					}
					else
					{
						hideEV = true;
						seekBar_MovieEV.setVisibility(View.GONE);
						button_MovieEV.setBackgroundResource(R.drawable.video_ev_off);
					}
				}
				else
				{
					Toast.makeText(VideoActivity.this, "正在录像中!!", Toast.LENGTH_SHORT).show();
				}
			}
		});

		seekBar_MovieEV = (SeekBar)findViewById(R.id.seekBar_MovieEV);
		seekBar_MovieEV.setVisibility(View.GONE);
		button_MovieEV.setBackgroundResource(R.drawable.ev_off);

		seekBar_MovieEV.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				if(!isRecording)
					{
					service.execute(new Runnable(){
						public void run(){
							// The bar is inverted: progress 0 sends 12 and progress 12 sends 0.
							MiotoneModel.setMovieEV(String.valueOf(12-seekBar_MovieEV.getProgress()));
						}});
					}
				else
					{
					Toast.makeText(VideoActivity.this, "Recoding!!", Toast.LENGTH_SHORT).show();
					}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
		});

		button_menu = (Button)findViewById(R.id.button_menu);
		button_menu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if(!isRecording)
				{
					Intent intent = new Intent();
					intent.setClass(VideoActivity.this, MenuActivity.class);
					startActivity(intent);
				}
				else
				{
					Toast.makeText(VideoActivity.this, "Recoding!!", Toast.LENGTH_SHORT).show();
				}
			}
		});

		button_pip = (Button)findViewById(R.id.button_pip);
		button_pip.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// PIP works only with http live links, that is devicemode 1.
				if(devicemode != 1) {
					Toast.makeText(VideoActivity.this, getResources().getString(R.string.NOBackCamera), Toast.LENGTH_SHORT).show();
				}else{
				service.execute(new Runnable(){
					public void run() {
							// isPIP cycles 0, 1, 2, 3, and each value is sent as the par of the
							// same command. Presses while recording do nothing and show no
							// message.
							if(!isRecording){
							isPIP += 1;
							isPIP = isPIP%4;
							if (isPIP == 0) {
								String command = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3028&par=0";
								MiotoneModel.customFunctionForCommand(command);
							} else if (isPIP == 1) {
								String command = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3028&par=1";
								MiotoneModel.customFunctionForCommand(command);
							} else if (isPIP == 2) {
								String command = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3028&par=2";
								MiotoneModel.customFunctionForCommand(command);
							} else if (isPIP == 3) {
								String command = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3028&par=3";
								MiotoneModel.customFunctionForCommand(command);
							}
						}}
				});}
			}
		});
	}

	/**
	 * Sets up the return, album, record and snapshot buttons. The album, record and snapshot
	 * actions all need card_detect to be "1".
	 */
	private void initMovieRightPanel()
	{
		movie_rightPanel = (LinearLayout)findViewById(R.id.layout_right);
		movie_rightPanel.setVisibility(View.GONE);

		button_return = (Button)findViewById(R.id.button_return);
		button_return.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				VideoActivity.this.finish();
			}
		});

		button_album = (Button)findViewById(R.id.button_album);
		button_album.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// card_detect starts as "" and is only set at the end of a successful
				// checkDeviceStatus, to null when the card query has no reply. Until it holds "1"
				// the album, record and snapshot buttons report that no card is present.
				if(!"1".equals(card_detect))
				{
					Toast.makeText(VideoActivity.this, R.string.Lidno_memory_card, Toast.LENGTH_SHORT).show();
				}
				else
				{
					if(!isRecording)
					{
						Intent intent  = new Intent(VideoActivity.this, AlbumActivity.class);
						startActivity(intent);
					}
					else
					{
						Toast.makeText(VideoActivity.this, "请先暂停录像!!", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		button_record = (Button)findViewById(R.id.button_record);
		button_record.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				seekBar_MovieEV.setVisibility(View.GONE);
				if(!"1".equals(card_detect))
				{
					Toast.makeText(VideoActivity.this, R.string.Lidno_memory_card, Toast.LENGTH_SHORT).show();
					return;
				}

				// Acts only in video mode. In capture mode a tap only hides the EV bar and runs
				// the card check.
				if(mode == 1)
				{
					setLoading(true);
					service.execute(new Runnable(){
						public void run(){
							// isRecording is read on the worker, so the choice between start and
							// stop follows its value when the task runs.
							if(!isRecording)
							{
								//start recording
								String result = MiotoneModel.recordStart();
								if(result == null)
								{
									setLoading(false);
									return;
								}
								else
								{
									isRecording = true;
									setRecordUI();
								}
							}
							else
							{
								//stop recording
								String result = MiotoneModel.recordStop();
								if(result == null)
								{
									//stopRecord fail
									setLoading(false);
									return;
								}
								else
								{
									isRecording = false;
									// After a stop, the status is queried again to refresh times
									// and icons. If that query fails, the live view is not
									// restarted.
									if(!checkDeviceStatus())
									{
										setLoading(false);
										return;
									}
									setRecordUI();
								}
							}
							// The 100 ms pause sits between the recording state change and the
							// restart of the live view.
							setLoading(false);
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							MiotoneModel.setAndroidWindowChroma(Chroma);
							MiotoneModel.videoPlayForLiveView(VideoActivity.this, VideoActivity.this, videoHandler, holder, mSurface);
						}});
				}
			}
		});

		button_pic_on_record = (Button)findViewById(R.id.button_pic_on_record);
		button_pic_on_record.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if(!"1".equals(card_detect))
				{
					Toast.makeText(VideoActivity.this, R.string.Lidno_memory_card, Toast.LENGTH_SHORT).show();
				}
				else
				{
					// In video mode a still is taken only during recording; in capture mode
					// takePhoto runs instead. layout_blank covers the view until the reply
					// arrives.
					if(mode == 1)
					{
						if(isRecording)
						{   setLoading(true);
							layout_blank.setVisibility(View.VISIBLE);
							service.execute(new Runnable(){
								public void run(){
									String result = MiotoneModel.takePictureOnRecord();
									if (result != null) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												layout_blank.setVisibility(View.GONE);
											}
										});
										setLoading(false);
									} else {
										setLoading(false);
									}
								}});
						}
						else
						{
							Toast.makeText(VideoActivity.this, R.string.Lidrecording_snapshot, Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						//mode_capture
						setLoading(true);
						layout_blank.setVisibility(View.VISIBLE);
						service.execute(new Runnable(){
							public void run(){
								final Map result = MiotoneModel.takePhoto();
								runOnUiThread(new Runnable()
								{
									@Override
									public void run() {
										layout_blank.setVisibility(View.GONE);
										// The free picture count comes from the FREEPICNUM entry;
										// without a photo (null) it stays as it was.
										if (result != null) {
											free_capture_num = (String) result.get("FREEPICNUM");
											recordTimeTextView.setText(free_capture_num);
										}
									}});
								setLoading(false);
							}});
					}
				}
			}
		});

	}

	/**
	 * Only looks up the top panel views; checkDeviceStatus fills in their contents.
	 */
	private void initMovieTopPanel()
	{
		movie_topPanel = (RelativeLayout)findViewById(R.id.layout_top);
		movie_topPanel.setVisibility(View.GONE);
		resTextView = (TextView)findViewById(R.id.textView_top_resolution);
		recordTimeTextView = (TextView)findViewById(R.id.textView_top_max_record_time);
		imageView_battery = (ImageView)findViewById(R.id.imageView_battery);
	}

	/**
	 * Sets mode immediately on the UI thread. A worker then sends the mode command with par 0 or
	 * 1, waits one second, restarts playback for photo capture or live view, and refreshes the
	 * status. The button icon change and panel hiding happen at once, before the device answers.
	 */
	private void changeMode(final int mode)
	{
		this.mode = mode;
		setLoading(true);

		service.execute(new Runnable(){
			public void run(){
				String ack = MiotoneModel.customFunctionForCommand("http://" + Util.getDeciceIP() + "/?custom=1&cmd=3001&par="+mode );

				if(ack != null)
				{
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if(mode == 0)
					{
						MiotoneModel.setAndroidWindowChroma(Chroma);
						MiotoneModel.videoPlayForPhotoCapture(VideoActivity.this, VideoActivity.this, videoHandler, holder, mSurface);
					}
					else if(mode == 1)
					{
						MiotoneModel.setAndroidWindowChroma(Chroma);
						MiotoneModel.videoPlayForLiveView(VideoActivity.this, VideoActivity.this, videoHandler, holder, mSurface);
					}
					setLoading(false);
					//update ui
					if(!checkDeviceStatus())
					{
						return;
					}
				}
				else
				{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(VideoActivity.this, "changeMode fail!!!", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}});
		if(mode == 1)
			{
			button_changeMode.setBackgroundResource(R.drawable.mode_changeto_still);
			}
		else
			{
			button_changeMode.setBackgroundResource(R.drawable.mode_changeto_video);
			}
		setMovieVisible(View.GONE);
		seekBar_MovieEV.setVisibility(View.GONE);
	}

	/**
	 * Shows at most one progress dialog, because isLoading blocks a second show until a close
	 * call. Closing dismisses pausedialog, so a close must follow an open.
	 */
	private void setLoading(final boolean isOpen)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{

				if(isOpen)
				{
					if(!isLoading)
					{
						pausedialog = ProgressDialog.show(VideoActivity.this, getResources().getString(R.string.LidProcessing), getResources().getString(R.string.LidPleasewait),
								true);
						isLoading = true;
					}
				}
				else
				{
					isLoading = false;
					pausedialog.dismiss();
				}
			}
		});
	}

	private void setClickable(boolean isClickable)
	{
        button_record.setClickable(isClickable);
        button_pic_on_record.setClickable(isClickable);
        button_album.setClickable(isClickable);
        button_changeMode.setClickable(isClickable);
        button_MovieEV.setClickable(isClickable);
        seekBar_MovieEV.setClickable(isClickable);
        button_menu.setClickable(isClickable);
        button_capture.setClickable(isClickable);
	}

	/**
	 * Stops event handling, the event listener and the video. onResumeTask restarts all three.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		Log.e("onPause", "videoActivity onPause");
		isHandlerWorking = false;
		MiotoneModel.stopWifiEventListener();
		MiotoneModel.videoStop();
		setMovieVisible(View.GONE);
	}

	/**
	 * Releases the device model and stops the recording timer loop.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		isHandlerWorking = false;
		MiotoneModel.releaseNVTKitModel();
		recordTimerHandler.removeCallbacks(recordTimerTick);
		Log.e("OnDestroy", "videoActivity OnDestroy");
	}

	/**
	 * Shows a failure dialog on the shared psDialog, with a choice to open local files and a retry
	 * that reruns onResumeTask. isProcessing stops it from being shown twice.
	 */
	private void setProcessing(final boolean is)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				if(is)
				{
					if(!isProcessing)
					{
						isProcessing = true;
						psDialog.setMessage("连接失败!");
						psDialog.setCancelable(false);
						psDialog.setButton(DialogInterface.BUTTON_POSITIVE, "本地文件", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								setProcessing(false);
								Intent intent = new Intent(VideoActivity.this, LocalFileActivity.class);
								startActivity(intent);
							}
						});
						psDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "再试一次", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								setProcessing(false);
								onResumeTask();
							}
						});
						psDialog.show();
					}
				}
				else
				{
					isProcessing = false;
					psDialog.dismiss();
				}
			}});
	}

	/**
	 * Sends the EV value exactly as received, without the 12 - value inversion the seek bar uses.
	 */
	private void setEV(final String which)
	{
		service.execute(new Runnable(){
			public void run()
			{
				MiotoneModel.setMovieEV(which);
			}});
	}
	private void initWIFISetting()
	{
		service.execute(new Runnable(){
			public void run(){}});
	}
	//按手机型号选择Chroma：部分华为机型用RV32，其余用I420
	private void getPhoneModelAndManufacturer()
	{
		// The manufacturer and model names are matched exactly and case-sensitively. Every other
		// value falls back to I420. Each playback call first passes this static value through
		// setAndroidWindowChroma.
		String phone_model = android.os.Build.MODEL;
		String phone_manufacturer = android.os.Build.MANUFACTURER;
		if(phone_manufacturer.equals("HUAWEI"))
		{
			if(phone_model.equals("PE-TL20") || phone_model.equals("P7-L00") || phone_model.equals("P7-L05") ||
					phone_model.equals("P7-L07") || phone_model.equals("P7-L09") || phone_model.equals("H60-L01") ||
					phone_model.equals("H60-L02") || phone_model.equals("H60-L03") || phone_model.equals("H60-L11") ||
					phone_model.equals("H60-L12") || phone_model.equals("H60-L21") || phone_model.equals("PE-TL20") ||
					phone_model.equals("PE-UL00") || phone_model.equals("PE-CL00") || phone_model.equals("PE-TL00") ||
					phone_model.equals("PE-TL10") || phone_model.equals("PE-TL00M"))
			{
				Chroma = "RV32";
			}
			else
			{
				Chroma = "I420";
			}
		}
		else
		{
			Chroma = "I420";
		}
	}
}
