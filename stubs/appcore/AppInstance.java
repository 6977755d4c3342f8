// Stand-in: internal of Firebase (FirebaseApp persistence key) named by a merged class; called members only.
package appcore;

public final class AppInstance {
    public String getStorageKey() {
        return "[DEFAULT]";
    }
}
