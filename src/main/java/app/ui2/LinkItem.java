/*
 * Pairs the label and the drawable resource id of one menu entry.
 */
package app.ui2;

/**
 * Immutable menu entry: a title and an icon resource id.
 */
public final class LinkItem {
    public final String title;
    public final int iconRes;

    public LinkItem(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

}
