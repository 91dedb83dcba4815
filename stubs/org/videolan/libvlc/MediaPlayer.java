// Stand-in for the camera SDK's libVLC player (a native renderer, not served for the JVM): keeps
// the stream's URL, whether it plays, its position and rate; it decodes and shows nothing.
package org.videolan.libvlc;

public class MediaPlayer {

	private String url;
	private boolean playing;
	private long startedAt;
	private long time;
	private float rate = 1;

	void open(String url) {
		this.url = url;
		time = 0;
		play();
	}

	public String getUrl() {
		return url;
	}

	public void play() {
		if (url != null && !playing) {
			playing = true;
			startedAt = System.currentTimeMillis();
		}
	}

	public void pause() {
		time = getTime();
		playing = false;
	}

	public void stop() {
		playing = false;
		time = 0;
	}

	public boolean isPlaying() {
		return playing;
	}

	/** Milliseconds played. */
	public long getTime() {
		return playing ? time + (long) ((System.currentTimeMillis() - startedAt) * rate) : time;
	}

	public void setTime(long t) {
		time = t;
		startedAt = System.currentTimeMillis();
	}

	/** A live stream has no known length. */
	public long getLength() {
		return -1;
	}

	public void setRate(float r) {
		time = getTime();
		startedAt = System.currentTimeMillis();
		rate = r;
	}
}
