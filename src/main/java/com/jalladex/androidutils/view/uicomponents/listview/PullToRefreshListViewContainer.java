/*
 * Takes over a downward drag that starts while its first child, a list, cannot scroll further up,
 * and stamps the time; all other touches go to FrameLayout's default handling.
 */
package com.jalladex.androidutils.view.uicomponents.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Container around a list that takes over a downward pull begun while the list shows its top, and
 * remembers when the last such pull began.
 */
public class PullToRefreshListViewContainer extends FrameLayout {

	private final int touchSlop;
	private float downY;
	private long lastPullToRefreshStartTime = 0;

	public PullToRefreshListViewContainer(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		// Every gesture begins with ACTION_DOWN, so downY is the reference for the moves that
		// follow.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop) {
			final View list = getChildAt(0);
			// canScrollVertically(-1) is false when the list shows its top; returning true takes
			// the gesture, and the list receives ACTION_CANCEL.
			if (list != null && !list.canScrollVertically(-1)) {
				lastPullToRefreshStartTime = System.currentTimeMillis();
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * System.currentTimeMillis at the start of the last pull, 0 before the first.
	 */
	public long getLastPullToRefreshStartTime() {
		return lastPullToRefreshStartTime;
	}
}
