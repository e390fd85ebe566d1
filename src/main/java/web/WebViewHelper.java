package web;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 配置 WebView: the portal's pages need JavaScript and DOM storage.
 */
public class WebViewHelper {

    public static void configure(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
