/*
 * Reduces list scroll callbacks to a direction while a scroll is running, or to a pixel offset
 * when the list is idle at its first item. Both listener callbacks feed dispatchScroll, which
 * compares the top child's position and the first visible index with the values kept from the
 * previous call.
 */
package com.jalladex.androidutils.view.uicomponents;

import android.view.View;
import android.widget.AbsListView;

public abstract class ScrollDirectionListener implements AbsListView.OnScrollListener {

	private boolean scrolling            = false;
	private int firstVisiblePosition = 0;
	private int lastTop = 0;

	private void dispatchScroll(final AbsListView view, final int firstVisibleItem) {
		final View topChild = view.getChildAt(0);
		// An empty list has no child to measure, so nothing is reported and the stored values stay
		// as they are.
		if (topChild == null) {
			return;
		}
		final int topDelta = topChild.getTop() - lastTop;
		final int delta = firstVisibleItem - firstVisiblePosition;
		firstVisiblePosition = firstVisibleItem;

		final int top = topChild.getTop();
		lastTop = top;
		if (scrolling) {
			// A change of index wins and gives +1 or -1; otherwise the pixel shift is negated. For
			// example, top going from -10 to -30 gives 20.
			onScrollDelta(delta != 0 ? delta > 0 ? 1 : -1 : -topDelta);
		}
		else if (firstVisiblePosition == 0) {
			onScrollPosition(-top);
		}
	}

	public abstract void onScrollDelta(int direction);

	public abstract void onScrollPosition(int positionFromTop);

	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
		dispatchScroll(view, firstVisibleItem);
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
		scrolling = scrollState != SCROLL_STATE_IDLE;

		if (scrollState == SCROLL_STATE_IDLE) {
			dispatchScroll(view, view.getFirstVisiblePosition());
		}

	}
}
