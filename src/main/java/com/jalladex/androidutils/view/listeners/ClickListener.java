/*
 * Base for click handlers that log analytics: onClick wraps each click in a fresh ClickEvent that
 * carries the listener's default action and passes it to the subclass's onClickImpl, which decides
 * whether to log and what.
 */
package com.jalladex.androidutils.view.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import analytics.AnalyticsAction;

/**
 * Click listener that hands each click a new ClickEvent, which can log the listener's default
 * action or another one.
 */
public abstract class ClickListener implements View.OnClickListener {

	@NonNull private final AnalyticsAction defaultAction;

	public ClickListener(@NonNull final AnalyticsAction defaultAction) {
		this.defaultAction = defaultAction;
	}

	/**
	 * Final so subclasses cannot skip creating the event; they override onClickImpl instead.
	 */
	@Override
	public final void onClick(final View v) {
		onClickImpl(v, new ClickEvent(defaultAction));
	}

	public abstract void onClickImpl(View v, @NonNull ClickEvent clickEvent);
}
