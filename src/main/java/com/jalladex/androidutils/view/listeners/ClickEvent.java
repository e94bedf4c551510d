/*
 * Wraps one click with its listener's default analytics action; both logging methods end in one
 * Log.i call under the tag Analytics, which tests read back.
 */
package com.jalladex.androidutils.view.listeners;

import android.util.Log;

import androidx.annotation.NonNull;

import analytics.AnalyticsAction;

/**
 * One click; logging writes the action's name to the Android log.
 */
public class ClickEvent {
	private static final String TAG = "Analytics";

	@NonNull private final AnalyticsAction defaultAction;

	/**
	 * Package-private, so only classes in this package, such as ClickListener, create events.
	 */
	ClickEvent(@NonNull final AnalyticsAction defaultAction) {
		this.defaultAction = defaultAction;
	}

	public void logDefaultAction() {
		logAction(defaultAction);
	}

	public void logAction(@NonNull final AnalyticsAction action) {
		Log.i(TAG, action.name);
	}
}
