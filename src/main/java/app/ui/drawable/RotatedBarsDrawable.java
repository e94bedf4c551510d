/*
 * Draws four L-shaped bars, each made of two rectangles, in the same drawing rotated by a further
 * 90 degrees about the canvas centre each time. On a square canvas this puts one L in each corner.
 * Each draw makes two passes over the same geometry. The first is a gray outline and the second a
 * white fill, so the fill covers the inner half of the outline stroke and leaves a gray rim around
 * white bars.
 */
package app.ui.drawable;

import util.ViewUtils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class RotatedBarsDrawable extends Drawable {

	private final Paint fillPaint;
	private final Paint strokePaint;
	
	private final float strokeWidth;
	private final float barLength;
	private final float extent;
	
	public RotatedBarsDrawable(Resources res) {
		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.WHITE);
		strokeWidth = ViewUtils.toPixels(res, 2);
		fillPaint.setStrokeWidth(strokeWidth);
		
		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.GRAY);
		strokePaint.setStrokeWidth(strokeWidth);
		
		barLength = ViewUtils.toPixels(res, 5);
		// The length of each arm, measured from the canvas edge: with toPixels giving 4 and 10,
		// extent is 8 + 50 = 58.
		extent = strokeWidth*2 + barLength*5;
	}
	
	private void drawBars(Canvas canvas, Paint paint) {
		// Rotations pile up across iterations (90, 180, 270, 360), and restore returns the canvas
		// to its unrotated state before the second pass.
		canvas.save();
		for (int i = 0; i < 4; i++) {
	        int width = ViewUtils.getWidth(canvas);
	        int height = ViewUtils.getHeight(canvas);
	        canvas.rotate(90, width/2, height/2);
	        // The vertical arm starts below the horizontal arm so the two rectangles do not
	        // overlap at the corner.
	        canvas.drawRect(strokeWidth, strokeWidth + barLength, strokeWidth + barLength, extent, paint);
	        canvas.drawRect(strokeWidth, strokeWidth, extent, strokeWidth + barLength, paint);
		}
		canvas.restore();
	}
	
	@Override
	public void draw(@NonNull Canvas canvas) {
		// Outline first, fill second: swapping them would hide the white fill's edges under the
		// gray stroke.
		drawBars(canvas, strokePaint);
		drawBars(canvas, fillPaint);
    }

	@Override
	public void setAlpha(int alpha) {
    	//nothing to do
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
    	//nothing to do
	}

	@Override
	public int getOpacity() {
    	return PixelFormat.TRANSLUCENT;
	}
}
