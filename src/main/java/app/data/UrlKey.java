/*
 * A Glide cache Key for a URL given either as a string or as a URL object. Identity is the URL
 * text plus the headers, and both constructors set the headers to Headers.DEFAULT. The disk-key
 * bytes, the escaped URL and the hash are each computed on first use and then cached in fields.
 */
package app.data;

import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.util.Preconditions;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

public final class UrlKey implements Key {
    public final Headers headers;
    public final String rawUrl;
    public final URL url;
    public volatile byte[] cacheKeyBytes;
    public String urlString;
    public URL parsedUrl;
    public int hash;

    /**
     * A null or empty string is rejected. url stays null, so getUrlString returns rawUrl.
     */
    public UrlKey(String str) {
        Headers defaultHeaders = Headers.DEFAULT;
        this.url = null;
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.rawUrl = str;
        Preconditions.checkNotNull(defaultHeaders, "Argument must not be null");
        this.headers = defaultHeaders;
    }

    /**
     * rawUrl is null here, so getUrlString falls back to url.toString().
     */
    public UrlKey(URL url) {
        Headers defaultHeaders = Headers.DEFAULT;
        Preconditions.checkNotNull(url, "Argument must not be null");
        this.url = url;
        rawUrl = null;
        Preconditions.checkNotNull(defaultHeaders, "Argument must not be null");
        headers = defaultHeaders;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        if (cacheKeyBytes == null) {
            // Bytes are encoded with Key.CHARSET. The field is volatile, so two threads racing
            // here at most build identical arrays.
            cacheKeyBytes = getUrlString().getBytes(Key.CHARSET);
        }
        messageDigest.update(cacheKeyBytes);
    }

    public final String getUrlString() {
        String str = rawUrl;
        if (str != null) {
            return str;
        }
        URL url = this.url;
        Preconditions.checkNotNull(url, "Argument must not be null");
        return url.toString();
    }

    /**
     * Escapes characters outside the listed set with Uri.encode; "%" is in the set, so existing
     * escapes survive, while a space becomes %20. A MalformedURLException leaves parsedUrl null,
     * so the next call tries again.
     */
    public final URL toUrl() throws MalformedURLException {
        if (parsedUrl == null) {
            if (TextUtils.isEmpty(urlString)) {
                String str = rawUrl;
                if (TextUtils.isEmpty(str)) {
                    URL url = this.url;
                    Preconditions.checkNotNull(url, "Argument must not be null");
                    str = url.toString();
                }
                urlString = Uri.encode(str, "@#&=*+-_.,:!?()/~'%;$");
            }
            parsedUrl = new URL(urlString);
        }
        return parsedUrl;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof UrlKey) {
            UrlKey other = (UrlKey) obj;
            if (getUrlString().equals(other.getUrlString()) && headers.equals(other.headers)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Zero means "not yet computed", so the value is headers.hashCode() + 31 * the URL hash. A
        // key whose sum is exactly zero just recomputes the same result on every call.
        if (hash == 0) {
            int hashCode = getUrlString().hashCode();
            hash = hashCode;
            hash = headers.hashCode() + (hashCode * 31);
        }
        return hash;
    }

    @Override
    public final String toString() {
        return getUrlString();
    }
}
