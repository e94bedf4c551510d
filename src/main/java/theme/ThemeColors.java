/*
 * Reads colours from a context's theme when called, so the result follows whatever theme that
 * context carries.
 */
package theme;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * Colors read from the context's theme.
 */
public final class ThemeColors {

	private ThemeColors() {
	}

	/**
	 * The theme's android:colorPrimary.
	 */
	@ColorInt
	public static int getMainColor(@NonNull final Context context) {
		final TypedValue value = new TypedValue();
		// Passing true resolves references, so data holds the final colour.
		context.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true);
		return value.data;
	}
}
