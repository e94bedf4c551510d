/*
 * Short names for view ids in the menu layouts; FABMenuOptionViewHolder finds the option icon and
 * title inside each row, and tests find the menu's parts by the others.
 */
package common;

import com.jalladex.androidutils.R;

/**
 * Ids of the views in the library's layouts.
 */
public final class ViewIds {
	public static final int overlay = R.id.fab_menu_overlay;
	public static final int content = R.id.fab_menu_content;
	public static final int optionsContainer = R.id.fab_menu_options_container;
	public static final int openButtonLabel = R.id.fab_menu_open_button_label;
	public static final int openButton = R.id.fab_menu_open_button;
	public static final int optionIcon = R.id.fab_menu_option_icon;
	public static final int optionTitle = R.id.fab_menu_option_title;

	private ViewIds() {
	}
}
