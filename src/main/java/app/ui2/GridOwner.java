/*
 * Holds one untyped reference; each reader casts target to the type it expects.
 */
package app.ui2;

/**
 * Carried as a grid adapter's extra so that a card tap can reach the screen that owns the grid.
 * MenuClickListener kind 1 reads target as the MoreFragment.
 */
public final class GridOwner {
    public final Object target;

    public GridOwner(Object target) {
        this.target = target;
    }
}
