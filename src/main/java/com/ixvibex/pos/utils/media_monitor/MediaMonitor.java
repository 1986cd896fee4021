package com.ixvibex.pos.utils.media_monitor;

import android.content.Context;

import com.ixvibex.pos.Injector;

/**
 * The storage medium that an app keeps its fiscal data on. The base needs none; an app that does
 * (the German one, KassenSichV) maps its own class here through the Injector.
 */
public class MediaMonitor {

	public MediaMonitor(Context context) {
	}

	/** The class mapped for MediaMonitor, built with the context. */
	public static MediaMonitor C(Context context) {
		return Injector.I().getInstance(MediaMonitor.class, context);
	}

	/** Tells the user that the medium is missing. */
	protected void startMediaMonitorAlertActivity() {
	}

	protected boolean blockDeviceExists() {
		return true;
	}

	/** Makes the medium ready to use; true when it is. */
	public boolean mountKassensichMedia(boolean unmountFirst) {
		return true;
	}
}
