/*
 * Fills the largest circle that fits the canvas, centred on it, with the color given at
 * construction. The anti-aliased paint is created once, and its color is set again on each draw.
 */
package app.ui.drawable;

import util.ViewUtils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class CircleDrawable extends ShapeDrawable {

    @NonNull private final Paint paint;
    @ColorInt private final int color;

    public CircleDrawable(@ColorInt int color) {
    	this.color = color;
        this.paint = new Paint();
        this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(color);

        int width = ViewUtils.getWidth(canvas);
        int height = ViewUtils.getHeight(canvas);

        float x = width/2.0f;
        float y = height/2.0f;
        // The radius uses the shorter side: a 100x60 canvas gives centre (50, 30) and radius 30,
        // so the circle touches the top and bottom edges.
        float radius = Math.min(width, height)/2.0f;
        
        canvas.drawCircle(x, y, radius, paint);
    }
}
