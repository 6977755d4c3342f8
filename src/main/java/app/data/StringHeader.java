/*
 * An immutable string holder whose equals and hashCode depend only on the string, so equal values
 * act as the same map key; a null value makes both methods throw.
 */
package app.data;

public final class StringHeader {
    public final String value;

    public StringHeader(String value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof StringHeader) {
            StringHeader stringHeader = (StringHeader) obj;
            return value.equals(stringHeader.value);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final String toString() {
        return "StringHeaderFactory{value='" + value + "'}";
    }
}
