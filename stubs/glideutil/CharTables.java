// Stand-in for an internal of Glide (Util hex character table), used by MultiCallback; only the members it
// calls.
package glideutil;

public final class CharTables {
    public static final char[] CHARS = "0123456789abcdef".toCharArray();
}
