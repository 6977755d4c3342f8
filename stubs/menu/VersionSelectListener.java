// Stand-in: internal of AppCompat (MenuBuilder.Callback) named by a merged class; called members only.
package menu;

import android.view.MenuItem;

public interface VersionSelectListener {
    boolean onMenuItemSelected(MenuModel menu, MenuItem menuItem);

    void onMenuModeChange(MenuModel menu);
}
