// Stand-in for an internal of Firebase encoders (DataEncoder holding its JSON configuration), used by
// ActionHandler and TransportSettings; only the members they call.
package encoding;

public final class DataEncoder {
    public Object config;
}
