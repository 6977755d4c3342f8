/*
 * One click listener class for two unrelated buttons, told apart by kind. first and second are
 * cast according to kind, so pairing the wrong objects with a kind throws ClassCastException on
 * click. Every kind other than 0 takes the notification path.
 */
package app.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

/**
 * kind 0: a tap on a verse row of VerseAdapter (first = adapter, second = holder); while verses
 * are being selected it adds or removes that verse. kind 6: the Allow button of the notification
 * prompt (first = the prompt dialog, second = the activity); it closes the prompt and asks for the
 * permission again, or opens the app's notification settings.
 */
public final class VerseRowOrAllowClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public VerseRowOrAllowClickListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                VerseAdapter adapter = (VerseAdapter) first;
                // Outside selection mode a plain tap does nothing here; selection begins only
                // through the long-press listener.
                if (adapter.isSelecting) {
                    adapter.toggleSelection((VerseViewHolder) second);
                }
                break;
            }
            default: {
                ((Dialog) first).dismiss();
                Activity activity = (Activity) second;
                // Asks again while the system still offers the request; otherwise only the
                // settings screen can turn notifications on.
                if (Build.VERSION.SDK_INT >= 33 && activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 100);
                    break;
                }
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                activity.startActivity(intent);
                break;
            }
        }
    }
}
