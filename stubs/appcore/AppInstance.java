// Stand-in for an internal of Firebase (FirebaseApp persistence key), used by ActionHandler; only the
// members it calls.
package appcore;

public final class AppInstance {
    public String getStorageKey() {
        return "[DEFAULT]";
    }
}
