// Stand-in: internal of Firebase datatransport (CctTransportBackend HTTP response) named by a merged class; called members only.
package cct;

import java.net.URL;

public final class TransportResponse {
    public final int code;
    public final URL redirectUrl;
    public final long nextRequestWaitMillis;

    public TransportResponse(int code, URL redirectUrl, long nextRequestWaitMillis) {
        this.code = code;
        this.redirectUrl = redirectUrl;
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }
}
