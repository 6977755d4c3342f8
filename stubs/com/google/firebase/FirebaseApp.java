// Stand-in for Firebase's FirebaseApp: no project config or Google servers; the default app only holds the application context for the local Auth/Database/Messaging stand-ins.
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";

    private static final Object LOCK = new Object();
    private static FirebaseApp defaultApp;

    private final Context applicationContext;
    private final String name;

    private FirebaseApp(Context applicationContext, String name) {
        this.applicationContext = applicationContext;
        this.name = name;
    }

    /** Initializes the default app once; later calls return it. */
    public static FirebaseApp initializeApp(Context context) {
        synchronized (LOCK) {
            if (defaultApp == null || isStale(defaultApp)) {
                Context appContext = currentApplication();
                if (appContext == null) {
                    appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                }
                defaultApp = new FirebaseApp(appContext, DEFAULT_APP_NAME);
            }
            return defaultApp;
        }
    }

    /**
     * The default app. Like the real library (whose content provider initializes it at process
     * start), it is available without an explicit initializeApp: the stand-in then uses the
     * process's Application.
     */
    public static FirebaseApp getInstance() {
        synchronized (LOCK) {
            if (defaultApp == null || isStale(defaultApp)) {
                Context application = currentApplication();
                if (application == null) {
                    throw new IllegalStateException("Default FirebaseApp is not initialized in this process "
                            + ". Make sure to call FirebaseApp.initializeApp(Context) first.");
                }
                defaultApp = new FirebaseApp(application, DEFAULT_APP_NAME);
            }
            return defaultApp;
        }
    }

    /** Only the default app exists in the stand-in. */
    public static FirebaseApp getInstance(String name) {
        if (DEFAULT_APP_NAME.equals(name)) {
            return getInstance();
        }
        throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist. Available app names: "
                + DEFAULT_APP_NAME);
    }

    public static List<FirebaseApp> getApps(Context context) {
        synchronized (LOCK) {
            List<FirebaseApp> apps = new ArrayList<>();
            if (defaultApp != null) {
                apps.add(defaultApp);
            }
            return Collections.unmodifiableList(apps);
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getName() {
        return name;
    }

    public boolean isDefaultApp() {
        return DEFAULT_APP_NAME.equals(name);
    }

    /** True when the process now runs another Application than the app was made for (a new test). */
    private static boolean isStale(FirebaseApp app) {
        Context application = currentApplication();
        return application != null && application != app.applicationContext;
    }

    private static Context currentApplication() {
        try {
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return (Context) application;
        } catch (Exception e) {
            return null;
        }
    }
}
