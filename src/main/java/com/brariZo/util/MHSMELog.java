package com.brariZo.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * MHSMELog class provides and allows access to logging with check if log is enabled.
 *
 */
public class MHSMELog {

	/**********
	 * Debug logging switch; error logging is controlled by LOG_ENABLED.
	 */
	public static final boolean DOLOG = false;
	private static final String TAG = "MHSMELog";
	private static final String EMPTY_STRING = "";
	private static final boolean LOG_ENABLED = true;

	private MHSMELog() {
	}

	public static final void d(final String message) {
		if(message == null) {
			return;
		}
		if(DOLOG) {
			Log.d(TAG, isNull(message));
		}
	}

	public static final void d(final String tag, final String message) {
		if(message == null) {
			return;
		}
		if(DOLOG) {
			Log.d(isNull(tag), isNull(message));
		}
	}

	/**
	 * These e overloads follow DOLOG, not LOG_ENABLED, so they stay silent while DOLOG is false.
	 * Use error() for errors that must always reach logcat.
	 */
	public static final void e(final String message) {
		if(message == null) {
			return;
		}
		if(DOLOG) {
			Log.e(TAG, isNull(message));
		}
	}

	public static final void e(final String tag, final String message) {
		if(message == null) {
			return;
		}
		if(DOLOG) {
			Log.e(isNull(tag), isNull(message));
		}
	}

	public static final void e(final String tag, final String message,
			final Throwable e) {
		if(message == null) {
			return;
		}
		if(DOLOG) {
			Log.e(isNull(tag), isNull(message), e);
		}
	}

	/**
	 * This method will be used to log error messages and exceptions.
	 *
	 * @param tag
	 *            Tag for the error message
	 * @param message
	 *            error message
	 * @param e
	 *            exception occurred
	 */
	public static final void error(String tag, String message, Throwable e) {
		// Unlike the other methods, a null message is still logged here, as an empty string, and
		// the tag is passed through unchanged.
		if(LOG_ENABLED) {
			Log.e(tag, isNull(message), e);
		}
	}


	public static final void i(final String tag, final String message) {
		if(message == null) {
			return;
		}
		if(DOLOG) {
			Log.i(isNull(tag), isNull(message));
		}
	}

	/**
	 * Maps null and empty text to an empty string so Log calls never receive a null message.
	 */
	public static final String isNull(final String text) {
		return TextUtils.isEmpty(text) ? EMPTY_STRING : text;
	}

}
