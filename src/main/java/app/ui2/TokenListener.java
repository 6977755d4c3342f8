package app.ui2;

import android.content.Context;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationBarView;

import com.dalvitra.bibles.newstyle.MainActivity;

import app.callbacks.MultiCallback;

import java.util.TimeZone;

/**
 * On a successful token fetch, starts an upload of the token, time zone and saved prayer-reminder
 * slots, and stores those slots.
 */
public final class TokenListener implements OnCompleteListener<String>, NavigationBarView.OnItemSelectedListener {

    public final MainActivity activity;

    public TokenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<String> task) {
        // A failed fetch only logs: nothing is uploaded and the prayer preferences are left as
        // they were.
        if (!task.isSuccessful()) {
            Log.w("TAG", "Fetching FCM registration token failed", task.getException());
            return;
        }

        // Get new FCM registration token

        String timezone = TimeZone.getDefault().getID(); // e.g., "America/New_York"

        String token = task.getResult();

        // Log the token
        Log.i("TAG", "FCM Token: " + token);

        // Each flag is the saved prayer switch, on when it was never saved, sent as 1 or 0.
        android.content.SharedPreferences prefs = activity.getSharedPreferences("prayer_prefs", Context.MODE_PRIVATE);
        int morning = prefs.getBoolean("morning_enabled", true) ? 1 : 0;
        int afternoon = prefs.getBoolean("afternoon_enabled", true) ? 1 : 0;
        int evening = prefs.getBoolean("evening_enabled", true) ? 1 : 0;
        int night = prefs.getBoolean("night_enabled", true) ? 1 : 0;

        // Hand the token and timezone to a background thread
        new Thread(new TokenUploadTask(token, timezone,morning,afternoon,evening,night)).start();
        // Runs on every successful fetch and keeps each slot as the user left it. apply() writes
        // asynchronously.
        activity.getSharedPreferences("prayer_prefs", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("morning_enabled", morning == 1)
                .putBoolean("afternoon_enabled", afternoon == 1)
                .putBoolean("evening_enabled", evening == 1)
                .putBoolean("night_enabled", night == 1)
                .apply();
    }

    /**
     * Bottom navigation: the menu callback maps Home, Bible, Teachings and More to pager pages 0 to
     * 3 (any other id shows page 0) and moves the pager without animation.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        new MultiCallback(this, 0).onMenuItemSelected(null, menuItem);
        // true lets the bar mark the tapped item as selected.
        return true;
    }
}
