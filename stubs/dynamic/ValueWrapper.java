// Stand-in: internal of Play services (ObjectWrapper) named by a merged class; called members only.
package dynamic;

public final class ValueWrapper {
    public final Object value;

    public ValueWrapper(Object value) {
        this.value = value;
    }
}
