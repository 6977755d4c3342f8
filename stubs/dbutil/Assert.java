// Stand-in for an internal of Firebase Realtime Database (Utilities.hardAssert), used by MultiCallback;
// only the members it calls.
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
