/*
 * Shows a fixed about page in a WebView with JavaScript turned on, and covers each page load with
 * a progress dialog that opens when loading starts and closes when it finishes.
 */
package com.easemob.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.easemob.utils.ProgressDialogUtils;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.activity.BaseActivity;

public class AboutActivity extends BaseActivity {

	private WebView wvAbout;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_about);
		wvAbout = (WebView) findViewById(R.id.wv_about);
		wvAbout.getSettings().setJavaScriptEnabled(true);
		// Each navigation fires a start and then a finish, so the dialog tied to this activity is
		// shown and closed once per page load.
		wvAbout.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				ProgressDialogUtils.showDialog(AboutActivity.this, "正在加载...");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				ProgressDialogUtils.closeDialog(AboutActivity.this);
			}
		});
		wvAbout.loadUrl("https://www.app-host.example/AboutUs.html");

	}
}
