/*
 * Its fields are final and set once. It has no equals or hashCode of its own, so instances compare
 * by identity.
 */
package app.ui;

/**
 * Immutable version code and name. Either may be null; nothing is checked.
 */
public final class VersionCodeAndName {
    public final String code;
    public final String name;
    public VersionCodeAndName(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
