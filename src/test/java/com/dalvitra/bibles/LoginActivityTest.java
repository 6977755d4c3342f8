/*
 * Tests the login screen: email and password sign-in, local field checks, a wrong password, the
 * password reset mail, and Google sign-in through the activity-result flow. login opens the screen
 * and fills the fields without submitting, idle flushes callbacks posted to the main thread, and
 * assertOpensProfile checks that a successful sign-in starts the profile screen and closes the
 * login screen.
 */
package com.dalvitra.bibles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    static LoginActivity login(String email, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.emailField.setText(email);
        a.passwordField.setText(password);
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertOpensProfile(Activity a) {
        assertEquals(UserProfile.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void knownAccountSignsInAndReachesProfile() {
        // Creating the account signs it in, so signing out right away forces the login screen to
        // do the sign-in itself.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@example.com", "secret1");
        FirebaseAuth.getInstance().signOut();
        LoginActivity a = login("ann@example.com", "secret1");
        a.signInButton.performClick();
        idle();
        assertOpensProfile(a);
        // The signed-in email is remembered under "default" in the registeredEmail preferences.
        assertEquals("ann@example.com", a.getSharedPreferences("registeredEmail", 0).getString("default", null));
        assertEquals("ann@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void badFieldsShowErrorsAndForgotPasswordSendsReset() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@example.com", "secret1");
        FirebaseAuth.getInstance().signOut();
        LoginActivity a = login("", "secret1");
        a.signInButton.performClick();
        // The empty email fails the local check before any auth call, so no idle is needed here.
        assertEquals("Email is invalid", a.emailField.getError().toString());

        a.emailField.setText("ann@example.com");
        a.passwordField.setText("");
        a.signInButton.performClick();
        assertEquals("Enter your password", ShadowToast.getTextOfLatestToast());

        a.passwordField.setText("wrong12");
        a.signInButton.performClick();
        // A wrong password does reach auth, so the looper is flushed before the failure toast is
        // read. No user must be signed in afterwards.
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("password is invalid"));
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());

        // The reset mail goes to the address still in the email field.
        a.forgotPasswordText.performClick();
        idle();
        assertEquals("Password reset email sent to ann@example.com", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void googleSignInReachesProfile() {
        // The Google path does not read the email or password fields, so both are left empty.
        LoginActivity a = login("", "");
        a.googleSignInButton.performClick();
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, chooser.getAction());
        // The result is fed back under the request that was actually started. An OK result with
        // the account's email and name completes the sign-in.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, GoogleSignIn.buildSignInResultIntent("bob@example.com", "Bob"));
        idle();
        assertOpensProfile(a);
        // A Google sign-in is recorded as true under "default" in loggedInWithGoogle.
        assertTrue(a.getSharedPreferences("loggedInWithGoogle", 0).getBoolean("default", false));
        assertEquals("Bob", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
    }
}
