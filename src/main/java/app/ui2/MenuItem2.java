package app.ui2;

/**
 * Immutable menu entry: a title and an icon resource id.
 */
public final class MenuItem2 {
    public final String title;
    public final int iconRes;

    public MenuItem2(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

}
