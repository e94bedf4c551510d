/*
 * Callback interface that reports four edge coordinates: left, top, right and bottom.
 */
package com.jalladex.androidutils.view.uicomponents;

public interface OnBoundsChangedListener {
	public void onBoundsChanged(int left, int top, int right, int bottom);
}
