/*
 * Builds the authenticator once in onCreate, before any bind. Every bind returns the binder of
 * that same instance, so all clients reach one authenticator.
 */
package app.ui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Bound service that hands the system the app's account authenticator (declared in the manifest
 * with res/xml/authenticator).
 */
public class StubAuthenticatorService extends Service {
    public StubAccountAuthenticator authenticator;

    @Override
    public void onCreate() {
        authenticator = new StubAccountAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
