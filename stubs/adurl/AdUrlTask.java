// Stand-in for an internal of the Google Mobile Ads SDK (ad URL loader), used by BibleAsyncTask.
package adurl;

import android.webkit.WebView;

public class AdUrlTask {
    public AdUrlQuery urlQuery;
    public WebView webView;

    public String getBaseUrl() {
        return "";
    }
}
