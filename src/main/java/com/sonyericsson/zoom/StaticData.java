/*
 * Keeps three process-wide floats, an aspect quotient and a bitmap width and height, in static
 * fields with static getters and setters, so every caller shares one copy.
 */
package com.sonyericsson.zoom;

public class StaticData
{
	/**
	 * Package-private, so classes in this package can also read and write these fields directly
	 * without the setters.
	 */
	static float mAspectQuotient;
	static float bitmapWidth;
	static float bitmapHeight;
	
	public static float getmAspectQuotient() {
		return mAspectQuotient;
	}
	public static void setmAspectQuotient(float mAspectQuotient) {
		StaticData.mAspectQuotient = mAspectQuotient;
	}
	public static float getBitmapWidth() {
		return bitmapWidth;
	}
	public static void setBitmapWidth(float bitmapWidth) {
		StaticData.bitmapWidth = bitmapWidth;
	}
	public static float getBitmapHeight() {
		return bitmapHeight;
	}
	public static void setBitmapHeight(float bitmapHeight) {
		StaticData.bitmapHeight = bitmapHeight;
	}
	
}
