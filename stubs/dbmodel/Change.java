// Stand-in: internal of Firebase Realtime Database (Change: type, node, child key, old node) named by a merged class; called members only.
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
