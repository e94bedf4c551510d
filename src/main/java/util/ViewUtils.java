/*
 * Stateless view helpers; the fade helpers change visibility and alpha directly and animate
 * through the view's own property animator.
 */
package util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Canvas sizes, dp to pixel conversion, app colors, backgrounds and visibility fades.
 */
public final class ViewUtils {

	private static final long fadeDurationMs = 300;

	private ViewUtils() {
	}

	public static int getWidth(@NonNull final Canvas canvas) {
		return canvas.getWidth();
	}

	public static int getHeight(@NonNull final Canvas canvas) {
		return canvas.getHeight();
	}

	/**
	 * Rounds to whole pixels: at density 1.5, 3 dp gives 4.5, which rounds to 5.
	 */
	public static int toPixels(@NonNull final Resources res, final int dp) {
		return Math.round(dp * res.getDisplayMetrics().density);
	}

	/**
	 * Keeps the fraction: 3 dp at density 1.5 stays 4.5.
	 */
	public static float dpToPx(@NonNull final Context context, final float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	public static int getColor(@NonNull final Context context, @NonNull final AppColor color) {
		return context.getColor(color.resId);
	}

	public static void setBackground(@NonNull final View view, @Nullable final Drawable drawable) {
		view.setBackground(drawable);
	}

	public static void animateVisibility(@NonNull final View view, final int visibility) {
		animateVisibilityThen(view, visibility, null);
	}

	/**
	 * Fades the view in or out, leaves it at the given visibility, then runs the runnable, if any. A
	 * later fade of the same view replaces this one, whose runnable then does not run.
	 */
	public static void animateVisibilityThen(@NonNull final View view, final int visibility, @Nullable final Runnable then) {
		// Any value other than VISIBLE, whether INVISIBLE or GONE, fades out and is applied only
		// at the end.
		final boolean show = visibility == View.VISIBLE;
		if (show) {
			// Resetting alpha only when hidden lets a show on a view that is already visible
			// continue from its current alpha instead of flashing to 0.
			if (view.getVisibility() != View.VISIBLE) {
				view.setAlpha(0f);
			}
			view.setVisibility(View.VISIBLE);
		}
		// During a fade-out the view keeps its old visibility, so it stays visible and touchable
		// until the end action sets the target.
		view.animate().alpha(show ? 1f : 0f).setDuration(fadeDurationMs).withEndAction(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(visibility);
				if (then != null) {
					then.run();
				}
			}
		});
	}
}
