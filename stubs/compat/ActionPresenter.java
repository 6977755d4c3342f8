// Stand-in: internal of AppCompat (ActionMenuPresenter fields read by its popup callback) named by a merged class; called members only.
package compat;

import menu.MenuModel;
import menu.PresenterCallback;

public final class ActionPresenter {
    public PresenterCallback callback;
    public MenuModel menu;
    public int openSubMenuId;
}
