/*
 * Short names for the floating-button menu's overlay layout and its per-option row layout.
 */
package common;

import com.jalladex.androidutils.R;

/**
 * Layouts of the library, in res/layout.
 */
public final class LayoutIds {
	public static final int fabMenuOverlay = R.layout.fab_menu_overlay;
	public static final int fabMenuOption = R.layout.fab_menu_option;

	private LayoutIds() {
	}
}
