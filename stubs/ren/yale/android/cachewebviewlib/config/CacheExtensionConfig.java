/*
 * Replacement for CacheWebView's CacheExtensionConfig (ren.yale.android.cachewebviewlib), which no
 * registry here serves: the file extensions whose requests are cached on disk.
 */
package ren.yale.android.cachewebviewlib.config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class CacheExtensionConfig {

    private final Set<String> extensions = new HashSet<>(Arrays.asList(
            "html", "htm", "js", "css", "json", "png", "jpg", "jpeg", "gif", "webp", "svg", "ico",
            "mp3", "ogg", "wav", "mp4", "ttf", "otf", "woff", "woff2"));

    public CacheExtensionConfig removeExtension(String extension) {
        extensions.remove(extension.toLowerCase());
        return this;
    }

    public boolean canCache(String extension) {
        return extensions.contains(extension.toLowerCase());
    }
}
