/*
 * Returning false lets the WebView load each navigated URL itself.
 */
package com.minevex.wellbe.model;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NoRedirectWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

}
