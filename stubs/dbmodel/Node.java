// Stand-in for an internal of Firebase Realtime Database (Node), used by Change and MultiCallback; only
// the members they call.
package dbmodel;

public interface Node {
}
