// Stand-in for an internal of Play services (ObjectWrapper), used by MultiCallback; only the members it
// calls.
package dynamic;

public final class ValueWrapper {
    public final Object value;

    public ValueWrapper(Object value) {
        this.value = value;
    }
}
