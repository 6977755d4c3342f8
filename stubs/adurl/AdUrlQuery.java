// Stand-in for an internal of the Google Mobile Ads SDK (ad URL query values), used by AdUrlTask and
// BibleAsyncTask.
package adurl;

public class AdUrlQuery {
    public Object query;
    public Object pubId;
    public Object mappver;
    public Object params;
}
