// Stand-in for Vitamio's MediaPlayer (a native player, not served for the JVM): its listener
// interfaces and the playback speed it keeps; it decodes nothing.
package io.vov.vitamio;

public class MediaPlayer {

	private float playbackSpeed = 1.0f;

	public void setPlaybackSpeed(float speed) {
		playbackSpeed = speed;
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}
}
