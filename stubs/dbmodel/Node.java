// Stand-in: internal of Firebase Realtime Database (Node) named by a merged class; called members only.
package dbmodel;

public interface Node {
}
