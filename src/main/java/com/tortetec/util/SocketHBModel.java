package com.tortetec.util;

import android.os.Handler;

import com.sz.miotone.MiotoneModel;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the camera's notify socket (port 3333) alive with heartbeats and tells its handler
 * "SocketHBModel off" when one fails.
 */
public class SocketHBModel {

	private static final long HB_PERIOD_MS = 3000;
	/**
	 * One thread serves all instances. With a fixed delay, the next heartbeat starts only after
	 * the last one ends.
	 */
	private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
	private static ScheduledFuture<?> beat;

	private final Handler handler;

	public SocketHBModel(Handler handler) {
		this.handler = handler;
		MiotoneModel.setHBCallback(this);
	}

	/** Opens the notify socket and starts the heartbeats, unless they already run. */
	public static synchronized void startSocketHB() {
		MiotoneModel.initNotifySocket();
		// The socket is opened on every call, but there is never more than one heartbeat schedule.
		if (beat == null) {
			beat = timer.scheduleWithFixedDelay(new Runnable() {
				@Override
				public void run() {
					MiotoneModel.sendSockectHB();
				}
			}, HB_PERIOD_MS, HB_PERIOD_MS, TimeUnit.MILLISECONDS);
		}
	}

	/** A heartbeat failed: the heartbeats stop and the handler hears that the link is off. */
	public void onHBReturn() {
		// Same lock as startSocketHB, so clearing beat cannot interleave with a start.
		synchronized (SocketHBModel.class) {
			if (beat != null) {
				beat.cancel(false);
				beat = null;
			}
		}
		// The message has what 1 and the exact text "SocketHBModel off", which listeners match on.
		handler.sendMessage(handler.obtainMessage(1, "SocketHBModel off"));
	}
}
