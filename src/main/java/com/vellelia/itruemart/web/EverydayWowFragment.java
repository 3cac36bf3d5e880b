package com.vellelia.itruemart.web;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.itruemart.itruemart.R;
import com.vellelia.itruemart.util.UrlConstants;
import com.vellelia.itruemart.util.WebViewSetup;

public class EverydayWowFragment extends Fragment {

    public static WebView webView;
    /**
     * Static, so every instance shares it, and the last visited page survives the view being
     * recreated.
     */
    static String url = UrlConstants.everydayWowUrl;
    /**
     * Only works while the view exists, from onCreateView to onDestroyView; outside that webView
     * is null and this throws NullPointerException.
     */
    public static void reloadPage() {
        webView.loadUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        webView = (WebView) rootView.findViewById(R.id.wv);

        new WebViewSetup(webView);

        webView.setWebViewClient(new EverydayWowWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient());

        // After any navigation this opens the last visited page, not everydayWowUrl.
        webView.loadUrl(url);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // let go of this fragment's WebView, unless another instance has set its own since
        if (webView == getView().findViewById(R.id.wv)) {
            webView = null;
        }
        super.onDestroyView();
    }

}
