/*
 * Shows a web page in a WebView under the shared title bar, and the top-left button closes the
 * screen. Links tapped in the page go through a WebViewNavigationClient that is bound to this
 * activity.
 */
package com.renvovan.watch.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.renvovan.watch.R;
import com.renvovan.watch.base.BaseActivity;

/**
 * 网页显示：标题和地址由 "title" 和 "url" 传入
 * */
public class WebActivity extends BaseActivity {

	@Override
	public void onClick(View view) {
		// Only the top-left button is handled. Clicks from any other view fall through the switch
		// and do nothing.
		switch (view.getId()) {
		case R.id.top_left:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		initTitleBar(getIntent().getStringExtra("title"), null);

		WebView webView = (WebView) findViewById(R.id.webview);
		// The client is set before loadUrl, so links on the very first page go through it too.
		// AccountJobsTest expects a tapped link to load in this same view.
		webView.setWebViewClient(new WebViewNavigationClient(this));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

}
