// Stand-in: internal of Glide (a pooled pair of references) named by a merged class; called members only.
package pool;

public final class PooledPair {
    public Object first;
    public Object second;
}
