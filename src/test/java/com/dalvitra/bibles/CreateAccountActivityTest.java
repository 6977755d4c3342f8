/*
 * Tests creating an email account from the login screen: a valid form signs the new user in,
 * closes the screen and lets the verification link complete, and the login screen then reports the
 * sent verification. Bad forms show their message and leave no user signed in. fill submits one
 * form and flushes the main looper, and the static BibleRepository.ready flag is reset after every
 * test.
 */
package com.dalvitra.bibles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.data.BibleRepository;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateAccountActivityTest {

    @After
    public void clearFlag() {
        // The flag is static, so without this reset its value would leak into whichever test runs
        // next.
        BibleRepository.ready = false;
    }

    /**
     * Overwrites all three fields on every call, so one activity can be reused for several forms.
     * Idling lets async auth callbacks run before the caller asserts.
     */
    static CreateAccountActivity fill(CreateAccountActivity a, String email, String pw, String confirm) {
        a.emailInput.setText(email);
        a.passwordInput.setText(pw);
        a.confirmPasswordInput.setText(confirm);
        a.createButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void goodFormCreatesAccountSendsVerificationAndLoginSaysSo() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(2131231749).performClick();
        // The activity is opened with the exact intent the login screen started, so any extras it
        // passes are kept.
        Intent open = shadowOf(login.get()).getNextStartedActivity();
        CreateAccountActivity a = Robolectric.buildActivity(CreateAccountActivity.class, open).setup().get();

        fill(a, "new@example.com", "secret1", "secret1");
        assertTrue(a.isFinishing());
        assertEquals("new@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        // the verification mail went out: its link verifies the account
        assertTrue(FirebaseAuth.completeEmailVerification(a, "new@example.com"));

        // Pausing and resuming runs the login screen's resume logic, which is where the
        // verification text is expected to appear.
        login.pause().resume();
        assertEquals("Verification email has been sent check your email inbox", login.get().verificationText.getText().toString());
    }

    @Test
    public void badFormsShowTheirMessageAndCreateNothing() {
        CreateAccountActivity a = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        fill(a, "not-an-email", "secret1", "secret1");
        assertEquals("Email is invalid", a.emailInput.getError().toString());
        // A three-character password fails the length rule even though the email is valid.
        fill(a, "new@example.com", "abc", "abc");
        assertEquals("Password length must be more than 6 characters", ShadowToast.getTextOfLatestToast());
        fill(a, "new@example.com", "secret1", "secret2");
        assertEquals("Passwords not matching", ShadowToast.getTextOfLatestToast());
        // None of the three bad forms may close the screen or leave a user signed in.
        assertFalse(a.isFinishing());
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());
    }
}
