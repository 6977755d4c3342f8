// Stand-in for an internal of the Kotlin runtime (Intrinsics.checkNotNullParameter), used by
// MultiCallback; only the members it calls.
package kotlinutil;

public final class NullChecks {
    public static void checkParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
