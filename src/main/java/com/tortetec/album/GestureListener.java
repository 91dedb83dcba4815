/*
 * Feeds every touch event to a GestureDetector and reports only flings that travel mostly sideways
 * by at least SWIPE_MIN_DISTANCE pixels, by calling left() or right(). The default versions of
 * both just return true.
 */
package com.tortetec.album;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that turns horizontal flings into left() (finger moving left) and right()
 * (finger moving right); subclasses override them.
 */
public class GestureListener implements View.OnTouchListener {

	private static final int SWIPE_MIN_DISTANCE = 100;

	private final GestureDetector gestureDetector;

	public GestureListener(Context context) {
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event makes onTouch return true for it, so the view keeps
				// receiving the rest of the gesture and a fling can be seen.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				// A fling with dx -150 and dy 40 calls left(). One with dx 80 is too short, and
				// one with dx 120 and dy 130 is more vertical than horizontal, so both return
				// false.
				if (Math.abs(dx) < SWIPE_MIN_DISTANCE || Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
					return false;
				}
				return dx < 0 ? left() : right();
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	public boolean left() {
		return true;
	}

	public boolean right() {
		return true;
	}
}
