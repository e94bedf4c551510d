/*
 * Drives ExampleActivity under Robolectric: taps the menu button, the overlay and an option, and
 * checks visibility, the button's content description, the logged analytics name and the icon's
 * rotation. It also checks that setOptions builds and replaces the option column and that a menu
 * used before setOptions throws.
 */
package com.jalladex.androidutils.example;

import static com.jalladex.androidutils.view.uicomponents.ScaledBackgroundViewsTest.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import analytics.AnalyticsAction;
import common.ViewIds;

import com.jalladex.androidutils.view.uicomponents.fabmenuoverlay.FABMenuOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Runs the example; with the menu open it saves the screen as target/example.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleActivityTest {

	/**
	 * Fields are set per test instance after the activity is built and set up, so the views
	 * already exist.
	 */
	private final ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
	private final View button = activity.findViewById(ViewIds.openButtonLabel);
	private final View content = activity.findViewById(ViewIds.content);
	private final ViewGroup options = activity.findViewById(ViewIds.optionsContainer);

	/**
	 * More than half opaque counts as ink, which ignores antialiased edges.
	 */
	private static boolean inked(Bitmap bitmap, int x, int y) {
		return Color.alpha(bitmap.getPixel(x, y)) > 128;
	}

	/**
	 * Advancing the main looper by a second lets the 300 ms fades finish and their end actions set
	 * visibility.
	 */
	private void tap(View view) {
		view.performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/**
	 * ClickEvent logs under the tag Analytics, so the newest entry is the last action; with no
	 * entries, get throws an index error.
	 */
	private String lastLogged() {
		return ShadowLog.getLogsForTag("Analytics").get(ShadowLog.getLogsForTag("Analytics").size() - 1).msg;
	}

	private void assertOpen(boolean open) {
		// Open shows the overlay and content; closed leaves content and options INVISIBLE but the
		// overlay GONE.
		int shown = open ? View.VISIBLE : View.INVISIBLE;
		assertEquals(open, activity.menu.isMenuOpen());
		assertEquals(open ? View.VISIBLE : View.GONE, activity.findViewById(ViewIds.overlay).getVisibility());
		assertEquals(shown, content.getVisibility());
		for (int i = 0; i < options.getChildCount(); i++) {
			assertEquals(shown, options.getChildAt(i).getVisibility());
		}
		assertEquals(activity.getString(open ? android.R.string.cancel : android.R.string.ok), button.getContentDescription());
	}

	@Test
	public void buttonOpensMenuAndButtonOverlayOrOptionCloseIt() throws Exception {
		View openButton = activity.findViewById(ViewIds.openButton);
		Bitmap closedIcon = draw(openButton);
		tap(button);
		assertOpen(true);
		assertEquals("menu_open", lastLogged());
		// Turned by 135 degrees, the plus is an X: its vertical arm now lies on a diagonal.
		Bitmap openIcon = draw(openButton);
		// c serves as both coordinates of the centre; 6 pixels above it lies on the plus's
		// vertical arm, and 6 up and 6 left lies on the diagonal the arm reaches after turning.
		int c = openButton.getWidth() / 2;
		assertTrue(inked(closedIcon, c, c - 6) && !inked(closedIcon, c - 6, c - 6));
		assertTrue(inked(openIcon, c - 6, c - 6) && !inked(openIcon, c, c - 6));
		Bitmap screen = draw(activity.getWindow().getDecorView());
		// The path is relative to the working directory; if the target folder is missing, the
		// stream throws.
		try (FileOutputStream out = new FileOutputStream("target/example.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		// Clicked without idling: the close is logged at once, but content stays VISIBLE until the
		// fade's end action runs.
		button.performClick();
		assertEquals("menu_close_button", lastLogged());
		assertEquals(View.VISIBLE, content.getVisibility());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertOpen(false);
		// Once closed, the icon matches its closed look pixel for pixel.
		assertTrue(draw(openButton).sameAs(closedIcon));

		tap(button);
		tap(activity.findViewById(ViewIds.overlay));
		assertOpen(false);
		assertEquals("menu_close_outside", lastLogged());

		tap(button);
		tap(activity.findViewById(ExampleActivity.EDIT_OPTION_ID));
		assertOpen(false);
		assertEquals("menu_copy", lastLogged());
		assertEquals(activity.getString(android.R.string.copy), activity.message.getText().toString());
	}

	@Test
	public void setOptionsBuildsColumnWithSpacersAndReplacesIt() {
		// Two options give four children, with the rows at indexes 1 and 2 between two other
		// views, so the count is options plus two.
		assertEquals(4, options.getChildCount());
		TextView title = options.getChildAt(1).findViewById(ViewIds.optionTitle);
		assertEquals(ExampleActivity.SEARCH_OPTION_ID, options.getChildAt(1).getId());
		assertEquals(activity.getString(android.R.string.search_go), title.getText().toString());
		assertEquals(ExampleActivity.EDIT_OPTION_ID, options.getChildAt(2).getId());

		activity.menu.setOptions(activity, Collections.singletonList(new FABMenuOption(android.R.drawable.ic_menu_delete,
				android.R.string.cut, 3, () -> { }, new AnalyticsAction("menu_cut"))));
		// One option now gives three children, so setOptions replaces the old rows instead of
		// adding to them.
		assertEquals(3, options.getChildCount());
		assertEquals(3, options.getChildAt(1).getId());
		tap(button);
		assertOpen(true);
	}

	@Test
	public void menuUsedBeforeSetOptionsThrows() {
		RuntimeException e = assertThrows(RuntimeException.class, () -> new ExampleActivity.ExampleMenuOverlay(activity, null).closeMenu());
		assertTrue(e.getMessage().contains("Menu not initialized"));
	}
}
