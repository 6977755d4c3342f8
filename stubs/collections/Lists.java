// Stand-in for an internal of the Kotlin runtime (CollectionsKt.listOf), used by MultiCallback; only the
// members it calls.
package collections;

import java.util.Arrays;
import java.util.List;

public final class Lists {
    public static List of(Object[] items) {
        return Arrays.asList(items);
    }
}
