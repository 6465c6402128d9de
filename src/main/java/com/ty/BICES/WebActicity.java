/*
 * Loads the address passed in the "url" intent extra into a WebView on a title-less screen, and
 * closes when the back label is tapped.
 */
package com.ty.BICES;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

/**
 *
 * 首页广告链接
 */
public class WebActicity extends Activity {
	private WebView webview;
	private TextView back;
	private Bundle bundle;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise Android throws an
		// exception.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.web);
		webview = (WebView) findViewById(R.id.webviews);
		back = (TextView) findViewById(R.id.back);
		bundle = this.getIntent().getExtras();
		String url = bundle.getString("url");
		webview.loadUrl(url);
		webview.requestFocus();
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WebActicity.this.finish();
			}
		});
	}
}
