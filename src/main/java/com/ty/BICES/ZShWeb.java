/*
 * Shows one exhibitor's detail page: it appends the "url1" intent extra to a fixed address as the
 * B_ID value, loads the result into a WebView and closes when the back label is tapped.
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
* 展商详情
 */
public class ZShWeb extends Activity
{
	private WebView webview;
	private TextView back;
	private Bundle bundle;
	/**
	 * Ends with "B_ID=", so the id is concatenated directly; an extra of "12" gives an address
	 * ending in B_ID=12.
	 */
	private String url = "http://sys.expo-data.example/exhibitor.do?method=show&B_ID=";
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
		setContentView(R.layout.webzhanshang);
		webview=(WebView)findViewById(R.id.webviewzhs);
		back=(TextView)findViewById(R.id.backzsh);
		//获取附加信息
		bundle = this.getIntent().getExtras();
		// If the extra is missing, getString returns null and the concatenation inserts the text
		// "null" as the id.
		String urlid = bundle.getString("url1");
		Log.d("url", url+urlid);
		webview.loadUrl(url+urlid);
		webview.requestFocus();
		//按钮返回
		back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				ZShWeb.this.finish();
			}
		});
	}
}
