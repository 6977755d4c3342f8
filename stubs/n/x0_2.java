// Stand-in: androidx.appcompat.widget.ListPopupWindow.ResizePopupRunnable (private)
package n;

public class x0_2 implements Runnable {
    @Override
    public void run() {
    }
}
