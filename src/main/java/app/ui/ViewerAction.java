package app.ui;

import com.google.android.gms.ads.MobileAds;
import com.dalvitra.bibles.DiscipleshipViewer;

public final class ViewerAction implements Runnable {
    public final int step;
    public final DiscipleshipViewer activity;


    public ViewerAction(DiscipleshipViewer activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Case 0 schedules case 1 on the UI thread after the MobileAds call. If that call throws,
        // the exception is swallowed and loadEntryAndAds is never reached.
        switch (step) {
            case 0:
                try {
                    MobileAds.initialize(this.activity, new ClassInitCallback(3));
                    this.activity.runOnUiThread(new ViewerAction(activity, 1));
                } catch (Exception e) {
                }
                break;
            default:
                this.activity.loadEntryAndAds();
                break;
        }
    }
}
