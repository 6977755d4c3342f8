/*
 * Immutable card data; HomeFragment builds six of these and a ContentAdapter shows them.
 */
package app.ui2;

/**
 * One card of a menu grid: its label, its icon drawable and its tint as a colour string such as
 * "#4CAF50".
 */
public final class CardItem {
    public final String title;
    /**
     * A drawable resource id, such as R.drawable.ic_book.
     */
    public final int icon;
    public final String color;

    public CardItem(String title, int icon, String color) {
        this.title = title;
        this.icon = icon;
        this.color = color;
    }
}
