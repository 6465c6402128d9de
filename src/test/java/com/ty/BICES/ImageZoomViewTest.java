package com.ty.BICES;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.sonyericsson.zoom.ImageZoomView;
import com.sonyericsson.zoom.ZoomState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The map view draws the window of the bitmap that its ZoomState describes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageZoomViewTest
{
	/**
	 * getPixel reads real pixels only because the class runs under native graphics.
	 */
	private static int pixel(ImageZoomView view, int x, int y) {
		// A fresh bitmap starts transparent, so anything outside the drawn window reads as
		// Color.TRANSPARENT.
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		return screen.getPixel(x, y);
	}

	@Test
	public void drawsTheWindowAroundThePanAtTheZoomAndLeavesTheRestEmpty() {
		// 200 x 100: red on the left half, blue on the right
		Bitmap map = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		map.eraseColor(Color.RED);
		Paint blue = new Paint();
		blue.setColor(Color.BLUE);
		new Canvas(map).drawRect(100, 0, 200, 100, blue);

		ImageZoomView view = new ImageZoomView(RuntimeEnvironment.getApplication(), null);
		ZoomState state = new ZoomState();
		view.setZoomState(state);
		view.setImage(map);
		// A 100 x 50 view, so zoom z shows 100z x 50z map pixels.
		view.layout(0, 0, 100, 50);

		// zoom 1 on the border: map x 50..150 fills the view
		state.setPanX(100);
		state.setPanY(50);
		view.setZoom(1);
		assertEquals(Color.RED, pixel(view, 45, 25));
		assertEquals(Color.BLUE, pixel(view, 55, 25));

		// zoom 2: the whole map, map x 120 at view x 60
		view.setZoom(2);
		assertEquals(Color.RED, pixel(view, 45, 25));
		assertEquals(Color.BLUE, pixel(view, 60, 25));

		// panned past the top left corner: map x -100..100, y -50..50, partly off the map
		state.setPanX(0);
		state.setPanY(0);
		view.setZoom(2);
		// Pan 0,0 at zoom 2 puts the window's top-left corner at map (-100, -50). View x 50 is map
		// x 0 and view y 25 is map y 0, so (60, 40) is map (20, 30).
		assertEquals(Color.TRANSPARENT, pixel(view, 40, 40));
		assertEquals(Color.TRANSPARENT, pixel(view, 60, 10));
		assertEquals(Color.RED, pixel(view, 60, 40));

		// each change that the state notifies redraws the view
		shadowOf(view).clearWasInvalidated();
		// setPanY only marks the state changed. The notifyObservers call is what triggers
		// invalidate.
		state.setPanY(40);
		state.notifyObservers();
		assertTrue(shadowOf(view).wasInvalidated());
	}
}
