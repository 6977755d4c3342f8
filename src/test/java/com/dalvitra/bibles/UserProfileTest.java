/*
 * Covers the account flow. The More list's account row opens login when signed out and the profile
 * once signed in, the profile reflects email verification, sign-out needs a network, and deleting
 * the account removes only this user's cloud nodes. googleSignIn returns the intent the login
 * screen starts after a successful Google sign-in, and each test builds UserProfile from such an
 * intent. FirebaseAuth.getInstance() state carries across calls within a test, so a user created
 * or signed in by one step is seen by the next. LoginActivityTest.idle runs after every action so
 * callbacks settle before assertions.
 */
package com.dalvitra.bibles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvitra.bibles.newstyle.MainActivity;
import com.dalvitra.bibles.newstyle.SplashActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    /** Signs bob in through the login screen's Google button; returns the intent it opens. */
    static Intent googleSignIn() {
        LoginActivity a = LoginActivityTest.login("", "");
        a.googleSignInButton.performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                GoogleSignIn.buildSignInResultIntent("bob@example.com", "Bob"));
        LoginActivityTest.idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The menu item must show a confirmation dialog. Its positive button is clicked only after an
     * idle has shown the dialog, and a second idle lets the chosen action finish.
     */
    static void choose(UserProfile p, int item) {
        shadowOf(p).clickMenuItem(item);
        LoginActivityTest.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivityTest.idle();
    }

    /**
     * measure(0, 0) uses UNSPECIFIED specs, and the layout spans 1000×4000 pixels so enough rows
     * bind that position 7, the account row, has a view holder. findViewHolderForAdapterPosition
     * returns null for an unbound position, and that would throw here.
     */
    static Intent accountRow(MainActivity main) {
        RecyclerView rows = main.findViewById(R.id.more_recycler);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        rows.findViewHolderForAdapterPosition(7).itemView.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void accountRowOpensSignInThenProfileWithVerificationState() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_pray);
        LoginActivityTest.idle();
        Intent open = accountRow(main);
        // No one is signed in yet, so the account row leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());

        // A password account is created with a verification email sent, then signed out. The login
        // form then signs into an account that is not yet verified.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@example.com", "secret1");
        FirebaseAuth.getInstance().getCurrentUser().sendEmailVerification();
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
        login.emailField.setText("ann@example.com");
        login.passwordField.setText("secret1");
        login.signInButton.performClick();
        LoginActivityTest.idle();
        ActivityController<UserProfile> c = Robolectric.buildActivity(UserProfile.class, shadowOf(login).getNextStartedActivity()).setup();
        UserProfile p = c.get();
        assertEquals("Email: ann@example.com", p.emailView.getText().toString());
        // While unverified, the profile shows the sent-email message, hides actionButton, and
        // begins its sync status with "Last synced • ".
        assertEquals("Verification email has been sent, check your email inbox", p.verificationView.getText().toString());
        assertEquals(View.GONE, p.actionButton.getVisibility());
        assertTrue(p.syncStatusView.getText().toString().startsWith("Last synced • "));

        // The address is marked verified and the user reloaded. Pause and resume make the profile
        // read the new state, and the account row now opens the profile directly.
        FirebaseAuth.completeEmailVerification(p, "ann@example.com");
        FirebaseAuth.getInstance().getCurrentUser().reload();
        c.pause().resume();
        assertEquals("You're logged in ", p.verificationView.getText().toString());
        assertEquals(View.VISIBLE, p.actionButton.getVisibility());
        assertEquals(UserProfile.class.getName(), accountRow(main).getComponent().getClassName());
    }

    @Test
    public void googleUserSignsOutOnlyWhenOnline() {
        UserProfile p = Robolectric.buildActivity(UserProfile.class, googleSignIn()).setup().get();
        assertEquals("Bob", p.displayNameView.getText().toString());
        ConnectivityManager cm = p.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // The active network is saved before being cleared so it can be restored. Offline,
        // sign-out only toasts, with no confirmation dialog, so clickMenuItem is used without
        // choose and the screen stays open.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(p).clickMenuItem(R.id.signout_item);
        assertEquals("No Internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(p.isFinishing());

        // With the network back, the same item shows the confirmation that choose accepts.
        // Accepting signs out and finishes the screen.
        shadowOf(cm).setActiveNetworkInfo(online);
        choose(p, R.id.signout_item);
        assertEquals("Signed out successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(p.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void deleteRemovesOnlyThisUsersCloudDataAndSignsOut() {
        Intent open = googleSignIn();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        // Each node gets a child under this user's uid and one under "other". After deletion only
        // the uid children must be missing, which shows deletion is scoped to the signed-in user.
        for (String node : new String[]{"Notes", "Highlights", "BookMarks"}) {
            db.getReference(node).child(uid).child("1").setValue("mine");
            db.getReference(node).child("other").child("1").setValue("theirs");
        }
        UserProfile p = Robolectric.buildActivity(UserProfile.class, open).setup().get();
        choose(p, R.id.delete_item);
        for (String node : new String[]{"Notes", "Highlights", "BookMarks"}) {
            assertFalse(db.getReference(node).child(uid).get().getResult().exists());
            assertTrue(db.getReference(node).child("other").get().getResult().exists());
        }
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(p.isFinishing());
    }
}
