package com.ixvibex.pos.utils;

import android.os.SystemClock;
import android.util.Log;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

import java.net.InetAddress;

/**
 * Asks an NTP server for the time (over commons-net). After a successful requestTime, the time
 * now is getNtpTime() + SystemClock.elapsedRealtime() - getNtpTimeReference().
 */
public class SntpClient {

	private long ntpTime;
	private long ntpTimeReference;

	public boolean requestTime(String host, int timeout) {
		NTPUDPClient client = new NTPUDPClient();
		client.setDefaultTimeout(timeout);
		try {
			client.open();
			long requestTicks = SystemClock.elapsedRealtime();
			TimeInfo info = client.getTime(InetAddress.getByName(host));
			long responseTicks = SystemClock.elapsedRealtime();
			info.computeDetails();
			Long offset = info.getOffset();
			// the server's time at the moment of the answer
			ntpTime = info.getReturnTime() + (offset == null ? 0 : offset);
			ntpTimeReference = responseTicks;
			return responseTicks >= requestTicks;
		} catch (Exception e) {
			Log.d("SntpClient", "request failed: " + e);
			return false;
		} finally {
			client.close();
		}
	}

	/** The time (ms since 1970) that the server gave. */
	public long getNtpTime() {
		return ntpTime;
	}

	/** SystemClock.elapsedRealtime() when the time was received. */
	public long getNtpTimeReference() {
		return ntpTimeReference;
	}
}
