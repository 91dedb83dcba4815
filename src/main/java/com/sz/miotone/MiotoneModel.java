/*
 * Static front end for a camera device: one shared VlcEngine drives video from a live-view URL, a
 * photo-capture URL or a file, and command methods forward to MethodSet or Util and return their
 * results unchanged. The live-view and photo play methods run only while state is INIT_SUCCESS or
 * INIT_FAIL_CONNECTION_FAIL. The first such call builds the engine and hands player creation to a
 * background Runnable. Later calls stop the current player and rebuild it on the caller's thread.
 * releaseNVTKitModel drops the engine, so the next play call takes the background path again.
 * Playback controls read the same shared engine, and a stored Handler links the event-listener
 * methods.
 */
package com.sz.miotone;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tortetec.util.ParseResult;
import com.tortetec.util.SocketHBModel;
import com.tortetec.util.Util;

import java.util.Map;
import java.util.TreeMap;

import org.videolan.libvlc.VideoInterface;
import org.videolan.libvlc.VlcEngine;

public class MiotoneModel
{
	/**
	 * Initialization result codes; state holds one of them, and the two URL play methods accept
	 * only INIT_SUCCESS and INIT_FAIL_CONNECTION_FAIL.
	 */
	public static final int INIT_SUCCESS = 0;
	public static final int INIT_FAIL_CONNECTION_FAIL = 1;
	public static final int INIT_FAIL_BAD_COMMAND = 2;
	public static final int INIT_FAIL_UNKNOWN_DEVICE = 3;
	/**模式*/
	public static final int MODE_PHOTO = 0;
	public static final int MODE_MOVIE = 1;
	public static final int MODE_PLAYBACK = 2; 
	/**
	 * Last handler passed to setWifiEventListener, kept so resetWifiEventListener can give it back
	 * to MethodSet after the notify socket is reopened.
	 */
	private static Handler eventHandler;
	
	private static String sdk_version = "1.1.8";
	private static boolean isTvFormat = false;
	private static boolean isSupGsensor = false;
	private static boolean isHeartbeatAble = false;
	private static boolean isValid = true;
	public static boolean isHeartbeat = true;
	
	/**
	 * Single engine shared by every play and control method; null means no playback has been set
	 * up since class load or since releaseNVTKitModel.
	 */
	private static VlcEngine mVlcEngine;
	Context mContext;
	/**
	 * Starts as INIT_FAIL_CONNECTION_FAIL, which the play gates still accept, so live view can
	 * start before any init succeeds.
	 */
	private static int state = INIT_FAIL_CONNECTION_FAIL;
	
	/**
	 * Plays Util.movie_url with the live flag true. With no engine it creates one and defers
	 * createPlayer to a LiveViewPlayer thread; with an engine it stops any running player and
	 * recreates it synchronously. In any other state the call does nothing.
	 */
	public static void videoPlayForLiveView(Context mContext,
			VideoInterface iface, Handler mHandler,final SurfaceHolder surfaceHolder,final SurfaceView surfaceView) {
		// Reads the shared state once, so both comparisons test the same value.
		int tempState = state;
		if ((tempState == INIT_SUCCESS)
				|| (tempState == INIT_FAIL_CONNECTION_FAIL)) {
			if (mVlcEngine == null) {
				mVlcEngine = new VlcEngine(mContext);
				new Thread(new LiveViewPlayer(surfaceHolder,mHandler,surfaceView)).start();
			} else {
				if (mVlcEngine.getMediaPlayer() != null) {
					mVlcEngine.getMediaPlayer().stop(); // 把旧的先停掉
				}
				// Only the live-view path calls getAlive(true) before recreating the player; the
				// photo path goes straight to createPlayer.
				VlcEngine.getAlive(true);
				VlcEngine.createPlayer(Util.movie_url,surfaceHolder,true,mHandler,surfaceView);
			}
		}
	}
	
	/**
	 * Background task for the first live-view start: it checks the heartbeat and, on a non-null
	 * reply, creates the player with the live flag true.
	 */
	public static class LiveViewPlayer implements Runnable{
		private final SurfaceHolder surfaceHolder;
		private final Handler handler;
		private final SurfaceView surfaceView;
		
		LiveViewPlayer(SurfaceHolder s,Handler h,SurfaceView sv){
			surfaceHolder = s;
			handler = h;
			surfaceView = sv;
		}
		
		@Override
		public void run() {
			 // On null it returns without creating a player, but mVlcEngine is already non-null,
			 // so the next play call takes the stop-and-recreate branch instead of starting
			 // another thread.
			 String ret = devHeartBeat();
             if(ret==null)
             {
                 Log.e("devheart失败", "devHeartBeat fail");
               return;
             }
             //直接创建
             VlcEngine.createPlayer(Util.movie_url, surfaceHolder,true, handler, surfaceView);
		}
	}
	
	/**
	 * Same flow as videoPlayForLiveView, but for Util.photo_url with createPlayer's flag false and
	 * without the getAlive(true) call.
	 */
	public static void videoPlayForPhotoCapture(Context mContext,
			VideoInterface iface, Handler mHandler,final SurfaceHolder surfaceHolder,final SurfaceView surfaceView) {
		int tempState = state;
		if ((tempState == INIT_SUCCESS) || (tempState == INIT_FAIL_CONNECTION_FAIL)) {
			if (mVlcEngine == null) {
				mVlcEngine = new VlcEngine(mContext);
				new Thread(new PhotoCapturePlayer(surfaceHolder,mHandler,surfaceView)).start();
			} else {
				if (mVlcEngine.getMediaPlayer() != null) {
					mVlcEngine.getMediaPlayer().stop(); // 把旧的先停掉
				}
				VlcEngine.createPlayer(Util.photo_url,surfaceHolder, false, mHandler, surfaceView);
			}
		}
	}
	
	/**
	 * Background task for the first photo-capture start; it mirrors LiveViewPlayer but uses the
	 * photo URL and the false flag.
	 */
	public static class PhotoCapturePlayer implements Runnable{
		private final SurfaceHolder surfaceHolder;
		private final Handler handler;
		private final SurfaceView surfaceView;
		
		PhotoCapturePlayer(SurfaceHolder s,Handler h,SurfaceView sv){
			surfaceHolder = s;
			handler = h;
			surfaceView = sv;
		}
		
		@Override
		public void run() {
			String ret = devHeartBeat();
            if(ret==null)
            {
                Log.e("devheart失败", "devHeartBeat fail");
              return;
            }
            VlcEngine.createPlayer(Util.photo_url,surfaceHolder, false, handler, surfaceView);
		}
	}
	
	// Play video from file
	public static void videoPlayForFile(String fileUrl, Context mContext,
			VideoInterface iface, Handler mHandler,
			SurfaceHolder surfaceHolder, SurfaceView surfaceView) {
		
			// Unlike the two URL paths, this ignores state, always builds a new engine and creates
			// the player on the caller's thread.
			mVlcEngine = new VlcEngine(mContext);
			VlcEngine.createPlayer(fileUrl, surfaceHolder, false, mHandler,
						surfaceView);
	}
	
	/**
	 * Stops playback and clears VlcEngine.isPlay but keeps the engine, so the next play call
	 * recreates the player directly rather than spawning a thread.
	 */
	public static void videoStop() {
		if (mVlcEngine != null) {
			// The live-view thread may not have created the player yet.
			if (mVlcEngine.getMediaPlayer() != null) {
				mVlcEngine.getMediaPlayer().stop();
			}
			VlcEngine.isPlay = false;
		}
	}
	
	/**
	 * Releases the player and drops the engine, so the next play call builds a new engine and goes
	 * through a startup thread again.
	 */
	public static void releaseNVTKitModel(){
		VlcEngine.releasePlayer();
		mVlcEngine = null;
	}
	
	/**
	 * Returns -1 when no engine or player exists. Callers should treat a negative value as "no
	 * playback".
	 */
	public static float videoQryCurtime(){
		if (mVlcEngine != null && mVlcEngine.getMediaPlayer() != null) {
			return mVlcEngine.getMediaPlayer().getTime();
		}
		return -1;
	}
	
	/**
	 * Precondition: both engine and player must exist (isVideoEngineNull() false); unlike the
	 * query methods, there is no null guard here.
	 */
	public static void videoSetPosition(long f){
		mVlcEngine.getMediaPlayer().setTime(f);
	}
	
	/**
	 * The int is passed as the rate, so only whole-number speeds can be requested; for example,
	 * 0.5 cannot be expressed.
	 */
	public static void videoSetSpeed(int f){
		mVlcEngine.getMediaPlayer().setRate(f);
	}
	
	/**
	 * Same guard as videoQryCurtime: returns the media length, or -1 when there is no engine or
	 * player yet.
	 */
	public static float videoQryLenth(){
		if (mVlcEngine != null && mVlcEngine.getMediaPlayer() != null) {
			return mVlcEngine.getMediaPlayer().getLength();
		}
		return -1;
	}
	
	/**
	 * Requires an existing player, the same precondition as videoSetPosition.
	 */
	public static boolean videoQryisPlaying(){
		return mVlcEngine.getMediaPlayer().isPlaying();
	}
	
	/**
	 * True when either object is missing, for example after the first play call but before its
	 * startup thread has created the player.
	 */
	public static boolean isVideoEngineNull(){
		return mVlcEngine == null || mVlcEngine.getMediaPlayer() == null;
	}
	
	/**
	 * Requires an existing player; videoResumePlay below is the guarded counterpart.
	 */
	public static void videoPause(){
		mVlcEngine.getMediaPlayer().pause();
	}
	
	public static void videoResumePlay() {
		if (mVlcEngine != null && mVlcEngine.getMediaPlayer() != null) {
				mVlcEngine.getMediaPlayer().play();
		}
	}
	
	/**
	 * Null-safe stop that, unlike videoStop, leaves VlcEngine.isPlay unchanged.
	 */
	public static void videoStopPlay(){
		if (mVlcEngine != null && mVlcEngine.getMediaPlayer() != null) {
				mVlcEngine.getMediaPlayer().stop();
		}
	}
	
	

	//设置网络接受数据缓存大小
	public static void setNetwork_cache(final int time){
		VlcEngine.setNetwork_cache(time);
	}
	
	//获取网络接收数据缓存大小
	public static int getNetwork_cache(){
		return VlcEngine.getNetwork_cache();
	}

	/**
	 * The command methods from here on never touch the video engine; each one passes its arguments
	 * to MethodSet or Util and returns the result as is.
	 */
	public static String changeMode(int mode) {
		return MethodSet.changeMode(mode);
	}

	public static Map takePhoto() {
		return MethodSet.takePhoto();
	}

	public static String takePictureOnRecord() {
		return MethodSet.takePictureOnRecord();
	}

	/**
	 * Start and stop use the same record command family, with "1" and "0" as the argument.
	 */
	public static String recordStart() {
		return MethodSet.recordStart("1");
	}

	public static String recordStop() {
		return MethodSet.recordStop("0");
	}

	public static ParseResult qryDeviceRecSizeList() {
		return MethodSet.qryDeviceRecSizeList();
	}

	public static Map qryDeviceStatus() {
		return MethodSet.qryDeviceStatus();
	}

	public static String qryBatteryStatus() {
		return MethodSet.qryBatteryStatus();
	}

	public static String qryMaxRecSec() {
		return MethodSet.qryMaxRecSec();
	}

	public static String qryMaxPhotoNum() {
		return MethodSet.qryMaxPhotoNum();
	}

	public static String setMovieEV(String ev) {
		return MethodSet.setMovieEV(ev);
	}

	public static ParseResult getFileList() {
		return MethodSet.getFileList();
	}

	public static String delFileFromUrl(String url) {
		return MethodSet.delFileFromUrl(url);
	}

	public static String delAllDeviceFile() {
		return MethodSet.delAllDeviceFile();
	}

	public static Map qrySSID() {
		return MethodSet.qrySSID();
	}

	public static String netSetSSID(String ssid) {
		return MethodSet.netSetSSID(ssid);
	}

	public static String netSetPassword(String password) {
		return MethodSet.netSetPassword(password);
	}

	public static String setMovieMotionDet(boolean flag) {
		return MethodSet.setMovieMotionDet(flag);
	}

	public static String setMovieAudio(boolean flag) {
		return MethodSet.setMovieAudio(flag);
	}

	public static String setMovieDTOSD(boolean flag) {
		return MethodSet.setMovieDTOSD(flag);
	}

	public static String setMovieWDR(boolean flag) {
		return MethodSet.setMovieWDR(flag);
	}

	public static String setPowerOffTime(String powerTimeSecond) {
		return MethodSet.setPowerOffTime(powerTimeSecond);
	}

	public static String setMovieCyclicRec(String s) {
		return MethodSet.setMovieCyclicRec(s);
	}

	public static String setMovieRecordSize(String s) {
		return MethodSet.setMovieRecordSize(s);
	}

	public static String setPhotoSize(String p) {
		return MethodSet.setPhotoSize(p);
	}

	public static String setMovieGSensorSens(String gSensAdj) {
		return MethodSet.setMovieGSensorSens(gSensAdj);
	}

	public static String setTVFormat(String STVOutputType) {
		return MethodSet.setTVFormat(STVOutputType);
	}

	public static String devSysReset() {
		return MethodSet.devSysReset();
	}

	public static String devFormatStorage(String partiType) {
		return MethodSet.devFormatStorage(partiType);
	}

	public static String setMovieRecOnConnect(boolean recOnConnect) {
		return MethodSet.setMovieRecOnConnect(recOnConnect);
	}

	public static String qryDiskSpace() {
		return MethodSet.qryDiskSpace();
	}

	public static String qryFWVersion() {
		return MethodSet.qryFWVersion();
	}

	public static String qryCardStatus() {
		return MethodSet.qryCardStatus();
	}

	public static String setMovieDate(String year, String month, String day) {
		return MethodSet.setMovieDate(year, month, day);
	}

	public static String setMovieTime(String hour, String min, String second) {
		return MethodSet.setMovieTime(hour, min, second);
	}

	public static String setDeviceLanguage(String deviceLanguage) {
		return MethodSet.setDeviceLanguage(deviceLanguage);
	}

	public static String qryRecTime() {
		return MethodSet.qryRecTime();
	}

	public static String getFileInfoFromUrl(String url) {
		return MethodSet.getFileInfoFromUrl(url);
	}

	public static void netReConnect() {
		MethodSet.netReConnect();
	}

	public static String netRemoveLast() {
		return MethodSet.netRemoveLast();
	}

	/**
	 * Sends the raw parameter string through Util.parseCommandForFiveTimes rather than a named
	 * MethodSet command.
	 */
	public static String customFunctionForCommand(String paramset) {
		return Util.parseCommandForFiveTimes(paramset);
	}

	public static TreeMap qryMenuItemList() {
		return MethodSet.qryMenuItemList();
	}

	/**
	 * Returns the constant "success" without any exchange with the device; both player threads go
	 * on to createPlayer whenever the reply is non-null.
	 */
	public static String devHeartBeat() {
		return "success";
	}

	public static String devSaveAllSettings() {
		return MethodSet.devSaveAllSettings();
	}

	public static String devQryFWUploadURL() {
		return MethodSet.devQryFWUploadURL();
	}

	public static String devExeFWUpdate() {
		return MethodSet.devExeFWUpdate();
	}

	public static String qryDeviceCapForTVOut() {
		return MethodSet.qryDeviceCapForTVOut();
	}

	public static Bitmap getScreenImageFromURL(String url) {
		return MethodSet.getScreenImageFromURL(url);
	}
	
	public static Bitmap getThumbnailImageFromURL(String url){
		return MethodSet.getThumbnailImageFromURL(url);
	}

	public static String getVersion() {
		return Util.getSdkVersion();
	}

	public static String set_station_mode(boolean isOpen){
		return MethodSet.set_station_mode(isOpen);
	}

	public static String send_hotspot_ssid_pwd(String ssid, String pwd){
		return MethodSet.send_hotspot_ssid_pwd(ssid, pwd);
	}

	public static Map get_liveView_FMT(){
		return MethodSet.get_liveView_FMT();
	}

	public static void setVideoBlockLevel(int num){
		MethodSet.setVideoBlockLevel(num);
	}

	public static void setWificmdTimeout(int time){
		Util.setWificmdTimeout(time);
	}

	public static String qryMode(){
		return MethodSet.qryMode();
	}

	public static String qryStatus(){
		return MethodSet.qryStatus();
	}

	public static void setHBCallback(SocketHBModel s){
		MethodSet.setHBCallback(s);
	}

	public static void closeNotifySocket(){
		MethodSet.closeNotifySocket();
	}

	public static void initNotifySocket(){
		MethodSet.initNotifySocket();
	}

	public static void sendSockectHB(){
		MethodSet.sendSockectHB();
	}

	/**
	 * Saves the handler for later reinstallation and installs it in MethodSet right away.
	 */
	public static void setWifiEventListener(Handler handler){
		Log.e("WifiEvent","set eventHandler");
		eventHandler = handler;
		MethodSet.setMessageHandler(handler);
	}

	/**
	 * Reinstalls the handler saved by setWifiEventListener, then reopens the notify socket; if
	 * setWifiEventListener was never called, the handler passed is null.
	 */
	public static void resetWifiEventListener(){
		Log.e("WifiEvent","reset eventHandler");
		MethodSet.setMessageHandler(eventHandler);
		MethodSet.initNotifySocket();
	}

	/**
	 * Only logs: the handler and the notify socket are left as they are.
	 */
	public static void stopWifiEventListener(){
		Log.e("WifiEvent","stop eventHandler");
	}

	/**
	 * Closes the notify socket but keeps eventHandler, so a later resetWifiEventListener can
	 * restore the same handler.
	 */
	public static void removeWifiEventListener(){
		Log.e("WifiEvent","remove eventHandler");
		MethodSet.closeNotifySocket();
	}

	public static String devAPPSessionOpen(){
		return MethodSet.devAPPSessionOpen();
	}

	public static Map<String, String> sendSocket(){
		return MethodSet.sendSocket();
	}

	public static void setAndroidWindowChroma(String alphabet){
		VlcEngine.setAndroidWindowChroma(alphabet);
	}

}
