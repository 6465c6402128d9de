/*
 * Declares a class with only an empty public no-argument constructor.
 */
package com.ty.BICES;

/**
 * 汉字转首字母
 *
 */
public class GB2Alpha
{
	public GB2Alpha()
	{
	}
}
