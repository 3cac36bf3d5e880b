package com.vellelia.itruemart.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProfileWebViewClient extends WebViewClient {

    final ProfileFragment fragment;

    ProfileWebViewClient(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * url is static, so this updates it for every ProfileFragment. The default super result is
     * false, so the WebView still loads the page itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // remember the last visited page so reloadPage() returns to it
        fragment.url = url;

        return super.shouldOverrideUrlLoading(view, url);
    }

}
