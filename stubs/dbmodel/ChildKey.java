// Stand-in for an internal of Firebase Realtime Database (ChildKey), used by Change and MultiCallback;
// only the members they call.
package dbmodel;

public final class ChildKey {
    public static final ChildKey PRIORITY_KEY = new ChildKey();
}
