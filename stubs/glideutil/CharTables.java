// Stand-in: internal of Glide (Util hex character table) named by a merged class; called members only.
package glideutil;

public final class CharTables {
    public static final char[] CHARS = "0123456789abcdef".toCharArray();
}
