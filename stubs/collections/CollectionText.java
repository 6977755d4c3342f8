// Stand-in for an internal of the Kotlin runtime (CollectionsKt.joinToString), used by MultiCallback; only
// the members it calls.
package collections;

public final class CollectionText {
    /**
     * Unlike Kotlin's joinToString, ignores separator, affixes and transform, joining class names.
     */
    public static String join(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Object transform, int defaultsMask) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(item.getClass().getSimpleName());
        }
        return sb.toString();
    }
}
