/*
 * Bundles a Context with Firebase Realtime Database references to the BookMarks, Notes and
 * Highlights roots and the current user's uid, all resolved once in the constructor.
 */
package sync;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * What the sync services need to reach the signed-in user's remote data: the three cloud nodes
 * (each user's entries sit under their uid) and that uid, null when nobody is signed in.
 */
public final class UserCloudRefs {
    public final Context context;
    public final DatabaseReference bookmarksRef;
    public final DatabaseReference notesRef;
    public final DatabaseReference highlightsRef;
    public final String userId;

    public UserCloudRefs(Context context) {
        this.context = context;
        this.bookmarksRef = FirebaseDatabase.getInstance().getReference("BookMarks");
        this.notesRef = FirebaseDatabase.getInstance().getReference("Notes");
        this.highlightsRef = FirebaseDatabase.getInstance().getReference("Highlights");
        // The uid is read only once, here; a sign-in or sign-out after construction does not show
        // up, so a new instance is needed to see it.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        this.userId = user != null ? user.getUid() : null;
    }
}
