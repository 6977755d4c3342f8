// Stand-in for an internal of Glide (a pooled pair of references), used by VersionSource; only the members
// it calls.
package pool;

public final class PooledPair {
    public Object first;
    public Object second;
}
