/*
 * Named app colours; ViewUtils.getColor resolves the package-private resource id.
 */
package util;

import com.jalladex.androidutils.R;

/**
 * Colors of the app, each a resource in res/values/colors.xml.
 */
public enum AppColor {
	ACCENT(R.color.accent),
	DEFAULT(R.color.default_color),
	DISABLED(R.color.disabled);

	final int resId;

	AppColor(final int resId) {
		this.resId = resId;
	}
}
