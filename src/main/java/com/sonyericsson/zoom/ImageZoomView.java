package com.sonyericsson.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

/**
 * Draws the part of a bitmap that its ZoomState describes: the window panX +- zoom*width/2,
 * panY +- zoom*height/2 in bitmap pixels fills the view. Any part of the window outside the
 * bitmap stays empty. The view redraws on each notification of the state.
 */
public class ImageZoomView extends View implements Observer
{
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect mRectSrc = new Rect();
	private final RectF mRectDst = new RectF();
	private Bitmap mBitmap;
	private ZoomState mState;

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(Bitmap bitmap) {
		mBitmap = bitmap;
		invalidate();
	}

	/**
	 * Leaving the previous state first keeps its notifications from redrawing this view. A null
	 * state throws at addObserver.
	 */
	public void setZoomState(ZoomState state) {
		if (mState != null) {
			mState.deleteObserver(this);
		}
		mState = state;
		mState.addObserver(this);
		invalidate();
	}

	/** Sets the state's zoom and tells every view that observes it. */
	public void setZoom(float zoom) {
		// Needs a state to have been set first; mState is not checked here.
		mState.setZoom(zoom);
		mState.notifyObservers();
	}

	public void update(Observable observable, Object data) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The zoom must be positive, since the destination rect divides by it.
		if (mBitmap == null || mState == null || mState.getZoom() <= 0) {
			return;
		}
		final float zoom = mState.getZoom();
		// the window's top-left corner in bitmap pixels
		final float left = mState.getPanX() - zoom * getWidth() / 2;
		final float top = mState.getPanY() - zoom * getHeight() / 2;
		// the part of the window that lies on the bitmap
		mRectSrc.set(Math.max(0, Math.round(left)), Math.max(0, Math.round(top)),
				Math.min(mBitmap.getWidth(), Math.round(left + zoom * getWidth())),
				Math.min(mBitmap.getHeight(), Math.round(top + zoom * getHeight())));
		// An empty source rect means the window lies wholly off the bitmap, so nothing is drawn.
		if (mRectSrc.isEmpty()) {
			return;
		}
		// Maps the clipped source back to view pixels. At zoom 2 with left -100, source left 0
		// lands at view x (0 + 100) / 2 = 50.
		mRectDst.set((mRectSrc.left - left) / zoom, (mRectSrc.top - top) / zoom,
				(mRectSrc.right - left) / zoom, (mRectSrc.bottom - top) / zoom);
		canvas.drawBitmap(mBitmap, mRectSrc, mRectDst, mPaint);
	}
}
