/*
 * Data for one menu option: icon and title resources, an id, a click action and an analytics
 * action. It also holds a mutable callback that the overlay sets to close the menu.
 */
package com.jalladex.androidutils.view.uicomponents.fabmenuoverlay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.AnalyticsAction;

public class FABMenuOption {
	public final int iconResId;
	public final int titleResId;

	public final int id;

	@NonNull public final Runnable clickAction;

	public Runnable    callback;
	@NonNull public final AnalyticsAction analyticsAction;

	public FABMenuOption(final int iconResId, final int titleResId, final int id, @NonNull final Runnable clickAction, @NonNull final AnalyticsAction analyticsAction) {
		this.iconResId = iconResId;
		this.titleResId = titleResId;
		this.id = id;
		this.clickAction = clickAction;
		this.analyticsAction = analyticsAction;
	}

	/**
	 * Package-private; AbstractFABMenuOverlay.setOptions sets it to its close runnable.
	 */
	void setCallback(@Nullable final Runnable callback) {
		this.callback = callback;
	}
}
