// Stand-in for the GeTui push SDK's com.igexin.sdk.PushManager: no push service, only the on/off state, kept in memory.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	private boolean pushOn = false;

	private PushManager() {
	}

	public static PushManager getInstance() {
		return INSTANCE;
	}

	/** Starts the (absent) service with push on. */
	public synchronized void initialize(Context context) {
		pushOn = true;
	}

	public synchronized boolean isPushTurnedOn(Context context) {
		return pushOn;
	}

	public synchronized void turnOnPush(Context context) {
		pushOn = true;
	}

	public synchronized void turnOffPush(Context context) {
		pushOn = false;
	}

	public synchronized void stopService(Context context) {
		pushOn = false;
	}
}
