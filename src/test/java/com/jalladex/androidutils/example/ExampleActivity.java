/*
 * Builds a screen in code, a centred message under an ExampleMenuOverlay, then gives the overlay
 * two options whose actions change the message. The overlay subclass supplies the analytics
 * actions for opening and closing, the open and close content descriptions and the open button's
 * icon; ExampleActivityTest drives this screen.
 */
package com.jalladex.androidutils.example;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;

import analytics.AnalyticsAction;

import com.jalladex.androidutils.view.uicomponents.fabmenuoverlay.AbstractFABMenuOverlay;
import com.jalladex.androidutils.view.uicomponents.fabmenuoverlay.FABMenuOption;

/**
 * The library's example: a screen with a floating-button menu of two options, as an app would
 * write it.
 */
public class ExampleActivity extends Activity {

	/**
	 * Used as the option rows' view ids, so a row can be found with findViewById.
	 */
	public static final int SEARCH_OPTION_ID = 1;
	public static final int EDIT_OPTION_ID = 2;

	/**
	 * Package-private so the test can read the message text and the menu state.
	 */
	TextView message;
	ExampleMenuOverlay menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		message = new TextView(this);
		message.setGravity(Gravity.CENTER);
		message.setText(android.R.string.untitled);
		// The message is added first, so the overlay, added later, draws above it.
		root.addView(message);
		menu = new ExampleMenuOverlay(this, null);
		root.addView(menu);
		setContentView(root);

		// Options are set after setContentView; an overlay used before setOptions throws "Menu not
		// initialized", as the test checks.
		menu.setOptions(this, Arrays.asList(
				new FABMenuOption(android.R.drawable.ic_menu_search, android.R.string.search_go, SEARCH_OPTION_ID,
						() -> message.setText(android.R.string.search_go), new AnalyticsAction("menu_search")),
				new FABMenuOption(android.R.drawable.ic_menu_edit, android.R.string.copy, EDIT_OPTION_ID,
						() -> message.setText(android.R.string.copy), new AnalyticsAction("menu_copy"))));
	}

	/** The app's own overlay: its actions, texts and button icon. */
	public static class ExampleMenuOverlay extends AbstractFABMenuOverlay {
		public ExampleMenuOverlay(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/**
		 * Each call returns a new action; only the name counts, and the test reads it back from
		 * the log.
		 */
		@Override protected AnalyticsAction getAnalyticsAppActionCloseButton() { return new AnalyticsAction("menu_close_button"); }
		@Override protected AnalyticsAction getAnalyticsAppActionCloseClickOutside() { return new AnalyticsAction("menu_close_outside"); }
		@Override protected AnalyticsAction getAnalyticsAppActionOpenButton() { return new AnalyticsAction("menu_open"); }
		/**
		 * The close text is the button label's description while the menu is open, the open text
		 * while it is closed.
		 */
		@Override protected int getContentDescriptionCloseTextResId() { return android.R.string.cancel; }
		@Override protected int getContentDescriptionOpenTextResId() { return android.R.string.ok; }
		@Override protected int getOpenButtonDrawableResId() { return android.R.drawable.ic_input_add; }
	}
}
