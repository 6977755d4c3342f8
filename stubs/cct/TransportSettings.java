// Stand-in for an internal of Firebase datatransport (CctTransportBackend settings), used by
// ActionHandler; only the members it calls.
package cct;

import encoding.DataEncoder;

public final class TransportSettings {
    public int readTimeout;
    public DataEncoder dataEncoder;
}
