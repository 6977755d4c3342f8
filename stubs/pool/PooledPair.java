// Stand-in for an internal of Glide (a pooled pair of references), used by MultiCallback; only the members
// it calls.
package pool;

public final class PooledPair {
    public Object first;
    public Object second;
}
