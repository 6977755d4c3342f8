// Stand-in for an internal of Firebase datatransport (CCT backend HTTP request: url, API key, payload),
// used by ActionHandler; only the members it calls.
package backend;

public final class TransportRequest {
    public Object url;
    public Object apiKey;
    public Object payload;
}
