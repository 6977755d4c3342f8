// Stand-in: internal of Firebase datatransport (CCT LogResponse parser) named by a merged class; called members only.
package cct;

import java.io.BufferedReader;
import java.io.IOException;

public final class LogResponse {
    public long nextRequestWaitMillis;

    public static LogResponse parse(BufferedReader reader) throws IOException {
        return new LogResponse();
    }
}
