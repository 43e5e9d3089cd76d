/*
 * Shows a payment page by loading the "url" intent extra in a WebView with JavaScript on.
 */
package com.minolio.ppg_696_282372.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talmemex.ppg_696_282372.hjmh.R;

/**
 * 话费支付页面：在 WebView 中打开服务器返回的支付地址
 */
public class DDOPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ddo_pay);
		WebView webView = (WebView) findViewById(R.id.ddo_pay_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of opening an
		// outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
