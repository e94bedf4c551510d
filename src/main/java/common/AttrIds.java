/*
 * Gives short names to the generated styleable arrays and indexes of the two scaled-background
 * views; an array is what obtainStyledAttributes takes, and each index picks one attribute from
 * the resulting TypedArray.
 */
package common;

import com.jalladex.androidutils.R;

/**
 * Styleable attributes of the library's views, declared in res/values/attrs.xml.
 */
public final class AttrIds {
	public static final int[] ViewWithScaledBackground = R.styleable.ViewWithScaledBackground;
	public static final int ViewWithScaledBackground_scaledWidth = R.styleable.ViewWithScaledBackground_scaledWidth;
	public static final int ViewWithScaledBackground_scaledHeight = R.styleable.ViewWithScaledBackground_scaledHeight;

	/**
	 * Each index is a position within its own array only; reading it from the other array's
	 * TypedArray gets the wrong attribute.
	 */
	public static final int[] ViewWithFlatScaledBackground = R.styleable.ViewWithFlatScaledBackground;
	public static final int ViewWithFlatScaledBackground_paintColor = R.styleable.ViewWithFlatScaledBackground_paintColor;
	public static final int ViewWithFlatScaledBackground_paintPressedColor = R.styleable.ViewWithFlatScaledBackground_paintPressedColor;
	public static final int ViewWithFlatScaledBackground_paintDisabledColor = R.styleable.ViewWithFlatScaledBackground_paintDisabledColor;
	public static final int ViewWithFlatScaledBackground_circleOutline = R.styleable.ViewWithFlatScaledBackground_circleOutline;
	public static final int ViewWithFlatScaledBackground_circleRadius = R.styleable.ViewWithFlatScaledBackground_circleRadius;

	private AttrIds() {
	}
}
