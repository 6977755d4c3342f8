package app.ui2;

import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationBarView;

import com.dalvitra.bibles.newstyle.MainActivity;

import app.versions.VersionSource;

import java.util.TimeZone;

/**
 * On a successful token fetch, starts an upload of the token and time zone and turns every
 * prayer-reminder slot on.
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

        // Every plan flag is sent as 1.
        int B_plan = 1;
        int BE_plan = 1;
        int BE_16_plan = 1;
        int TODO = 1;

        // Hand the token and timezone to a background thread
        new Thread(new TokenUploadTask(token, timezone,B_plan,BE_plan,BE_16_plan,TODO)).start();
        // Runs on every successful fetch, so all four slots are switched back on even if the user
        // had turned some off. apply() writes asynchronously.
        activity.getSharedPreferences("prayer_prefs", 0)
                .edit()
                .putBoolean("morning_enabled", true)
                .putBoolean("afternoon_enabled", true)
                .putBoolean("evening_enabled", true)
                .putBoolean("night_enabled", true)
                .apply();
    }

    /**
     * Bottom navigation: the menu callback maps Home, Bible, Teachings and More to pager pages 0 to
     * 3 (any other id shows page 0) and moves the pager without animation.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        new VersionSource(this, 0).onMenuItemSelected(null, menuItem);
        // true lets the bar mark the tapped item as selected.
        return true;
    }
}
