/*
 * Records links followed inside the Everyday Wow WebView by writing them to the fragment's static
 * url, which onCreateView and reloadPage load next.
 */
package com.vellelia.itruemart.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class EverydayWowWebViewClient extends WebViewClient {

    final EverydayWowFragment fragment;

    EverydayWowWebViewClient(EverydayWowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // remember the last visited page so reloadPage() returns to it
        fragment.url = url;

        // Returns the default result, so the WebView loads the page itself.
        return super.shouldOverrideUrlLoading(view, url);
    }

}
