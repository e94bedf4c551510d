/*
 * Draws a view's background: a rounded rectangle with an optional fill and border, a pressed
 * overlay, and a ripple circle that grows from the touch point after release. The static apply
 * methods reuse the view's current TouchRippleDrawable or create one, set its radius, colors and
 * stroke, and install it as the background. onStateChange stamps press and release times from the
 * drawable state. draw turns those times and the current clock into overlay and ripple alpha and
 * size, and calls invalidateSelf while either is still animating. The touch point comes from an
 * optional touch listener; without it the ripple starts at the centre.
 */
package app.ui.drawable;

import util.AppColor;
import util.ViewUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.androidutils.view.uicomponents.listview.REAListView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.RERecyclerView;

@SuppressWarnings("null")
public class TouchRippleDrawable extends Drawable {
	
	private final Paint paint;
	
	@NonNull
	private final View view;
	
	private float cornerRadius;
	private int color;
	private float strokeWidth;
	private int strokeColor;
	
	private int rippleColor;
	/**
	 * Ripple alpha at the moment of release, as a 0..1 fraction; it fades linearly to zero over
	 * 300 ms.
	 */
	private float rippleAlpha;
	
	/**
	 * Overlay alpha at full press: 0.15 * 255 gives 38.
	 */
	private static final float pressedAlpha = 0.15f;
	
	private float startRadius;
	private float endRadius;
	
	/**
	 * -1 in touchX means no touch was recorded, and the ripple then starts at the canvas centre.
	 */
	private float touchX;
	private float touchY;
	
	/**
	 * Milliseconds from System.currentTimeMillis, or -1 for none; releaseTime at or after
	 * pressStartTime means released.
	 */
	private long pressStartTime;
	private long releaseTime;
	
	private boolean enabled;
	/**
	 * Remembers the last press state so timestamps are only written on press or release
	 * transitions, not on every state change.
	 */
	private boolean pressed = false;
	
	private TouchRippleDrawable(@NonNull View view, boolean trackTouch) {
		color = Color.GRAY;
		strokeWidth = 0;
		strokeColor = Color.DKGRAY;
		rippleColor = Color.WHITE;
		rippleAlpha = 0.3f;
		
		startRadius = 0;
		endRadius = 0;
		
		touchX = -1;
		touchY = -1;
		
		pressStartTime = -1;
		releaseTime = -1;
		
		enabled = false;
		
		paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// The view must be assigned before the dp setters below, because they read its context.
		this.view = view;
		
		setCornerRadius(4);
		
		setStartRadius(24);
		setEndRadius(96);
		
		// The listener returns false, so the view still handles the event and the press state
		// still reaches onStateChange.
		if (trackTouch) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					setTouchPosition(event.getX(), event.getY());
					return false;
				}
			});
		}
	}
	
	/**
	 * A color of 0, which equals Color.TRANSPARENT, is replaced by the theme's main color, so a
	 * transparent fill or stroke cannot be requested through this path.
	 */
	private static int resolveColor(@NonNull View view, int color) {
		if (color == 0) {
			return theme.ThemeColors.getMainColor(view.getContext());
		} else {
			return color;
		}
	}

	public static TouchRippleDrawable applyAccentColor(View view) {
		return applyColor(view, ViewUtils.getColor(view.getContext(), AppColor.ACCENT));
	}
	public static TouchRippleDrawable applyDefaultColor(View view) {
		return applyColor(view, ViewUtils.getColor(view.getContext(), AppColor.DEFAULT));
	}
	
	@NonNull
	private static TouchRippleDrawable applyColor(View view, int color) {
		// An existing drawable keeps its touch listener; this call only configures it, and a new
		// one does not track touches.
		TouchRippleDrawable d = getOrCreate(view, false);
		d.setCornerRadius(24);
		d.setColor(color);
		d.setStrokeWidth(0);
		d.setStrokeColor(Color.TRANSPARENT);
		d.setRippleColor(Color.WHITE);
		
		ViewUtils.setBackground(view, d);
		return d;
	}

	@SuppressWarnings("unused")
	public static TouchRippleDrawable applyFilled(View view) {
		TouchRippleDrawable d = getOrCreate(view, false);
		d.setCornerRadius(24);
		d.setColor(Color.TRANSPARENT);
		d.setStrokeWidth(1);
		d.setStrokeColor(ViewUtils.getColor(view.getContext(), AppColor.ACCENT));
		d.setRippleColor(Color.DKGRAY);
		
		ViewUtils.setBackground(view, d);
		return d;
	}
	
	@SuppressWarnings("NonNullField")
	@NonNull
	public static TouchRippleDrawable applyCustomRipple(@NonNull View view, boolean trackTouch, 
			@Nullable Integer stateBackgroundColor, @Nullable Integer strokeColor) {
		
		return applyStyle(view, trackTouch, Color.DKGRAY, 24, stateBackgroundColor, strokeColor);
	}
	@SuppressWarnings("unused")
	@NonNull
	public static TouchRippleDrawable applyDefaultWithColor(@NonNull View view, boolean trackTouch, @Nullable Integer stateBackgroundColor) {
		return applyNoRadius(view, trackTouch, stateBackgroundColor, null);
	}
	@NonNull
	public static TouchRippleDrawable applyDefault(@NonNull View view, boolean trackTouch) {
		return applyDefaultWithColor(view, trackTouch, null);
	}
	
	@SuppressWarnings("unused")
	@NonNull
	public static TouchRippleDrawable applyBorderless(@NonNull View view, boolean trackTouch, 
			@Nullable Integer stateBackgroundColor, @Nullable Integer strokeColor) {
		
		return applyStyle(view, trackTouch, Color.WHITE, 24, stateBackgroundColor, strokeColor);
	}
	@NonNull
	public static TouchRippleDrawable applyNoRadius(@NonNull View view, boolean trackTouch, 
			@Nullable Integer stateBackgroundColor, @Nullable Integer strokeColor) {
		
		return applyStyle(view, trackTouch, Color.WHITE, null, stateBackgroundColor, strokeColor);
	}
	@SuppressWarnings("unused")
	@NonNull
	public static TouchRippleDrawable applyAccent(@NonNull View view, boolean trackTouch,
			@Nullable Integer stateBackgroundColor, @Nullable Integer strokeColor) {
		
		return applyStyle(view, trackTouch, Color.DKGRAY, null, stateBackgroundColor, strokeColor);
	}
	@SuppressWarnings("unused")
	@NonNull
	public static TouchRippleDrawable applyOutlined(@NonNull View view, boolean trackTouch,
			@Nullable Integer stateBackgroundColor, @Nullable Integer strokeColor) {
		return applyStyle(view, trackTouch, Color.DKGRAY, 0, stateBackgroundColor, strokeColor);
	}
	
	/**
	 * The public apply variants funnel here and differ only in ripple color and corner radius. A
	 * null cornerRadius keeps the current radius: 4 dp on a new drawable, or whatever a reused one
	 * already had.
	 */
	@NonNull
	public static TouchRippleDrawable applyStyle(@NonNull View view, boolean trackTouch, int rippleColor,
			@Nullable Integer cornerRadius, @Nullable Integer stateBackgroundColor, @Nullable Integer strokeColor) {
		
		TouchRippleDrawable d = getOrCreate(view, trackTouch);
		if (cornerRadius != null) {
			d.setCornerRadius(cornerRadius);
		}
		// Null draws no fill or no border.
		d.setColor(stateBackgroundColor == null ? Color.TRANSPARENT : resolveColor(view, stateBackgroundColor));
		// Any stroke color gives a 1 dp border.
		d.setStrokeWidth(strokeColor == null ? 0 : 1);
		d.setStrokeColor(strokeColor == null ? Color.TRANSPARENT : resolveColor(view, strokeColor));
		d.setRippleColor(rippleColor);
		
		ViewUtils.setBackground(view, d);
		return d;
	}
	@NonNull
	public static TouchRippleDrawable applyWithStroke(@NonNull View view, boolean trackTouch, 
			@Nullable Integer stateBackgroundColor, @Nullable Integer strokeColor) {
		
		return applyStyle(view, trackTouch, Color.WHITE, 0, stateBackgroundColor, strokeColor);
	}
	
	@NonNull
	public static TouchRippleDrawable applyClear(@NonNull View view) {
		return applyClearWithState(view, true);
	}
	@NonNull
	public static TouchRippleDrawable applyClearWithState(@NonNull View view, boolean stateChangeEffect) {
		TouchRippleDrawable d = getOrCreate(view, stateChangeEffect);
		d.setCornerRadius(0);
		d.setColor(Color.TRANSPARENT);
		d.setStrokeWidth(0);
		d.setStrokeColor(Color.TRANSPARENT);
		d.setRippleColor(Color.WHITE);
		
		ViewUtils.setBackground(view, d);
		return d;
	}
	
	@NonNull
	public static TouchRippleDrawable applyNone(@NonNull View view) {
		return applyPreset(false, false, view.getContext(), view, true, null);
	}
	@NonNull
	public static TouchRippleDrawable applyPlain(@NonNull View view) {
		return applyPlainWithColor(view, null);
	}
	@NonNull
	public static TouchRippleDrawable applyPlainWithColor(@NonNull View view, @Nullable Integer stateBackgroundColor) {
		return applyPreset(false, true, view.getContext(), view, true, stateBackgroundColor);
	}
	@SuppressWarnings("unused")
	@NonNull
	public static TouchRippleDrawable applyHighlightDefault(@NonNull View view) {
		return applyHighlightWithState(view, true);
	}
	@NonNull
	public static TouchRippleDrawable applyHighlightWithState(@NonNull View view, boolean stateChangeEffect) {
		return applyPreset(true, false, view.getContext(), view, stateChangeEffect, null);
	}
	@NonNull
	public static TouchRippleDrawable applyHighlight(@NonNull View view) {
		return applyPreset(true, true, view.getContext(), view, true, null);
	}
	
	@NonNull
	private static TouchRippleDrawable applyPreset(boolean highlightBackground, boolean plainStroke, @NonNull Context context, @NonNull View view, boolean stateChangeEffect, @Nullable Integer plainStrokeColor) {
		TouchRippleDrawable d = getOrCreate(view, stateChangeEffect);
		if (highlightBackground) {
			d.setCornerRadius(0);
		}
		d.setColor(Color.TRANSPARENT);
		
		if (plainStroke) {
			d.setStrokeWidth(1);
			d.setStrokeColor(plainStrokeColor == null ? 0xFF777777 : plainStrokeColor);
		} else {
			d.setStrokeWidth(0);
			d.setStrokeColor(Color.TRANSPARENT);
		}
		d.setRippleColor(Color.DKGRAY);
		
		ViewUtils.setBackground(view, d);
		return d;
	}
	/**
	 * trackTouch matters only when a new drawable is built. A reused one keeps all settings the
	 * caller does not overwrite.
	 */
	private static TouchRippleDrawable getOrCreate(@NonNull View view, boolean trackTouch) {
		Drawable d = view.getBackground();
		if (d instanceof TouchRippleDrawable) {
			return (TouchRippleDrawable)d;
		} else {
			return new TouchRippleDrawable(view, trackTouch);
		}
	}
	
	/**
	 * Skipped when the stroke is transparent, whatever its width.
	 */
	private void drawBorder(Canvas canvas, float radius) {
		if (strokeColor == Color.TRANSPARENT) {
			return;
		}
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(strokeColor);
		paint.setStrokeWidth(strokeWidth);
		int width = ViewUtils.getWidth(canvas);
		int height = ViewUtils.getHeight(canvas);
		// Inset by half the stroke so the whole line stays inside the canvas: a 2 px stroke on
		// 100x40 uses the rect (1, 1, 99, 39).
		canvas.drawRoundRect(new RectF(strokeWidth/2, strokeWidth/2, width - strokeWidth/2, height - strokeWidth/2), radius, radius, paint);
	}
	
	private void drawBackground(Canvas canvas, float radius) {
		if (color == Color.TRANSPARENT) {
			return;
		}
		paint.setStyle(Paint.Style.FILL);
		// Falls back to the app's disabled color whenever the last state change did not include
		// state_enabled.
		paint.setColor(enabled ? color : ViewUtils.getColor(view.getContext(), AppColor.DISABLED));
		int width = ViewUtils.getWidth(canvas);
		int height = ViewUtils.getHeight(canvas);
		canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
	}
	
	/**
	 * Returns true when another frame is needed. While the view is held it returns true on every
	 * call, even once the overlay is fully in, so redraws continue until release.
	 */
	private boolean drawStateOverlay(Canvas canvas, float radius) {
		if (pressStartTime == -1 || rippleColor == Color.TRANSPARENT) {
			return false;
		}
		long time = System.currentTimeMillis();
		if (releaseTime > time || pressStartTime > time) {//timestamps in the future: reset them
			releaseTime = -1;
			pressStartTime = -1;
			// A redraw is still requested so the cleared state is painted.
			return true;
		}
		
		paint.setStyle(Paint.Style.FILL);
		
		Float overlayRatio = null;
		if (releaseTime >= pressStartTime) {//released
			long elapsedTime = time - releaseTime;
			if (elapsedTime < 300) {
				// 150 ms after release gives ratio 0.5 and alpha (int)(0.5 * 0.15 * 255) = 19. The
				// 300 ms window is shared with the ripple below.
				overlayRatio = 1.0f - ((float)elapsedTime)/300;
			}
		} else {//pressed
			// Fades in over 300 ms while held and stays at 1 after that: held for 600 ms gives
			// alpha 38.
			overlayRatio = Math.min(1.0f, ((float)(time - pressStartTime))/300);
		}
		if (overlayRatio == null) {
			return false;
		}
		paint.setColor(rippleColor);
		paint.setAlpha((int)((overlayRatio*pressedAlpha)*255));
		int width = ViewUtils.getWidth(canvas);
		int height = ViewUtils.getHeight(canvas);
		canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
		return true;
	}
	
	/**
	 * Draws only in the 300 ms after a release whose press was not followed by a scroll or
	 * pull-to-refresh in an enclosing list.
	 */
	private boolean drawRipple(Canvas canvas) {
		// A touch point outside the bounds, such as a finger released after sliding off,
		// suppresses the ripple.
		if (!isInside(canvas, getCenterX(canvas), getCenterY(canvas))) {
			return false;
		}
		
		if (releaseTime == -1 || pressStartTime == -1) {
			return false;
		}
		if (releaseTime < pressStartTime) {//pressed
			return false;
		} else if (rippleColor == Color.TRANSPARENT) {
			return false;
		}
		
		//cancel ripple if a pull-to-refresh or a scroll started after the press
		if (findLastPullToRefreshTime(view) > pressStartTime) {
			return false;
		}
		if (findLastScrollTime(view) > pressStartTime) {
			return false;
		}
		
		//released
		long elapsedTime = System.currentTimeMillis() - releaseTime;
		// Past 300 ms it returns false, which lets draw stop calling invalidateSelf.
		if (elapsedTime > 300) {
			return false;
		}
		float ratio = ((float)elapsedTime)/300;
		// With a 24 dp start and a 96 dp end, 150 ms after release gives a 60 dp radius and alpha
		// (int)(0.5 * 0.3 * 255) = 38.
		float radius = startRadius + (endRadius - startRadius)*ratio;
		
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(rippleColor);
		paint.setAlpha((int)((1 - ratio)*rippleAlpha*255));
		
		canvas.drawCircle(getCenterX(canvas), getCenterY(canvas), radius, paint);
		return true;
	}
	
	public float getCenterX(Canvas canvas) {
		int viewWidth = ViewUtils.getWidth(canvas);
		// The integer division floors the centre: a width of 101 gives 50.
		return (touchX == -1) ? viewWidth / 2 : touchX;
	}
	public float getCenterY(Canvas canvas) {
		//touch coordinates are always set together, so touchX tells whether a touch was recorded
		if (touchX == -1) {
			return ViewUtils.getHeight(canvas) / 2;
		}
		return touchY;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
	}

	@SuppressWarnings("SameParameterValue")
	public void setStrokeWidth(float strokeWidth) {
		// Callers pass dp; the value is stored in pixels.
		this.strokeWidth = ViewUtils.dpToPx(view.getContext(), strokeWidth);
	}

	@SuppressWarnings("SameParameterValue")
	public void setCornerRadius(int cornerRadius) {
		this.cornerRadius = ViewUtils.dpToPx(view.getContext(), cornerRadius);
	}

	public void setTouchPosition(float x, float y) {
		this.touchX = x;
		this.touchY = y;
	}

	public void setRippleColor(int rippleColor) {
		this.rippleColor = rippleColor;
	}

	@SuppressWarnings("SameParameterValue")
	public void setRippleAlpha(float rippleAlpha) {
		this.rippleAlpha = rippleAlpha;
	}

	public void setEndRadius(int endRadius) {
		this.endRadius = ViewUtils.dpToPx(view.getContext(), endRadius);
	}

	public void setStartRadius(int startRadius) {
		this.startRadius = ViewUtils.dpToPx(view.getContext(), startRadius);
	}
	
	/**
	 * Both timestamps stay non-negative with release after press, so draw takes the released path.
	 * There the elapsed time is far beyond 300 ms, and neither the overlay nor the ripple draws.
	 */
	public void finishRipple() {
		pressed = false;
		pressStartTime = 1;//timestamps far in the past end any running animation
		releaseTime = 2;
		invalidateSelf();
	}
	
	@Override
	protected boolean onStateChange(int[] state) {
		enabled = false;
		boolean pressChange = false;
		for (int i : state) {
			if (!pressChange && (i == android.R.attr.state_pressed)) {
				pressChange = true;
			}
			if (i == android.R.attr.state_enabled) {
				enabled = true;
			}
		}
		
		if (pressChange) {
			if (!pressed) {
				pressed = true;
				pressStartTime = System.currentTimeMillis();
				invalidateSelf();
			}
		} else {
			if (pressed) {
				pressed = false;
				releaseTime = System.currentTimeMillis();
				invalidateSelf();
			}
		}
		
		return super.onStateChange(state);
	}

	/**
	 * Walks from the view itself up through its parents and uses the first list it finds. With
	 * none it returns 0, which is before any real press time, so the ripple is not cancelled.
	 */
	private static long findLastScrollTime(View v) {
		if (v instanceof REAListView) {
			return ((REAListView)v).getLastScrollStartTime();
		} else if (v instanceof RERecyclerView) {
			return ((RERecyclerView)v).getLastScrollStartTime();
		}
		
		ViewParent p = v.getParent();
		if (p instanceof View) {
			return findLastScrollTime((View)p);
		}
		return 0;
	}
	
	private static long findLastPullToRefreshTime(View v) {
		if (v instanceof PullToRefreshListViewContainer) {
			return ((PullToRefreshListViewContainer)v).getLastPullToRefreshStartTime();
		}
		
		ViewParent p = v.getParent();
		if (p instanceof View) {
			return findLastPullToRefreshTime((View)p);
		}
		return 0;
	}

	/**
	 * Coordinates are truncated to int, and Rect.contains excludes the right and bottom edges, so
	 * a touch at exactly x = width counts as outside.
	 */
	private boolean isInside(Canvas canvas, float x, float y) {
		int width = ViewUtils.getWidth(canvas);
		int height = ViewUtils.getHeight(canvas);
		return new Rect(0, 0, width, height).contains((int)x, (int)y);
	}
	
	@Override
	@SuppressWarnings("TypeMayBeWeakened")
	public void draw(@NonNull Canvas canvas) {
		canvas.save();

		int width = ViewUtils.getWidth(canvas);
		int height = ViewUtils.getHeight(canvas);

		//clip everything to a rounded rectangle
		Path roundedRectPath = new Path();
        // Caps the radius so opposite corners meet at most. With 72 px on a 100x40 canvas,
        // min(100, 40) / 2 = 20, since the halving is integer division.
        float radius = Math.min(cornerRadius, Math.min(width, height)/2);
		roundedRectPath.moveTo(radius, 0);
		roundedRectPath.lineTo(width - radius, 0);
		// Each quadratic curve uses the rectangle corner as its control point to round the corner.
		roundedRectPath.quadTo(width, 0, width, radius);
		roundedRectPath.lineTo(width, height - radius);
		roundedRectPath.quadTo(width, height, width - radius, height);
		roundedRectPath.lineTo(radius, height);
		roundedRectPath.quadTo(0, height, 0, height - radius);
		roundedRectPath.lineTo(0, radius);
		roundedRectPath.quadTo(0, 0, radius, 0);

		// If clipping throws, the stack trace is printed and drawing continues without the clip.
		try {
			canvas.clipPath(roundedRectPath);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		
		drawBackground(canvas, radius);
		drawBorder(canvas, radius);
		boolean dontInvalidate = true;
		// Each draw call sits to the left of the &&, so both methods always run and paint even
		// when an earlier one already asked for a frame.
		dontInvalidate = !drawStateOverlay(canvas, radius) && dontInvalidate;
		dontInvalidate = !drawRipple(canvas) && dontInvalidate;
		canvas.restore();
		
		if (!dontInvalidate) {
			// Schedules the next frame; this is what advances the 300 ms animations.
			invalidateSelf();
		}
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	/**
	 * Returning true lets the view deliver pressed and enabled state changes to onStateChange.
	 */
	@Override
	public boolean isStateful() {
		return true;
	}
	
	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
