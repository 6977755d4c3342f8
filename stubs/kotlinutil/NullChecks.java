// Stand-in: internal of the Kotlin runtime (Intrinsics.checkNotNullParameter) named by a merged class; called members only.
package kotlinutil;

public final class NullChecks {
    public static void checkParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
