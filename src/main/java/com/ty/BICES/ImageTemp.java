package com.ty.BICES;

import android.graphics.Bitmap;

/**
 * 图片数据暂存
 *
 */
public class ImageTemp
{
	//五张地图
	public static Bitmap map1,map2,map3,map4,map5;
}
