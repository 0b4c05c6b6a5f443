package com.oblefen.gaoxiao.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The ad banner's WebViewClient (HomeFragment, MineFragment): web links load in the banner, other
 * schemes (intent:, file:, ...) are dropped, and it tells whether the page shown is the ad's own.
 */
public class AdBannerClient extends WebViewClient {
    /** Host of the ad page the ad answer names, and of the page the banner shows. */
    private volatile String adHost;
    private volatile String pageHost;

    /** Keeps the host of the ad page the banner is about to load. */
    public void setAdLink(String link) {
        adHost = Uri.parse(link).getHost();
    }

    /** Only the ad's own pages may open a page in the app, and only a web link. */
    public boolean mayOpen(String url) {
        return adHost != null && adHost.equals(pageHost) && URLUtil.isNetworkUrl(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (URLUtil.isNetworkUrl(url)) {
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        pageHost = Uri.parse(url).getHost();
    }
}
