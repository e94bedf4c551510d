/*
 * Checks that a press ripple from TouchRippleDrawable shows after a plain press and release but
 * not when a scroll of REAListView or RERecyclerView, or a pull the container takes over, comes
 * between them. Each test shows a 50-row list whose rows use the ripple background and compares
 * alpha at a pressed row's centre with alpha near its left edge.
 */
package app.ui.drawable;

import static com.jalladex.androidutils.view.uicomponents.ScrollListenersTest.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalladex.androidutils.view.uicomponents.ScrollPositionAdapter;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.androidutils.view.uicomponents.listview.REAListView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.RERecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RippleCancelTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * With these arguments the background draws nothing at rest, as TouchRippleDrawableTest shows,
	 * so any alpha comes from the press; the minimum height keeps rows big enough to press and
	 * draw.
	 */
	private static View rippleItem(View view) {
		TouchRippleDrawable.applyStyle(view, false, Color.RED, 0, null, null);
		view.setMinimumHeight(48);
		return view;
	}

	/** Shows the root, then presses and releases the list's second item: first alone, which draws
	 * a ripple, then around the scroll or pull, which draws none. */
	private void assertRippleOnlyWithout(View root, ViewGroup list, Runnable scroll) throws InterruptedException {
		activity.setContentView(root);
		// Runs the queued layout pass so the list has created its rows before getChildAt.
		ShadowLooper.idleMainLooper();
		View item = list.getChildAt(1);
		assertTrue(rippleAfter(item, () -> { }));
		assertFalse(rippleAfter(item, scroll));
	}

	/**
	 * A release ripple grows from the centre, so the centre is more than 30 alpha above a point 2
	 * pixels from the left edge; without a ripple the difference stays at 30 or less.
	 */
	private static boolean rippleAfter(View item, Runnable between) throws InterruptedException {
		item.setPressed(true);
		// Lets the press run a few milliseconds before the scroll or the release.
		Thread.sleep(5);
		between.run();
		item.setPressed(false);
		Bitmap b = TouchRippleDrawableTest.draw(item, item.getWidth(), item.getHeight());
		return Color.alpha(b.getPixel(item.getWidth() / 2, item.getHeight() / 2)) > Color.alpha(b.getPixel(2, item.getHeight() / 2)) + 30;
	}

	private ArrayAdapter<String> rippleAdapter() {
		// Fifty rows are more than the screen holds, so the list can actually scroll.
		String[] items = new String[50];
		Arrays.fill(items, "item");
		return new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items) {
			@Override public View getView(int position, View convertView, ViewGroup parent) {
				return rippleItem(super.getView(position, convertView, parent));
			}
		};
	}

	@Test
	public void scrollingListCancelsRipple() throws InterruptedException {
		final REAListView list = new REAListView(activity, null);
		final List<Integer> deltas = new ArrayList<>();
		// This goes to REAListView's forwarding slot; a non-empty delta list afterwards shows that
		// the forwarded callbacks still arrive.
		list.setOnScrollListener(new ScrollPositionAdapter() {
			@Override public void onScrollDelta(int direction) { deltas.add(direction); }
		});
		list.setAdapter(rippleAdapter());
		assertRippleOnlyWithout(list, list, () -> drag(list, 300, 250));
		assertFalse(deltas.isEmpty());
	}

	@Test
	public void pullAtTopCancelsRipple() throws InterruptedException {
		final PullToRefreshListViewContainer container = new PullToRefreshListViewContainer(activity, null);
		final REAListView list = new REAListView(activity, null);
		container.addView(list);
		list.setAdapter(rippleAdapter());
		// The list's scroll start time stays 0, so the list itself never scrolled; the ripple is
		// lost because the container took the gesture.
		assertRippleOnlyWithout(container, list, () -> drag(container, 100, 200));
		assertEquals(0, list.getLastScrollStartTime());
	}

	@Test
	public void scrollingRecyclerViewCancelsRipple() throws InterruptedException {
		final RERecyclerView recycler = new RERecyclerView(activity, null);
		// Without a layout manager a RecyclerView lays out no children.
		recycler.setLayoutManager(new LinearLayoutManager(activity));
		recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				// ViewHolder is abstract, hence the empty anonymous subclass.
				return new RecyclerView.ViewHolder(rippleItem(LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false))) { };
			}
			@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			}
			@Override public int getItemCount() {
				return 50;
			}
		});
		assertRippleOnlyWithout(recycler, recycler, () -> drag(recycler, 300, 250));
	}
}
