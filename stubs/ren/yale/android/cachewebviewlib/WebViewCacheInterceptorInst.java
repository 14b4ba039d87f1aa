/*
 * Replacement for CacheWebView's WebViewCacheInterceptorInst (ren.yale.android.cachewebviewlib), which
 * no registry here serves: the process-wide interceptor; before init every request gets null.
 */
package ren.yale.android.cachewebviewlib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public class WebViewCacheInterceptorInst {

    private static WebViewCacheInterceptorInst instance;

    private WebViewCacheInterceptor interceptor;

    public static synchronized WebViewCacheInterceptorInst getInstance() {
        if (instance == null) {
            instance = new WebViewCacheInterceptorInst();
        }
        return instance;
    }

    public void init(WebViewCacheInterceptor.Builder builder) {
        interceptor = new WebViewCacheInterceptor(builder);
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        return interceptor == null ? null
                : interceptor.interceptRequest(request.getMethod(), request.getUrl().toString());
    }

    public WebResourceResponse interceptRequest(String url) {
        return interceptor == null ? null : interceptor.interceptRequest("GET", url);
    }

    public void loadUrl(WebView webView, String url) {
        // This stub only hands the URL to the WebView; CacheWebView's version also records the
        // page's referer, origin and user agent for the requests it later intercepts.
        webView.loadUrl(url);
    }
}
