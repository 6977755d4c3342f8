// Stand-in: internal of AppCompat (MenuBuilder) named by a merged class; called members only.
package menu;

public class MenuModel {
    public MenuModel getRootMenu() {
        return this;
    }

    public void close(boolean allMenusAreClosing) {
    }
}
