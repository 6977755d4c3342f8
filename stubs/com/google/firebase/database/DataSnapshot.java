// Stand-in for the Firebase Realtime Database's DataSnapshot: an unchanging copy of a location of the local tree, read like the real one (beans through setters/public fields).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Always null: this stub keeps no priorities, while the real method returns the priority stored at
 * the location.
 */
public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object node;

    DataSnapshot(DatabaseReference ref, Object node) {
        this.ref = ref;
        this.node = node;
    }

    public DataSnapshot child(String path) {
        List<String> segments = FirebaseDatabase.parsePath(path);
        return new DataSnapshot(ref.child(path), FirebaseDatabase.Store.nodeAt(node, segments));
    }

    public boolean exists() {
        return node != null;
    }

    public boolean hasChild(String path) {
        return FirebaseDatabase.Store.nodeAt(node, FirebaseDatabase.parsePath(path)) != null;
    }

    public boolean hasChildren() {
        return node instanceof Map && !((Map<?, ?>) node).isEmpty();
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    /** The children in Firebase key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                String key = (String) entry.getKey();
                children.add(new DataSnapshot(ref.child(key), entry.getValue()));
            }
        }
        return children;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /**
     * String, Long, Double, Boolean, Map&lt;String, Object&gt; or List&lt;Object&gt; (children keyed
     * 0..n); null when there is no data here.
     */
    public Object getValue() {
        return DataMapper.toPlain(node);
    }

    public <T> T getValue(Class<T> valueType) {
        return DataMapper.convert(node, valueType);
    }

    public Object getPriority() {
        return null;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
