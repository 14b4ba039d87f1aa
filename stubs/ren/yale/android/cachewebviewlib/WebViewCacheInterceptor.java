/*
 * Replacement for CacheWebView's WebViewCacheInterceptor (ren.yale.android.cachewebviewlib), which no
 * registry here serves: an http(s) GET whose path ends in a cacheable extension is answered from a
 * disk cache under the app's cache dir, fetched into it the first time; anything else gets null so
 * the WebView loads it itself.
 */
package ren.yale.android.cachewebviewlib;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public class WebViewCacheInterceptor {

    private final File cacheDir;
    private final CacheExtensionConfig config;

    WebViewCacheInterceptor(Builder builder) {
        // The cache here is a fixed folder with no size limit, whereas CacheWebView's Builder lets
        // the cache path and size be set and keeps a bounded cache by default.
        cacheDir = new File(builder.context.getCacheDir(), "webview_cache");
        config = builder.config;
    }

    WebResourceResponse interceptRequest(String method, String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (!"GET".equalsIgnoreCase(method) || path == null
                || !("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        if (dot < path.lastIndexOf('/') + 1 || !config.canCache(path.substring(dot + 1))) {
            return null;
        }
        String extension = path.substring(dot + 1).toLowerCase();
        try {
            File file = new File(cacheDir, sha1(url) + "." + extension);
            if (!file.exists() && !fetch(url, file)) {
                return null;
            }
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            return new WebResourceResponse(mime == null ? "application/octet-stream" : mime, null,
                    new FileInputStream(file));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean fetch(String url, File file) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            cacheDir.mkdirs();
            File part = new File(cacheDir, file.getName() + ".part");
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            return part.renameTo(file);
        } finally {
            conn.disconnect();
        }
    }

    private static String sha1(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static class Builder {
        private final Context context;
        private CacheExtensionConfig config = new CacheExtensionConfig();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCacheExtensionConfig(CacheExtensionConfig config) {
            this.config = config;
            return this;
        }
    }
}
