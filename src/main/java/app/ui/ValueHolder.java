/*
 * Immutable wrapper holding a single string value set at construction.
 */
package app.ui;

public final class ValueHolder {
    public final String value;
    public ValueHolder(String value) {
        this.value = value;
    }
}
