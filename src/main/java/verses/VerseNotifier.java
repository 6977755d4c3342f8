/*
 * Holds a kind fixed at construction and an owner that callers assign afterwards; it has no
 * behaviour of its own.
 */
package verses;

/**
 * Verse and prayer push helper of MyFirebaseMessagingService. owner is the service, set right after
 * construction; the verse branch uses it as its Context.
 */
public final class VerseNotifier {
    public final int kind;
    public Object owner;

    public VerseNotifier(int kind) {
        this.kind = kind;
    }
}
