// Stand-in: internal of the Google Mobile Ads SDK (ad URL loader) named by a merged class
package adurl;

import android.webkit.WebView;

import registration.RegistrationClient;

public class AdUrlTask {
    public RegistrationClient registration;
    public WebView webView;

    public String getBaseUrl() {
        return "";
    }
}
