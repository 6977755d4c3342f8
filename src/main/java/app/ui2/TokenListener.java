package app.ui2;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.dalvitra.bibles.newstyle.MainActivity;

import taskcallbacks.TaskCallback;

import java.util.TimeZone;

/**
 * On a successful token fetch, starts an upload of the token and time zone and turns every
 * prayer-reminder slot on.
 */
public final class TokenListener implements OnCompleteListener<String>, TaskCallback {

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

}
