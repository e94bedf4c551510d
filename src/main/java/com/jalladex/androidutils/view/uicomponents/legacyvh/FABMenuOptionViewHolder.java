/*
 * Fills a new or reused row view for one floating-button menu option and wires its tap through a
 * ClickListener: the option's action runs, then its callback, then its analytics action is logged.
 */
package com.jalladex.androidutils.view.uicomponents.legacyvh;

import common.LayoutIds;
import common.ViewIds;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.listeners.ClickEvent;
import com.jalladex.androidutils.view.listeners.ClickListener;
import com.jalladex.androidutils.view.uicomponents.fabmenuoverlay.FABMenuOption;

/**
 * Builds the row that shows one menu option.
 */
public final class FABMenuOptionViewHolder {

	private FABMenuOptionViewHolder() {
	}

	/**
	 * Reuses convertView when given. A tap runs the option's action, then its callback, and logs
	 * its analytics action.
	 */
	@NonNull
	public static View getViewHolderRootView(@NonNull final Activity activity, @Nullable final ViewGroup parent, @Nullable final View convertView, @NonNull final FABMenuOption option) {
		// With attachToRoot false, parent only supplies layout params, and the caller adds the row
		// itself.
		final View root = convertView != null ? convertView : activity.getLayoutInflater().inflate(LayoutIds.fabMenuOption, parent, false);
		// The row takes the option's id, so findViewById on the screen can find it, as the example
		// test does with its edit option.
		root.setId(option.id);
		((ImageView) root.findViewById(ViewIds.optionIcon)).setImageResource(option.iconResId);
		((TextView) root.findViewById(ViewIds.optionTitle)).setText(option.titleResId);
		root.setOnClickListener(new ClickListener(option.analyticsAction) {
			@Override public void onClickImpl(final View v, @NonNull final ClickEvent clickEvent) {
				// Logging comes last, so if the action or the callback throws, nothing is logged
				// for that tap.
				option.clickAction.run();
				option.callback.run();
				clickEvent.logDefaultAction();
			}
		});
		return root;
	}
}
