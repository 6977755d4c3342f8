// Stand-in for the Firebase Realtime Database's DatabaseReference: reads and writes a location of the local tree; setValue(null) removes.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPushTime;
    private static final int[] lastRandChars = new int[12];

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(FirebaseDatabase.parsePath(pathString));
        return new DatabaseReference(database, childPath);
    }

    /** A child with a new chronological push id. */
    public DatabaseReference push() {
        return child(nextPushId(System.currentTimeMillis()));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public DatabaseReference getParent() {
        return path.isEmpty() ? null : new DatabaseReference(database, path.subList(0, path.size() - 1));
    }

    public DatabaseReference getRoot() {
        return new DatabaseReference(database, new ArrayList<String>());
    }

    public FirebaseDatabase getDatabase() {
        return database;
    }

    @Override
    public DatabaseReference getRef() {
        return this;
    }

    /**
     * Replaces the data here: null removes it; Strings, Booleans, numbers, Maps, Lists and beans
     * (their getters and public fields; null properties are left out) are stored.
     */
    public Task<Void> setValue(Object value) {
        Object node = DataMapper.toNode(value);
        database.store.write(path, node);
        // Returns an already completed task because the write above runs synchronously; the real
        // task completes only after the server accepts or rejects the write.
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** Sets each given child path (relative to here) in one write. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        // Unlike the real method, overlapping paths such as "a" and "a/b" are not rejected; they
        // are applied in the map's order, and the later entry wins where they overlap.
        Map<List<String>, Object> children = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            children.put(FirebaseDatabase.parsePath(entry.getKey()), DataMapper.toNode(entry.getValue()));
        }
        database.store.update(path, children);
        return Tasks.forResult(null);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DatabaseReference && ((DatabaseReference) other).path.equals(path)
                && ((DatabaseReference) other).database == database;
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        // Always a localhost URL built from the raw segments; the real method gives the database's
        // own URL with percent-encoded segments.
        StringBuilder url = new StringBuilder("https://localhost");
        for (String segment : path) {
            url.append('/').append(segment);
        }
        return path.isEmpty() ? url.append('/').toString() : url.toString();
    }

    /** Firebase push ids: 8 characters of time, then 12 random ones, increasing within a millisecond. */
    private static synchronized String nextPushId(long now) {
        boolean duplicateTime = now == lastPushTime;
        lastPushTime = now;
        char[] timeChars = new char[8];
        for (int i = 7; i >= 0; i--) {
            timeChars[i] = PUSH_CHARS.charAt((int) (now % 64));
            now = now / 64;
        }
        StringBuilder id = new StringBuilder(20).append(timeChars);
        if (!duplicateTime) {
            for (int i = 0; i < 12; i++) {
                lastRandChars[i] = RANDOM.nextInt(64);
            }
        } else {
            int i;
            for (i = 11; i >= 0 && lastRandChars[i] == 63; i--) {
                lastRandChars[i] = 0;
            }
            if (i >= 0) {
                lastRandChars[i]++;
            }
        }
        for (int i = 0; i < 12; i++) {
            id.append(PUSH_CHARS.charAt(lastRandChars[i]));
        }
        return id.toString();
    }
}
