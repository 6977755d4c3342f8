// Stand-in: internal of AppCompat (SubMenuBuilder: parent menu and its item) named by a merged class; called members only.
package menu;

public class SubMenuModel extends MenuModel {
    public MenuModel parentMenu;
    public Item item;

    public static final class Item {
        public int itemId;
    }
}
