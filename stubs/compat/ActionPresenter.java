// Stand-in for the fields of appcompat's ActionMenuPresenter (package-private there) that
// app.callbacks.MultiCallback reads as its popup presenter callback.
package compat;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

public final class ActionPresenter {
    public MenuPresenter.Callback callback;
    public MenuBuilder menu;
    public int openSubMenuId;
}
