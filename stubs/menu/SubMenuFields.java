// Stand-in for the private fields of appcompat's SubMenuBuilder (its parent menu and its item's id),
// which app.callbacks.MultiCallback reads when a submenu closes or opens.
package menu;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;

public class SubMenuFields extends MenuBuilder {
    public MenuBuilder parentMenu;
    public Item item;

    public SubMenuFields(Context context) {
        super(context);
    }

    public static final class Item {
        public int itemId;
    }
}
