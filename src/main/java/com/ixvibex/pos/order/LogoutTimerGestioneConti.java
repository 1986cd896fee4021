/*
 * Keeps one shared inactivity countdown that calls logOut on the PosGestioneConti last passed to
 * getInstance. startTimer builds and starts the countdown from the configured timeout, resetTimer
 * restarts it after activity, and stopTimer discards it. After stopTimer, resetTimer does nothing
 * until startTimer runs again.
 */
package com.ixvibex.pos.order;

import android.os.CountDownTimer;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.preferences.PosPreferences;

public class LogoutTimerGestioneConti {
	private static LogoutTimerGestioneConti instance;
	private PosGestioneConti posGestioneConti;
	private InactivityCountDownTimer countDownTimer;
	private long inactivityInterval = 60*1000;
	private final long countDownInterval = 1 * 1000; // 1 second is interval in ms
	
	private LogoutTimerGestioneConti() {
	}
	
	/**
	 * Every call rebinds the single instance to the given screen, so the timer logs out the most
	 * recently registered one.
	 */
	public static LogoutTimerGestioneConti getInstance(PosGestioneConti posGestioneConti)  {
		if(instance == null)
			instance = new LogoutTimerGestioneConti();
		instance.posGestioneConti = posGestioneConti;
		return instance;
	}

	public void startTimer() {
		// The saved preference is an index into logout_timeout_values, in seconds. For example, an
		// entry of 120 gives 120000 ms. When reading the preference throws NumberFormatException,
		// index 0 is used.
		int timeouts[] = posGestioneConti.getResources().getIntArray(R.array.logout_timeout_values);
		int value = 0;
		try {
			value = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_LOGOUT_TIMER);
		} catch(NumberFormatException e) { /*do nothing*/ }
		
		inactivityInterval = timeouts[value] * 1000;
		countDownTimer = new InactivityCountDownTimer(inactivityInterval, countDownInterval);
		// A timeout of 0 creates the timer but leaves it stopped, and resetTimer keeps it stopped.
		if(inactivityInterval > 0)
			countDownTimer.start();
	}
	
	public void stopTimer() {
		if(countDownTimer != null )
			countDownTimer.cancel();
		countDownTimer = null;
	}

	public void resetTimer() {
		if(countDownTimer != null) {
			countDownTimer.cancel();
			if(inactivityInterval > 0)
				countDownTimer.start();
		}
	}

	public class InactivityCountDownTimer extends CountDownTimer {

		public InactivityCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Runs when the countdown ends without a reset. Ticks do nothing.
			posGestioneConti.logOut();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
}
