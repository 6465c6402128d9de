package com.ty.BICES;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 第二欢迎页，数据就绪后进入主界面
 *
 */
public class Welcome2 extends Activity
{
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome2);
		//进入主界面
		Intent intent = new Intent();
		// An explicit class, so UiActivity needs no intent filter to be reached.
		intent.setClass(Welcome2.this, UiActivity.class);
		startActivity(intent);
		// Finishing here keeps Back on the main screen from returning to a splash.
		Welcome2.this.finish();
	}
}
