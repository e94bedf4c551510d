/*
 * Names one analytics action; ClickEvent writes this name to the Android log under the tag
 * Analytics.
 */
package analytics;

import androidx.annotation.NonNull;

/**
 * An action that a tap logs, known by its name.
 */
public class AnalyticsAction {
	@NonNull public final String name;

	public AnalyticsAction(@NonNull final String name) {
		this.name = name;
	}
}
