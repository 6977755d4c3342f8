// Stand-in: androidx.core's private WindowInsetsControllerCompat.Impl30 (API 30+), inlined by merged classes;
// the same stand-in as insets.WindowInsetsControllerApi30 under this package's name.
package viewcompat;

import android.view.WindowInsetsController;

public class WindowInsetsControllerApi30 extends insets.WindowInsetsControllerApi30 {
    public WindowInsetsControllerApi30(WindowInsetsController insetsController, Object helper) {
        super(insetsController, helper);
    }
}
