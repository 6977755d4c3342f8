// Stand-in: internal of Firebase Realtime Database (ChildKey) named by a merged class; called members only.
package dbmodel;

public final class ChildKey {
    public static final ChildKey PRIORITY_KEY = new ChildKey();
}
