package app.ui2;

import android.util.Log;

import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a push token with the device's time zone and the four prayer-reminder switches (1 on,
 * 0 off) to the "Tokens" node of the cloud database, keyed by the token, so reminders can be sent
 * at local times. Run it on its own thread; a failure is only logged.
 */
public final class TokenUploadTask implements Runnable {
    public final String token;
    public final String timezone;
    public final int morning;
    public final int afternoon;
    public final int evening;
    public final int night;

    public TokenUploadTask(String token, String timezone, int morning, int afternoon, int evening, int night) {
        this.token = token;
        this.timezone = timezone;
        this.morning = morning;
        this.afternoon = afternoon;
        this.evening = evening;
        this.night = night;
    }

    @Override
    public final void run() {
        try {
            Map<String, Object> row = new HashMap<>();
            row.put("token", token);
            row.put("timezone", timezone);
            row.put("morning", morning);
            row.put("afternoon", afternoon);
            row.put("evening", evening);
            row.put("night", night);
            row.put("updated", System.currentTimeMillis());
            FirebaseDatabase.getInstance().getReference("Tokens").child(token).setValue(row)
                    .addOnFailureListener(e -> Log.w("TokenUploadTask", "Token upload failed", e));
        } catch (Exception e) {
            Log.w("TokenUploadTask", "Token upload failed", e);
        }
    }
}
