/*
 * Renders drawables into transparent bitmaps under native graphics and checks pixel colours at
 * chosen points, so each shape's size and place are tested through its output alone.
 */
package app.ui.drawable;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawablesTest {

	/**
	 * The bitmap starts fully transparent, so a pixel the drawable leaves alone reads 0.
	 */
	static Bitmap draw(Drawable drawable, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void circleFillsCentredCircleOfHalfTheShorterSide() {
		// 100 by 60 gives radius 30 around (50, 30): x 22 and 78 lie 28 from the centre, inside, x
		// 18 and 82 lie 32 away, outside, and both corners are outside.
		Bitmap b = draw(new CircleDrawable(Color.RED), 100, 60);
		assertEquals(Color.RED, b.getPixel(50, 30));
		assertEquals(Color.RED, b.getPixel(50, 2));
		assertEquals(Color.RED, b.getPixel(22, 30));
		assertEquals(Color.RED, b.getPixel(78, 30));
		assertEquals(0, b.getPixel(18, 30));
		assertEquals(0, b.getPixel(82, 30));
		assertEquals(0, b.getPixel(2, 2));
		assertEquals(0, b.getPixel(97, 57));
	}

	@Test
	public void rotatedBarsDrawWhiteLWithGreyEdgeInEachCorner() {
		Bitmap b = draw(new RotatedBarsDrawable(RuntimeEnvironment.getApplication().getResources()), 100, 100);
		// At density 1: stroke 2, bar 5, reach 29 from each corner.
		int[][] corners = {{0, 0}, {99, 0}, {99, 99}, {0, 99}};
		for (int[] c : corners) {
			// dx and dy point from each corner into the bitmap, so one set of offsets checks all
			// four corners.
			int dx = c[0] == 0 ? 1 : -1;
			int dy = c[1] == 0 ? 1 : -1;
			assertEquals(Color.WHITE, b.getPixel(c[0] + dx * 20, c[1] + dy * 4));
			assertEquals(Color.WHITE, b.getPixel(c[0] + dx * 4, c[1] + dy * 20));
			assertEquals(Color.GRAY, b.getPixel(c[0] + dx * 20, c[1] + dy));
			assertEquals(0, b.getPixel(c[0] + dx * 20, c[1] + dy * 20));
		}
		assertEquals(0, b.getPixel(50, 50));
	}
}
