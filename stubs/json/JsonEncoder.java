// Stand-in for an internal of Firebase encoders (JsonValueObjectEncoderContext), used by ActionHandler;
// only the members it calls.
package json;

import errors.TransportException;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public final class JsonEncoder {
    public final Writer writer;

    public JsonEncoder(Writer writer, Map objectEncoders, Map valueEncoders, Object fallbackEncoder, boolean ignoreNullValues) {
        this.writer = writer;
    }

    /**
     * Writes String.valueOf(value), not the JSON that Firebase's encoder context writes.
     */
    public JsonEncoder encode(Object value) throws IOException, TransportException {
        writer.write(String.valueOf(value));
        return this;
    }

    public void complete() throws IOException {
    }
}
