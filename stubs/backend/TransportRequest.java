// Stand-in: internal of Firebase datatransport (CCT backend HTTP request: url, API key, payload) named by a merged class; called members only.
package backend;

public final class TransportRequest {
    public Object url;
    public Object apiKey;
    public Object payload;
}
