// Stand-in: internal of Firebase Realtime Database (Change: type, node, child key, old node) named by a merged class; called members only.
package events;

import dbmodel.ChildKey;
import dbmodel.Node;

public final class ChildChange {
    public final int type;
    public final Node node;
    public final ChildKey childKey;
    public final Node oldNode;

    public ChildChange(int type, Node node, ChildKey childKey, Node oldNode) {
        this.type = type;
        this.node = node;
        this.childKey = childKey;
        this.oldNode = oldNode;
    }
}
