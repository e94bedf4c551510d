/*
 * Uses the list's single scroll listener slot for itself: the constructor installs an internal
 * listener that stamps every non-idle scroll state and then forwards both callbacks to the app's
 * listener, which the overridden setter only stores.
 */
package com.jalladex.androidutils.view.uicomponents.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that remembers when it last started scrolling. A listener set with setOnScrollListener
 * still gets every call.
 */
public class REAListView extends ListView {

	private long lastScrollStartTime = 0;
	private OnScrollListener onScrollListener;

	public REAListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// Calls the superclass setter directly, because the overridden setter would only store the
		// listener and never register it.
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(final AbsListView view, final int scrollState) {
				// Touch scrolling and flinging are both non-idle, so each one stamps a start.
				if (scrollState != SCROLL_STATE_IDLE) {
					lastScrollStartTime = System.currentTimeMillis();
				}
				if (onScrollListener != null) {
					onScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
				if (onScrollListener != null) {
					onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	/**
	 * Setting another listener, or null, never removes the internal one, so timing keeps working.
	 */
	@Override
	public void setOnScrollListener(final OnScrollListener l) {
		onScrollListener = l;
	}

	/**
	 * System.currentTimeMillis at the last start of a scroll, 0 before the first.
	 */
	public long getLastScrollStartTime() {
		return lastScrollStartTime;
	}
}
