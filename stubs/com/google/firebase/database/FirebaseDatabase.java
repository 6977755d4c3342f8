// Stand-in for the Firebase Realtime Database's FirebaseDatabase: a small local replacement holding the JSON tree in <filesDir>/firebase_database.json; listeners get real snapshots on the main looper.
package com.google.firebase.database;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Keeps the whole database as one in-memory tree, loaded from a JSON file in the app's files
 * folder when the instance is made and rewritten in full after every write; there is no server,
 * network or auth. Writes through Store.write and Store.update run synchronously under the Store
 * lock. Afterwards, each value listener whose path overlaps the written path gets a fresh copy on
 * the main looper, but only when its data changed.
 */
public class FirebaseDatabase {
    static final String FILE_NAME = "firebase_database.json";
    private static final Object INSTANCE_LOCK = new Object();
    private static FirebaseDatabase instance;

    private final FirebaseApp app;
    final Store store;

    private FirebaseDatabase(FirebaseApp app) {
        this.app = app;
        this.store = new Store(new File(app.getApplicationContext().getFilesDir(), FILE_NAME));
    }

    public static FirebaseDatabase getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static FirebaseDatabase getInstance(FirebaseApp app) {
        synchronized (INSTANCE_LOCK) {
            // Only one instance is cached, so passing a different app replaces it and switching
            // between apps builds a new instance that reloads the file each time; the real class
            // keeps one instance per app.
            if (instance == null || instance.app != app) {
                instance = new FirebaseDatabase(app);
            }
            return instance;
        }
    }

    public FirebaseApp getApp() {
        return app;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, parsePath(path));
    }

    /** The stand-in always keeps its data on the device. */
    public void setPersistenceEnabled(boolean isEnabled) {
    }

    /**
     * Does nothing, as there is no connection; goOffline is the same.
     */
    public void goOnline() {
    }

    public void goOffline() {
    }

    // ---- paths and keys ----

    static List<String> parsePath(String path) {
        if (path == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        }
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (c == '.' || c == '#' || c == '$' || c == '[' || c == ']' || c < 0x20 || c == 0x7f) {
                throw new DatabaseException("Invalid Firebase Database path: " + path
                        + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
            }
        }
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments;
    }

    static void validateKey(String key) {
        if (key == null || key.isEmpty() || key.contains("/")) {
            throw new DatabaseException("Invalid key: " + key + ". Keys must not contain '/', '.', '#', '$', '[', or ']'");
        }
        parsePath(key);
    }

    /** Firebase key order: 32-bit integer keys first, numerically; then the rest as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = intKey(a);
            Integer ib = intKey(b);
            if (ia != null && ib != null) {
                int result = Integer.compare(ia, ib);
                return result != 0 ? result : Integer.compare(a.length(), b.length());
            }
            if (ia != null) {
                return -1;
            }
            if (ib != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    static Integer intKey(String key) {
        if (key.isEmpty() || key.length() > 11) {
            return null;
        }
        if (key.length() > 1 && (key.charAt(0) == '0' || key.startsWith("-0"))) {
            return null;
        }
        if (key.equals("-")) {
            return null;
        }
        try {
            long value = Long.parseLong(key);
            return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? (int) value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static TreeMap<String, Object> newBranch() {
        return new TreeMap<>(KEY_ORDER);
    }

    // ---- the local tree ----

    /**
     * The whole tree: leaves are String, Long, Double or Boolean; branches are key-ordered maps;
     * an absent node is null (there are no empty branches). Every write is saved to the file at
     * once and reported to the value listeners whose data it changed.
     */
    static final class Store {
        private final File file;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final List<Registration> registrations = new ArrayList<>();
        private TreeMap<String, Object> root;

        Store(File file) {
            this.file = file;
            this.root = load(file);
        }

        synchronized Object read(List<String> path) {
            return copy(nodeAt(root, path));
        }

        void write(List<String> path, Object node) {
            synchronized (this) {
                root = with(root, path, 0, node);
                save();
                dispatch(path);
            }
        }

        void update(List<String> path, Map<List<String>, Object> children) {
            synchronized (this) {
                for (Map.Entry<List<String>, Object> child : children.entrySet()) {
                    List<String> target = new ArrayList<>(path);
                    target.addAll(child.getKey());
                    root = with(root, target, 0, child.getValue());
                }
                save();
                dispatch(path);
            }
        }

        void readOnce(final DatabaseReference ref, final ValueEventListener listener) {
            final Object node = read(ref.path);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDataChange(new DataSnapshot(ref, node));
                }
            });
        }

        synchronized void addListener(DatabaseReference ref, ValueEventListener listener) {
            Registration registration = new Registration(ref, listener);
            registrations.add(registration);
            deliver(registration, copy(nodeAt(root, ref.path)));
        }

        synchronized void removeListener(List<String> path, ValueEventListener listener) {
            Iterator<Registration> it = registrations.iterator();
            while (it.hasNext()) {
                Registration registration = it.next();
                if (registration.listener == listener && registration.ref.path.equals(path)) {
                    registration.removed = true;
                    it.remove();
                }
            }
        }

        private void dispatch(List<String> written) {
            for (Registration registration : new ArrayList<>(registrations)) {
                if (isPrefix(registration.ref.path, written) || isPrefix(written, registration.ref.path)) {
                    Object node = copy(nodeAt(root, registration.ref.path));
                    if (!Objects.equals(node, registration.lastDelivered)) {
                        deliver(registration, node);
                    }
                }
            }
        }

        private void deliver(final Registration registration, final Object node) {
            registration.lastDelivered = node;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!registration.removed) {
                        registration.listener.onDataChange(new DataSnapshot(registration.ref, node));
                    }
                }
            });
        }

        private static boolean isPrefix(List<String> prefix, List<String> path) {
            return prefix.size() <= path.size() && path.subList(0, prefix.size()).equals(prefix);
        }

        @SuppressWarnings("unchecked")
        static Object nodeAt(Object node, List<String> path) {
            for (String key : path) {
                if (!(node instanceof Map)) {
                    return null;
                }
                node = ((Map<String, Object>) node).get(key);
            }
            return node;
        }

        /**
         * The branch with the node at path (from index) replaced; null removes it and empty
         * parents. A leaf written at the root itself is not kept: the root is a branch.
         */
        @SuppressWarnings("unchecked")
        private static TreeMap<String, Object> with(Object branch, List<String> path, int index, Object node) {
            if (index == path.size()) {
                // A leaf at the root path yields null, so writing a plain value at the root clears
                // the whole tree, whereas the real database can hold a value at its root.
                return node instanceof Map ? (TreeMap<String, Object>) node : null;
            }
            TreeMap<String, Object> result = branch instanceof Map ? (TreeMap<String, Object>) branch : newBranch();
            String key = path.get(index);
            Object child;
            if (index == path.size() - 1) {
                child = node;
            } else {
                child = with(result.get(key), path, index + 1, node);
            }
            if (child == null) {
                result.remove(key);
            } else {
                result.put(key, child);
            }
            return result.isEmpty() ? null : result;
        }

        /** Writes the whole tree to the file (through a temporary file, then a rename). */
        private void save() {
            File tmp = new File(file.getPath() + ".tmp");
            try {
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                String json = root == null ? "{}" : ((JSONObject) toJson(root)).toString();
                OutputStream out = new FileOutputStream(tmp);
                try {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                } finally {
                    out.close();
                }
                if (!tmp.renameTo(file)) {
                    throw new IOException("rename failed");
                }
            } catch (IOException | JSONException e) {
                // The failure is only logged: the write stays in memory, listeners are still told,
                // and the Task from setValue or updateChildren has already succeeded.
                Log.w("FirebaseDatabase", "Could not save " + file, e);
            }
        }

        private static TreeMap<String, Object> load(File file) {
            if (!file.exists()) {
                return null;
            }
            try {
                InputStream in = new FileInputStream(file);
                byte[] bytes;
                try {
                    bytes = new byte[(int) file.length()];
                    int read = 0;
                    while (read < bytes.length) {
                        int n = in.read(bytes, read, bytes.length - read);
                        if (n < 0) {
                            break;
                        }
                        read += n;
                    }
                    bytes = Arrays.copyOf(bytes, read);
                } finally {
                    in.close();
                }
                Object node = fromJson(new JSONObject(new String(bytes, StandardCharsets.UTF_8)));
                return node instanceof TreeMap ? castBranch(node) : null;
            } catch (IOException | JSONException e) {
                Log.w("FirebaseDatabase", "Could not read " + file, e);
                return null;
            }
        }

        @SuppressWarnings("unchecked")
        private static TreeMap<String, Object> castBranch(Object node) {
            return (TreeMap<String, Object>) node;
        }

        private static Object toJson(Object node) throws JSONException {
            if (node instanceof Map) {
                JSONObject json = new JSONObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                    json.put((String) entry.getKey(), toJson(entry.getValue()));
                }
                return json;
            }
            return node;
        }

        private static Object fromJson(Object json) throws JSONException {
            if (json instanceof JSONObject) {
                JSONObject object = (JSONObject) json;
                TreeMap<String, Object> branch = newBranch();
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object child = fromJson(object.get(key));
                    if (child != null) {
                        branch.put(key, child);
                    }
                }
                return branch.isEmpty() ? null : branch;
            }
            if (json instanceof JSONArray) {
                JSONArray array = (JSONArray) json;
                TreeMap<String, Object> branch = newBranch();
                for (int i = 0; i < array.length(); i++) {
                    Object child = fromJson(array.get(i));
                    if (child != null) {
                        branch.put(String.valueOf(i), child);
                    }
                }
                return branch.isEmpty() ? null : branch;
            }
            if (json == JSONObject.NULL || json == null) {
                return null;
            }
            if (json instanceof Integer || json instanceof Long || json instanceof Short || json instanceof Byte) {
                return ((Number) json).longValue();
            }
            if (json instanceof Number) {
                return ((Number) json).doubleValue();
            }
            return json;
        }

        /** A deep copy, so snapshots never change after they are made. */
        static Object copy(Object node) {
            if (node instanceof Map) {
                TreeMap<String, Object> branch = newBranch();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                    branch.put((String) entry.getKey(), copy(entry.getValue()));
                }
                return branch;
            }
            return node;
        }
    }

    static final class Registration {
        final DatabaseReference ref;
        final ValueEventListener listener;
        Object lastDelivered;
        volatile boolean removed;

        Registration(DatabaseReference ref, ValueEventListener listener) {
            this.ref = ref;
            this.listener = listener;
        }
    }
}
