/*
 * Thin wrapper for setting a text view's content description; null clears it.
 */
package ui;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Helpers for text views.
 */
public final class TextViewUtils {

	private TextViewUtils() {
	}

	public static void setContentDescription(@NonNull final TextView textView, @Nullable final String contentDescription) {
		textView.setContentDescription(contentDescription);
	}
}
