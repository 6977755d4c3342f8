// Stand-in for an internal of Firebase datatransport (CCT LogResponse parser), used by ActionHandler; only
// the members it calls.
package cct;

import java.io.BufferedReader;
import java.io.IOException;

public final class LogResponse {
    public long nextRequestWaitMillis;

    public static LogResponse parse(BufferedReader reader) throws IOException {
        return new LogResponse();
    }
}
