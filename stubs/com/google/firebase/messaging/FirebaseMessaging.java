// Stand-in for Firebase Messaging's FirebaseMessaging: no Google servers; the registration token is generated once and kept on the device, topics are recorded locally.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class FirebaseMessaging {
    private static final String PREFS = "com.google.android.gms.appid";
    private static final String KEY_TOKEN = "standin|token";
    private static final String KEY_TOPICS = "standin|topics";
    private static final String KEY_AUTO_INIT = "auto_init";
    private static final String TOKEN_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
    private static final Pattern TOPIC_NAME = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Object INSTANCE_LOCK = new Object();
    private static FirebaseMessaging instance;

    private final FirebaseApp app;
    private final Context context;
    private final SharedPreferences prefs;

    private FirebaseMessaging(FirebaseApp app) {
        this.app = app;
        this.context = app.getApplicationContext();
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static FirebaseMessaging getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        synchronized (INSTANCE_LOCK) {
            if (instance == null || instance.app != app) {
                instance = new FirebaseMessaging(app);
            }
            return instance;
        }
    }

    /** The device's token, made on first use (then also passed to the app's onNewToken). */
    public Task<String> getToken() {
        String token;
        boolean created = false;
        synchronized (this) {
            token = prefs.getString(KEY_TOKEN, null);
            if (token == null) {
                token = newToken();
                prefs.edit().putString(KEY_TOKEN, token).commit();
                created = true;
            }
        }
        if (created) {
            deliverNewToken(token);
        }
        // Always an already completed Task, holding a token made on this device; Firebase's
        // getToken() completes later, with a token issued by the FCM servers.
        return Tasks.forResult(token);
    }

    public Task<Void> deleteToken() {
        synchronized (this) {
            // Only the stored token is forgotten, while Firebase also deletes it on the server;
            // the next getToken() here makes a fresh random one and delivers it to onNewToken
            // again.
            prefs.edit().remove(KEY_TOKEN).commit();
        }
        return Tasks.forResult(null);
    }

    public Task<Void> subscribeToTopic(String topic) {
        return changeTopic(topic, true);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return changeTopic(topic, false);
    }

    public boolean isAutoInitEnabled() {
        return prefs.getBoolean(KEY_AUTO_INIT, true);
    }

    public void setAutoInitEnabled(boolean enable) {
        prefs.edit().putBoolean(KEY_AUTO_INIT, enable).apply();
    }

    private synchronized Task<Void> changeTopic(String topic, boolean subscribe) {
        if (topic != null && topic.startsWith("/topics/")) {
            topic = topic.substring("/topics/".length());
        }
        if (topic == null || !TOPIC_NAME.matcher(topic).matches()) {
            throw new IllegalArgumentException("Invalid topic name: " + topic + " does not match the allowed format [a-zA-Z0-9-_.~%]{1,900}");
        }
        Set<String> topics = new HashSet<>(prefs.getStringSet(KEY_TOPICS, new HashSet<String>()));
        if (subscribe) {
            topics.add(topic);
        } else {
            topics.remove(topic);
        }
        // The topic set is only kept in preferences; Firebase sends the subscription to its
        // servers instead.
        prefs.edit().putStringSet(KEY_TOPICS, topics).commit();
        return Tasks.forResult(null);
    }

    /**
     * 22 random characters, the fixed infix, then 134 more, so 163 characters in all; Firebase
     * receives its token from its servers instead.
     */
    private static String newToken() {
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 22; i++) {
            token.append(TOKEN_CHARS.charAt(RANDOM.nextInt(TOKEN_CHARS.length())));
        }
        token.append(":APA91b");
        for (int i = 0; i < 134; i++) {
            token.append(TOKEN_CHARS.charAt(RANDOM.nextInt(TOKEN_CHARS.length())));
        }
        return token.toString();
    }

    /** Hands a new token to the app's messaging service, as the real library does. */
    private void deliverNewToken(String token) {
        try {
            Intent query = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
            List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
            if (services == null || services.isEmpty() || services.get(0).serviceInfo == null) {
                return;
            }
            Intent intent = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                    .setClassName(context, services.get(0).serviceInfo.name)
                    .putExtra(FirebaseMessagingService.EXTRA_TOKEN, token);
            context.startService(intent);
        } catch (RuntimeException e) {
            Log.w("FirebaseMessaging", "Could not deliver the new token", e);
        }
    }
}
