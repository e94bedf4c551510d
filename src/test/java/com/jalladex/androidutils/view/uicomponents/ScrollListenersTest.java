/*
 * Robolectric tests that attach a scroll listener to a 50-row ListView, drag it with synthetic
 * touch events and check the recorded callbacks. Each listener callback appends a string to
 * reports, which the test then inspects; drag idles the main looper so those callbacks have run
 * before any assertion.
 */
package com.jalladex.androidutils.view.uicomponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScrollListenersTest {

	/**
	 * Holds listener callbacks as "delta n" or "position n" strings in arrival order; JUnit makes
	 * a new instance per test, so it starts empty each time.
	 */
	private final List<String> reports = new ArrayList<>();

	private static ListView showList(ListView list) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> items = new ArrayList<>();
		for (int i = 0; i < 50; i++) {
			items.add("item " + i);
		}
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
		activity.setContentView(list);
		// Runs pending main-looper work so the list is laid out and has child views before the
		// caller drags it or reads them.
		ShadowLooper.idleMainLooper();
		return list;
	}

	/** A slow drag by the finger from fromY to toY, in 10 px steps, released without a fling. */
	public static void drag(android.view.View view, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		int step = toY > fromY ? 10 : -10;
		// Stops one step past toY so the last move lands exactly on toY, e.g. 300 to 250 gives
		// moves at 290, 280, 270, 260, 250; the distance must be a multiple of 10 for that to
		// happen.
		for (int y = fromY + step; y != toY + step; y += step) {
			t += 50;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		// The release comes 1000 ms after the last move, so the measured velocity is near zero and
		// no fling follows.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, toY, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void directionListenerReportsPixelDeltasThenPositionAtRestOnFirstItem() {
		ListView list = new ListView(Robolectric.buildActivity(Activity.class).get());
		list.setOnScrollListener(new ScrollDirectionListener() {
			@Override public void onScrollDelta(int direction) { reports.add("delta " + direction); }
			@Override public void onScrollPosition(int positionFromTop) { reports.add("position " + positionFromTop); }
		});
		showList(list);
		// Drops callbacks from the initial layout so only the drag's reports remain.
		reports.clear();

		drag(list, 300, 250);
		int top = list.getChildAt(0).getTop();
		assertEquals(0, list.getFirstVisiblePosition());
		assertTrue(top < 0);
		// The last report must be the position, equal to how far the first row's top sits above
		// the list top; every earlier report is a delta, and their sum must match that same
		// distance.
		assertEquals("position " + -top, reports.remove(reports.size() - 1));
		int sum = 0;
		for (String report : reports) {
			sum += Integer.parseInt(report.substring("delta ".length()));
		}
		assertEquals(-top, sum);
	}

	@Test
	public void positionAdapterReportsOneStepPerItemPassedEachWay() {
		ListView list = new ListView(Robolectric.buildActivity(Activity.class).get());
		list.setOnScrollListener(new ScrollPositionAdapter() {
			@Override public void onScrollDelta(int direction) { reports.add("delta " + direction); }
		});
		showList(list);

		// Dragging up 300 px passes several rows, so a forward step of 1 is expected and the first
		// visible row moves past 0.
		drag(list, 400, 100);
		assertTrue(reports.toString(), reports.contains("delta 1"));
		assertTrue(list.getFirstVisiblePosition() > 0);
		reports.clear();
		// Dragging back down must report backward steps, including both -1 and -10.
		drag(list, 100, 300);
		assertTrue(reports.toString(), reports.contains("delta -1"));
		assertTrue(reports.toString(), reports.contains("delta -10"));
	}
}
