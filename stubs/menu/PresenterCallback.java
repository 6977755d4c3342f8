// Stand-in: internal of AppCompat (MenuPresenter.Callback) named by a merged class; called members only.
package menu;

public interface PresenterCallback {
    void onCloseMenu(MenuModel menu, boolean allMenusAreClosing);

    boolean onOpenSubMenu(MenuModel menu);
}
