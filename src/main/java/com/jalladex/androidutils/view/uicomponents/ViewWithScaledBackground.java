/*
 * An ImageView whose drawing is rotated by a stored angle about its center and, when configured,
 * shrunk into a centered box. draw rotates the canvas, lets the nested ScaledBackgroundPainter
 * translate and scale it, then draws the ImageView normally, all inside one save/restore pair. The
 * angle changes only through the animated setter. The painter's box comes from styled attributes
 * or from its public fields.
 */
package com.jalladex.androidutils.view.uicomponents;

import common.AttrIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class ViewWithScaledBackground extends ImageView {

	/**
	 * Angle in degrees applied on every draw; only setPersistentRotationWithTransitionAnimation
	 * changes it.
	 */
	private float rotationDegrees = 0;

	public ViewWithScaledBackground(final Context context) {
		super(context);
		initPainter(context, null);
	}

	public ViewWithScaledBackground(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initPainter(context, attrs);
	}

	private ScaledBackgroundPainter painter;

	/**
	 * Called from both constructors, so a subclass override runs before that subclass's own field
	 * initializers.
	 */
	void initPainter(final Context context, final AttributeSet attrs) {
		painter = new ScaledBackgroundPainter(context, attrs);
	}

	@Override
	public void draw(final Canvas canvas) {
		canvas.save();
		// Rotation is applied before the scale, so the scaled box turns about the view center.
		canvas.rotate(rotationDegrees, getWidth() / 2f, getHeight() / 2f);
		painter.applyScale(this, canvas);
		super.draw(canvas);
		canvas.restore();
	}

	public ScaledBackgroundPainter getScaledBackgroundDrawer() {
		return painter;
	}

	/**
	 * Stores the new angle at once, so draw uses it from now on; the animation turns from the
	 * previously stored angle to it. Any running animation is cleared first.
	 */
	public void setPersistentRotationWithTransitionAnimation(final float degree) {
		clearAnimation();
		final float prevRotation = rotationDegrees;
		rotationDegrees = degree;
		// Animates from old minus new back to 0 on top of the already stored angle. For example,
		// going from 0 to 135 starts at -135, which shows the old pose, and ends at 135.
		final RotateAnimation rotateAnimation = new RotateAnimation(prevRotation - degree, 0, getWidth() / 2f, getHeight() / 2f);
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(final Animation animation) {
				clearAnimation();
				invalidate();
			}

			@Override
			public void onAnimationRepeat(final Animation animation) {
			}

			@Override
			public void onAnimationStart(final Animation animation) {
			}
		});
		rotateAnimation.setDuration(300);
		rotateAnimation.setRepeatCount(0);
		// No fill-after: once the animation ends, the stored angle alone holds the final pose.
		rotateAnimation.setFillAfter(false);
		rotateAnimation.setInterpolator(new OvershootInterpolator());
		setAnimation(rotateAnimation);
		rotateAnimation.start();
	}

	public static final class ScaledBackgroundPainter {
		/**
		 * Target box in pixels; unless both are positive, applyScale leaves the canvas untouched.
		 */
		public int scaledWidth                         = 0;
		public int scaledHeight                        = 0;

		public ScaledBackgroundPainter(final Context context, final AttributeSet attrs) {
			if (attrs == null) {
				scaledWidth = 0;
				scaledHeight = 0;
				return;
			}

			// @formatter:off
			final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrIds.ViewWithScaledBackground, 0, 0);
			try {
				scaledWidth      = a.getDimensionPixelSize(AttrIds.ViewWithScaledBackground_scaledWidth, 0);
				scaledHeight     = a.getDimensionPixelSize(AttrIds.ViewWithScaledBackground_scaledHeight, 0);
			}
			finally {
				a.recycle();
			}
			// @formatter:on
		}

		public void applyScale(final View view, final Canvas canvas) {
			if (scaledWidth > 0 && scaledHeight > 0) {
				// Example: a 100x100 view with a 60x40 box translates by (20,30) and scales by
				// (0.6,0.4), mapping the full view area onto the centered box.
				canvas.translate((view.getWidth() - scaledWidth) / 2, (view.getHeight() - scaledHeight) / 2);
				canvas.scale(scaledWidth / (float) view.getWidth(), scaledHeight / (float) view.getHeight());
			}
		}
	}
}
