// Stand-in: internal of Firebase datatransport (CctTransportBackend settings) named by a merged class; called members only.
package cct;

import encoding.DataEncoder;

public final class TransportSettings {
    public int readTimeout;
    public DataEncoder dataEncoder;
}
