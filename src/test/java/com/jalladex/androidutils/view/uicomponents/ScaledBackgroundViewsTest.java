/*
 * Lays the scaled-background views out at 100 by 100 with a red background and renders them into
 * bitmaps; pixel checks show where the background lands and how rotation, state colours and a
 * missing paint colour change it.
 */
package com.jalladex.androidutils.view.uicomponents;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.jalladex.androidutils.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScaledBackgroundViewsTest {

	/**
	 * The view must be laid out first: Bitmap.createBitmap throws for a zero width or height.
	 */
	public static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static <V extends View> V laidOut(V view) {
		view.setBackgroundColor(Color.RED);
		// Laid out directly, with no parent and no measure pass.
		view.layout(0, 0, 100, 100);
		return view;
	}

	@Test
	public void scaledViewShrinksIntoCentredBoxAndKeepsItsRotation() {
		// A 60 by 20 box centred in 100 by 100 spans x 20 to 80 and y 40 to 60: (25, 50) lies
		// inside it, (15, 50) to its left and (50, 30) above it.
		ViewWithScaledBackground view = laidOut(new ViewWithScaledBackground(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet().addAttribute(R.attr.scaledWidth, "60px").addAttribute(R.attr.scaledHeight, "20px").build()));
		Bitmap b = draw(view);
		assertEquals(Color.RED, b.getPixel(25, 50));
		assertEquals(0, b.getPixel(15, 50));
		assertEquals(0, b.getPixel(50, 30));

		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		parent.addView(view);
		final int exactly100 = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
		parent.measure(exactly100, exactly100);
		parent.layout(0, 0, 100, 100);
		view.setPersistentRotationWithTransitionAnimation(90);
		// The animation's first frame still shows the old angle.
		assertEquals(Color.RED, draw(parent).getPixel(25, 50));
		// Turned 90 degrees, the box spans x 40 to 60 and y 20 to 80; two draws in a row agree, so
		// the rotation persists and does not reset.
		for (int i = 0; i < 2; i++) {
			b = draw(view);
			assertEquals(Color.RED, b.getPixel(50, 25));
			assertEquals(0, b.getPixel(25, 50));
		}
	}

	@Test
	public void flatViewPaintsEachStateInItsColourWithRing() {
		ViewWithFlatScaledBackground view = laidOut(new ViewWithFlatScaledBackground(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet()
						.addAttribute(R.attr.scaledWidth, "40px").addAttribute(R.attr.scaledHeight, "40px")
						.addAttribute(R.attr.paintColor, "#FF00FF00").addAttribute(R.attr.paintPressedColor, "#FF0000FF")
						.addAttribute(R.attr.paintDisabledColor, "#FF888888").addAttribute(R.attr.circleOutline, "true").build()));
		// The 40 by 40 box spans 30 to 70, so (50, 20) lies outside it and stays empty, while (50,
		// 2) at the top edge is green from the outline ring.
		Bitmap b = draw(view);
		assertEquals(Color.GREEN, b.getPixel(50, 50));
		assertEquals(Color.GREEN, b.getPixel(50, 2));
		assertEquals(0, b.getPixel(50, 20));

		view.setPressed(true);
		assertEquals(Color.BLUE, draw(view).getPixel(50, 50));
		// Still pressed but now disabled, the view paints grey, so the disabled colour wins over
		// the pressed one.
		view.setEnabled(false);
		assertEquals(0xFF888888, draw(view).getPixel(50, 50));

		// A bitmap too big to allocate draws nothing; the view paints again at a size that fits.
		view.layout(0, 0, 60000, 60000);
		view.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		view.layout(0, 0, 100, 100);
		assertEquals(0xFF888888, draw(view).getPixel(50, 50));
	}

	@Test
	public void flatViewWithoutColourDrawsContentAsRenderedUntilASetterGivesOne() {
		ViewWithFlatScaledBackground view = laidOut(new ViewWithFlatScaledBackground(RuntimeEnvironment.getApplication()));
		// Without attributes there is no paint colour, so the red background content is drawn as
		// is, and setCircleOutline alone does not change that.
		view.setCircleOutline(true);
		Bitmap b = draw(view);
		assertEquals(Color.RED, b.getPixel(50, 50));

		view.setPaintColor(Color.BLUE);
		assertEquals(Color.BLUE, draw(view).getPixel(50, 50));
	}
}
