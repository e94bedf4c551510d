/*
 * Renders the scaled background view into an offscreen bitmap, then draws that bitmap onto the
 * real canvas, tinted by a color chosen from the enabled and pressed state. draw first calls
 * ensureBitmap to match the bitmap to the view size. It then clears the bitmap, lets the parent
 * class paint into it and optionally strokes a circle outline. Last, it blits the bitmap through a
 * LightingColorFilter. Colors and the outline come from styled attributes in initPainter or from
 * setters, and the color setters schedule a redraw.
 */
package com.jalladex.androidutils.view.uicomponents;

import common.AttrIds;
import util.ViewUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

public class ViewWithFlatScaledBackground extends ViewWithScaledBackground {

	/**
	 * Outline stroke width in pixels, fixed at 2dp by initView.
	 */
	private float strokeWidth;
	/**
	 * When the color chosen for the current state is 0, draw skips both the outline and the tint
	 * and blits the bitmap as rendered.
	 */
	private int paintColor                            = 0x0;
	private int paintPressedColor                     = 0x0;
	private int paintDisabledColor                    = 0x0;
	private boolean circleOutline                     = false;
	/**
	 * Outline radius in pixels; 0 or less falls back to half the smaller side of the bitmap.
	 */
	private int circleRadius;

	/**
	 * Offscreen target that the parent draws into; ensureBitmap recreates it when the view size
	 * changes.
	 */
	private Canvas bitmapCanvas                       = null;
	private Bitmap bitmap                             = null;

	/**
	 * Size the current bitmap was made for; reset to 0 after a failed allocation.
	 */
	private int lastWidth  = 0;
	private int lastHeight = 0;

	public ViewWithFlatScaledBackground(final Context context) {
		super(context);
		initView(context, null);
	}

	public ViewWithFlatScaledBackground(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	/**
	 * Reallocates only when the size changes. The size is stored before the under-1 check, so a
	 * zero-sized view is not retried on every draw. A failed allocation forgets the size, so the
	 * next draw tries again.
	 */
	private void ensureBitmap() {
		final int w = getWidth();
		final int h = getHeight();
		if (lastWidth == w && lastHeight == h) {
			return;
		}
		lastWidth = w;
		lastHeight = h;
		if (w < 1 || h < 1) {
			return;
		}
		if (bitmap != null) {
			bitmap.recycle();
		}
		try {
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmapCanvas = new Canvas(bitmap);
		} catch (final Throwable t) {
			t.printStackTrace();
			bitmap = null;
			bitmapCanvas = null;
			lastWidth = lastHeight = 0;
		}
	}

	private void initView(final Context context, final AttributeSet attrs) {
		// The superclass constructor already dispatched to this override, but the field
		// initializers ran after it and reset the colors and outline flag to their defaults. This
		// second call is what leaves the attribute values in place.
		strokeWidth = ViewUtils.dpToPx(getContext(), 2f);

		initPainter(context, attrs);
	}

	@Override
	public void initPainter(final Context context, final AttributeSet attrs) {
		super.initPainter(context, attrs);

		if (attrs == null) {
			return;
		}

		// @formatter:off
		final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrIds.ViewWithFlatScaledBackground, 0, 0);
		try {
			paintColor         = a.getColor(AttrIds.ViewWithFlatScaledBackground_paintColor, 0);
			// Pressed and disabled colors default to the normal color, so setting only paintColor
			// tints every state the same.
			paintPressedColor  = a.getColor(AttrIds.ViewWithFlatScaledBackground_paintPressedColor, paintColor);
			paintDisabledColor = a.getColor(AttrIds.ViewWithFlatScaledBackground_paintDisabledColor, paintColor);
			circleOutline      = a.getBoolean(AttrIds.ViewWithFlatScaledBackground_circleOutline, false);
			circleRadius       = a.getDimensionPixelSize(AttrIds.ViewWithFlatScaledBackground_circleRadius, 0);
		}
		finally {
			a.recycle();
		}
		// @formatter:on
	}

	@Override
	public void draw(final Canvas canvas) {
		final boolean pressed = isPressed();
		final boolean enabled = isEnabled();

		final Paint paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);

		ensureBitmap();
		// Nothing is drawn while the view has no area or when allocation failed.
		if (bitmap == null || bitmapCanvas == null) {
			return;
		}

		// Wipes the previous frame so the parent paints onto transparency rather than over old
		// pixels.
		bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		bitmapCanvas.save();
		// The parent's rotated and scaled drawing lands in the bitmap, not on screen.
		super.draw(bitmapCanvas);
		bitmapCanvas.restore();

		// Disabled wins over pressed: the pressed color applies only while enabled.
		final int stateColor = enabled ? pressed ? paintPressedColor : paintColor : paintDisabledColor;
		if (stateColor != 0) {
			// The state color's alpha sets the whole bitmap's opacity. The filter below multiplies
			// RGB by zero and adds the state color, so every drawn pixel takes that RGB while
			// keeping its own alpha.
			paint.setAlpha(Color.alpha(stateColor));

			if (circleOutline) {
				final int w = ViewUtils.getWidth(bitmapCanvas);
				final int h = ViewUtils.getHeight(bitmapCanvas);
				int x = w / 2;
				int y = h / 2;
				// Example: a 100x60 bitmap with no radius set gives center (50,30) and radius 30.
				final int radius = circleRadius > 0 ? circleRadius : Math.min(x, y);

				paint.setColor(stateColor);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(strokeWidth);
				// Pulling the radius in by the stroke width keeps the stroke, which straddles the
				// path, from being clipped at the bitmap edges.
				bitmapCanvas.drawCircle(x, y, radius - strokeWidth, paint);
			}

			// Tint the rendered content with the state color
			paint.setColorFilter(new LightingColorFilter(0xFF000000, stateColor));
		}
		canvas.drawBitmap(bitmap, 0, 0, paint);
	}

	public int getPaintColor() {
		return paintColor;
	}

	/**
	 * One color for all three states, so the tint no longer changes on press or disable.
	 */
	public void setAllPaintColors(final int paintColor) {
		this.paintColor = paintColor;
		this.paintPressedColor = paintColor;
		this.paintDisabledColor = paintColor;
		postInvalidate();
	}

	/**
	 * Unlike the color setters, this and setCircleRadius request no redraw; the change shows on
	 * the next draw.
	 */
	public void setCircleOutline(final boolean circleOutline) {
		this.circleOutline = circleOutline;
	}

	public void setCircleRadius(final int circleRadius) {
		this.circleRadius = circleRadius;
	}

	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		postInvalidate();
	}

	public void setPaintColor(final int paintColor) {
		this.paintColor = paintColor;
		postInvalidate();
	}

	public void setPaintDisabledColor(final int paintDisabledColor) {
		this.paintDisabledColor = paintDisabledColor;
		postInvalidate();
	}

	public void setPaintPressedColor(final int paintPressedColor) {
		this.paintPressedColor = paintPressedColor;
		postInvalidate();
	}

	@Override
	public void setPressed(final boolean pressed) {
		super.setPressed(pressed);
		// Redraw so the pressed color takes effect, since the state color is read only in draw.
		invalidate();
	}
}
