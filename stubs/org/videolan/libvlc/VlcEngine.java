// Stand-in for the camera SDK's VlcEngine (libVLC, a native renderer not served for the JVM): one
// player for the process, opened on a stream URL; it keeps the settings it is given and renders
// nothing.
package org.videolan.libvlc;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class VlcEngine {

	public static boolean isPlay;
	private static MediaPlayer player;
	private static int networkCache = 1000;
	private static String chroma;
	private static boolean alive;

	public VlcEngine(Context context) {
		if (player == null) {
			player = new MediaPlayer();
		}
	}

	public MediaPlayer getMediaPlayer() {
		return player;
	}

	public static synchronized void createPlayer(String url, SurfaceHolder holder, boolean isLive,
			Handler handler, SurfaceView surfaceView) {
		if (player == null) {
			player = new MediaPlayer();
		}
		player.open(url);
		isPlay = true;
	}

	public static synchronized void releasePlayer() {
		if (player != null) {
			player.stop();
		}
		player = null;
		isPlay = false;
	}

	public static void getAlive(boolean isAlive) {
		alive = isAlive;
	}

	public static void setNetwork_cache(int time) {
		networkCache = time;
	}

	public static int getNetwork_cache() {
		return networkCache;
	}

	public static void setAndroidWindowChroma(String c) {
		chroma = c;
	}
}
