// Stand-in: internal of Firebase datatransport (CCT LogResponse parser) named by a merged class; called members only.
package events;

import java.io.BufferedReader;
import java.io.IOException;

public final class ResponseParser {
    public long nextRequestWaitMillis;

    public static ResponseParser parse(BufferedReader reader) throws IOException {
        return new ResponseParser();
    }
}
