/*
 * Shows a title-less WebView page whose address comes from the "url" extra of the launching
 * intent; tapping the back label closes the activity.
 */
package com.ty.BICES;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

/**
*
* 展商动态
*/
public class NewsWeb extends Activity
{
	private WebView webview;
	private TextView back;
	private Bundle bundle;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		//去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.newweb);
		//获取插件
		webview=(WebView)findViewById(R.id.webviewnews);
		back=(TextView)findViewById(R.id.backnews);
		// getExtras returns null when the intent has no extras, so callers must always supply a
		// "url" extra.
		bundle = this.getIntent().getExtras();//获取附加内容
		//获取地址URL
		String url = bundle.getString("url");
		Log.d("url", url);
		//加载URL
		webview.loadUrl(url);
		webview.requestFocus();
		//返回按钮
		back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// finish returns the user to whichever activity opened this one.
				NewsWeb.this.finish();
			}
		});
	}
}
