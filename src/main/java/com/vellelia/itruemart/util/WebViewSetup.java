/*
 * Its constructor turns on JavaScript in the given WebView's settings and keeps no reference to
 * it.
 */
package com.vellelia.itruemart.util;

import android.webkit.WebView;

public class WebViewSetup {

    public WebViewSetup(WebView webView) {
        // the shop's pages need JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
    }

}
