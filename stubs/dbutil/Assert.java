// Stand-in: internal of Firebase Realtime Database (Utilities.hardAssert) named by a merged class; called members only.
package dbutil;

public final class Assert {
    public static void checkWithMessage(String message, boolean condition) {
        if (!condition) {
            throw new AssertionError("hardAssert failed: " + message);
        }
    }

    public static void check(boolean condition) {
        checkWithMessage("", condition);
    }
}
