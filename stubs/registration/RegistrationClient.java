// Stand-in: internal of the Google Mobile Ads SDK (ad URL query values) named by a merged class
package registration;

public class RegistrationClient {
    public Object query;
    public Object pubId;
    public Object mappver;
    public Object params;
}
