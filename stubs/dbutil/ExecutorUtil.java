// Stand-in for an internal of a library (ExecutorService shutdown on close), used by MultiCallback; only
// the members it calls.
package dbutil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class ExecutorUtil {
    public static void shutdownAndWait(ExecutorService executor) throws InterruptedException {
        executor.shutdown();
        executor.awaitTermination(1, TimeUnit.DAYS);
    }
}
