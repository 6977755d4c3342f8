// Stand-in: internal of Firebase encoders (JsonDataEncoderBuilder configuration) named by a merged class; called members only.
package json;

import java.util.Map;

public final class JsonConfig {
    public Map objectEncoders;
    public Map valueEncoders;
    public Object fallbackEncoder;
    public boolean ignoreNullValues;
}
