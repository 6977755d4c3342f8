// Stand-in for an internal of Firebase encoders (JsonDataEncoderBuilder configuration), used by
// ActionHandler; only the members it calls.
package json;

import java.util.Map;

public final class JsonConfig {
    public Map objectEncoders;
    public Map valueEncoders;
    public Object fallbackEncoder;
    public boolean ignoreNullValues;
}
