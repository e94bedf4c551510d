/*
 * Stamps the time whenever RecyclerView reports a scroll state other than idle, through its
 * onScrollStateChanged hook; registered scroll listeners are left alone.
 */
package com.jalladex.androidutils.view.uicomponents.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that remembers when it last started scrolling.
 */
public class RERecyclerView extends RecyclerView {

	private long lastScrollStartTime = 0;

	public RERecyclerView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onScrollStateChanged(final int state) {
		super.onScrollStateChanged(state);
		// Dragging and settling both count, so a fling that follows a drag stamps again.
		if (state != SCROLL_STATE_IDLE) {
			lastScrollStartTime = System.currentTimeMillis();
		}
	}

	/**
	 * System.currentTimeMillis at the last start of a scroll, 0 before the first.
	 */
	public long getLastScrollStartTime() {
		return lastScrollStartTime;
	}
}
