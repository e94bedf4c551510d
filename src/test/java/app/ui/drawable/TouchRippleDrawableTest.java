/*
 * Draws a view's TouchRippleDrawable background into bitmaps and checks colours at fixed points:
 * the style calls and presets each set fill, border, corner clip and colour, and timed presses
 * check the overlay fade, the ripple after release and where it grows from.
 */
package app.ui.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalladex.androidutils.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouchRippleDrawableTest {

	/**
	 * JUnit makes a new instance for each test, so every test starts with a fresh view.
	 */
	private final View view = new View(RuntimeEnvironment.getApplication());

	/**
	 * Only the background is drawn, at the given size, whatever the view's own layout.
	 */
	static Bitmap draw(View view, int width, int height) {
		return DrawablesTest.draw(view.getBackground(), width, height);
	}

	private int color(int resId) {
		return view.getContext().getColor(resId);
	}

	@Test
	public void presetsDrawFillBorderAndRoundedClip() {
		// The assertions show the fill as red, the border as blue and the corners rounded by 8:
		// the centre is red, the top and right edges blue, and the corner pixel outside the
		// rounding stays empty.
		TouchRippleDrawable d = TouchRippleDrawable.applyStyle(view, false, Color.WHITE, 8, Color.RED, Color.BLUE);
		assertSame(d, view.getBackground());
		Bitmap b = draw(view, 100, 40);
		assertEquals(Color.RED, b.getPixel(50, 20));
		assertEquals(Color.BLUE, b.getPixel(50, 0));
		assertEquals(Color.BLUE, b.getPixel(99, 20));
		assertEquals(0, b.getPixel(0, 0));

		// A second call restyles the same drawable; 0 takes the theme's main colour.
		assertSame(d, TouchRippleDrawable.applyWithStroke(view, false, 0, null));
		b = draw(view, 100, 40);
		assertEquals(theme.ThemeColors.getMainColor(view.getContext()), b.getPixel(0, 0));
		assertEquals(b.getPixel(50, 20), b.getPixel(50, 0));

		assertSame(d, TouchRippleDrawable.applyAccentColor(view));
		assertEquals(color(R.color.accent), draw(view, 100, 40).getPixel(50, 20));
		TouchRippleDrawable.applyDefaultColor(view);
		assertEquals(color(R.color.default_color), draw(view, 100, 40).getPixel(50, 20));

		// The drawable follows the view's enabled state and draws the disabled colour without any
		// further call.
		view.setEnabled(false);
		assertEquals(color(R.color.disabled), draw(view, 100, 40).getPixel(50, 20));
	}

	@Test
	public void presetsWithoutFillDrawOnlyTheirBorder() {
		// applyFilled leaves the centre transparent and draws an accent border.
		TouchRippleDrawable.applyFilled(view);
		Bitmap b = draw(view, 100, 40);
		assertEquals(0, b.getPixel(50, 20));
		assertEquals(color(R.color.accent), b.getPixel(50, 0));

		TouchRippleDrawable.applyPlain(view);
		b = draw(view, 100, 40);
		assertEquals(0, b.getPixel(50, 20));
		// Plain draws a grey border and keeps rounded corners, so the corner pixel stays empty.
		assertEquals(0xFF777777, b.getPixel(50, 0));
		assertEquals(0, b.getPixel(0, 0));

		// The highlight has square corners.
		TouchRippleDrawable.applyHighlight(view);
		assertEquals(0xFF777777, draw(view, 100, 40).getPixel(0, 0));

		TouchRippleDrawable.applyClear(view);
		b = draw(view, 100, 40);
		assertEquals(0, b.getPixel(50, 20));
		assertEquals(0, b.getPixel(0, 0));
	}

	@Test
	public void pressFadesOverlayInThenReleaseFadesItOutAndGrowsRipple() throws InterruptedException {
		TouchRippleDrawable d = TouchRippleDrawable.applyStyle(view, false, Color.RED, 0, null, null);
		view.setPressed(true);
		// 150 ms into the press the overlay has begun fading in; 200 ms later it is stronger, so
		// it was still rising at 150.
		Thread.sleep(150);
		int pressed = Color.alpha(draw(view, 200, 100).getPixel(190, 90));
		assertTrue("overlay on first press: " + pressed, pressed > 5);
		Thread.sleep(200);
		int full = Color.alpha(draw(view, 200, 100).getPixel(190, 90));
		assertTrue(full > pressed);

		view.setPressed(false);
		Bitmap b = draw(view, 200, 100);
		assertTrue(Color.alpha(b.getPixel(190, 90)) > 0);
		// The ripple grows from the centre when the touch is not tracked.
		assertTrue(Color.alpha(b.getPixel(100, 50)) > Color.alpha(b.getPixel(190, 90)) + 30);
		// 320 ms after release the ripple and the overlay are both gone, and the background is
		// fully transparent again.
		Thread.sleep(320);
		b = draw(view, 200, 100);
		assertEquals(0, b.getPixel(100, 50));
		assertEquals(0, b.getPixel(190, 90));

		// A press released at once, followed by finishRipple, leaves nothing to draw: finishRipple
		// ends the ripple without waiting.
		view.setPressed(true);
		view.setPressed(false);
		d.finishRipple();
		assertEquals(0, draw(view, 200, 100).getPixel(100, 50));
	}

	@Test
	public void trackedTouchCentresTheRipple() {
		TouchRippleDrawable.applyStyle(view, true, Color.RED, 0, null, null);
		long now = SystemClock.uptimeMillis();
		// The down event goes through dispatchTouchEvent, so the tracking drawable sees (20, 20)
		// before the press.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
		view.setPressed(true);
		view.setPressed(false);
		Bitmap b = draw(view, 200, 100);
		// With tracking on, the release ripple centres on the touch, so (20, 20) outshines the
		// view's centre by more than 30 alpha.
		assertTrue(Color.alpha(b.getPixel(20, 20)) > Color.alpha(b.getPixel(100, 50)) + 30);
	}
}
