package com.sonyericsson.zoom;

import java.util.Observable;

/**
 * Which part of an image is shown: pan is the centre of the view in bitmap pixels, zoom the number
 * of bitmap pixels per screen pixel. Each setter marks the state changed, so the next
 * notifyObservers() reaches the views that observe it.
 */
public class ZoomState extends Observable
{
	private float mPanX;
	private float mPanY;
	private float mZoom;

	public float getPanX() {
		return mPanX;
	}
	/**
	 * Observable.notifyObservers does nothing unless setChanged ran since the last notification,
	 * which is why every setter calls it.
	 */
	public void setPanX(float panX) {
		mPanX = panX;
		setChanged();
	}
	public float getPanY() {
		return mPanY;
	}
	public void setPanY(float panY) {
		mPanY = panY;
		setChanged();
	}
	public float getZoom() {
		return mZoom;
	}
	public void setZoom(float zoom) {
		mZoom = zoom;
		setChanged();
	}
}
