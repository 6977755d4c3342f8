// Stand-in for the Firebase Realtime Database's Query: value listeners on a location of the local tree (no ordering or limits).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = Collections.unmodifiableList(path);
    }

    /** onDataChange once, on the main looper, with the data now at this location. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.store.readOnce(getRef(), listener);
    }

    /** onDataChange now and after every write that changes the data at this location. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.store.addListener(getRef(), listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.store.removeListener(path, listener);
    }

    public Task<DataSnapshot> get() {
        // An already completed Task, read at once from the local store; Firebase's get() completes
        // later, after fetching the data from the server.
        return Tasks.forResult(new DataSnapshot(getRef(), database.store.read(path)));
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }
}
