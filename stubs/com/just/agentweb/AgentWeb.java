/*
 * Replacement for the AgentWeb library (com.just.agentweb), which no registry here serves: only the
 * members this app calls, doing their work on a real android.webkit.WebView.
 */
package com.just.agentweb;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {

    /** Every script quickCallJs runs in the page is logged under this tag, in order. */
    public static final String JS_TAG = "AgentWeb";

    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder();
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return new JsAccessEntrace();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    /** Goes back in the page history; false when there is nothing to go back to. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private WebViewClient client;
        private WebView webView;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** No progress indicator is drawn. */
        public Builder closeIndicator() {
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            this.client = client;
            return this;
        }

        public Builder createAgentWeb() {
            webView = new WebView(activity);
            // Only JavaScript is switched on in this stub, whereas the AgentWeb library's own
            // default web settings also turn on more, such as DOM storage.
            webView.getSettings().setJavaScriptEnabled(true);
            if (client != null) {
                webView.setWebViewClient(client);
            }
            parent.addView(webView, layoutParams);
            return this;
        }

        public Builder ready() {
            return this;
        }

        public AgentWeb go(String url) {
            webView.loadUrl(url);
            return new AgentWeb(webView);
        }
    }

    public class JsInterfaceHolder {
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            webView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public class JsAccessEntrace {
        /** Runs method('param', ...) in the page on the main thread. */
        public void quickCallJs(String method, String... params) {
            StringBuilder js = new StringBuilder(method).append('(');
            for (int i = 0; i < params.length; i++) {
                if (i > 0) {
                    js.append(',');
                }
                js.append('\'').append(params[i].replace("\\", "\\\\").replace("'", "\\'")).append('\'');
            }
            final String script = js.append(')').toString();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Log.i(JS_TAG, script);
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }

    public class WebLifeCycle {
        public void onDestroy() {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }
}
