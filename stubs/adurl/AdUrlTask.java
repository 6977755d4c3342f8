// Stand-in for an internal of the Google Mobile Ads SDK (ad URL loader), used by BibleAsyncTask.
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
