// Stand-in: internal of Glide (ModelCache of a loader factory) named by a merged class; called members only.
package cache;

public final class BookMarkStore {
    public final long size;

    public BookMarkStore(long size) {
        this.size = size;
    }
}
