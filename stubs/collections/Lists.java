// Stand-in: internal of the Kotlin runtime (CollectionsKt.listOf) named by a merged class; called members only.
package collections;

import java.util.Arrays;
import java.util.List;

public final class Lists {
    public static List of(Object[] items) {
        return Arrays.asList(items);
    }
}
