// Stand-in for Vitamio's VideoView (a native network video renderer, not served for the JVM): a
// surface usable in a layout that keeps what it is told (path, settings, listeners, playing) and
// renders nothing.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView {

	private final MediaPlayer player = new MediaPlayer();
	private String videoPath;
	private boolean playing;
	private MediaController mediaController;
	private int videoQuality, bufferSize, videoChroma;
	private MediaPlayer.OnInfoListener onInfoListener;
	private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
	private MediaPlayer.OnCompletionListener onCompletionListener;
	private MediaPlayer.OnPreparedListener onPreparedListener;

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Takes the stream and starts playing it, as the player does once it is prepared. */
	public void setVideoPath(String path) {
		videoPath = path;
		playing = true;
		// onPrepared fires synchronously, before setVideoPath returns; Vitamio prepares
		// asynchronously and calls it later.
		if (onPreparedListener != null) {
			onPreparedListener.onPrepared(player);
		}
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setMediaController(MediaController controller) {
		mediaController = controller;
	}

	public void setVideoQuality(int quality) {
		videoQuality = quality;
	}

	public void setBufferSize(int size) {
		bufferSize = size;
	}

	public void setVideoChroma(int chroma) {
		videoChroma = chroma;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		onInfoListener = l;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		onBufferingUpdateListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletionListener = l;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPreparedListener = l;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void start() {
		playing = true;
	}

	public void pause() {
		playing = false;
	}
}
