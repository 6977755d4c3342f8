// Stand-in for an internal of Firebase Realtime Database (Change: type, node, child key, old node), used
// by MultiCallback; only the members it calls.
package dbmodel;

public final class Change {
    public final int type;
    public final Node node;
    public final ChildKey childKey;
    public final Node oldNode;

    public Change(int type, Node node, ChildKey childKey, Node oldNode) {
        this.type = type;
        this.node = node;
        this.childKey = childKey;
        this.oldNode = oldNode;
    }
}
