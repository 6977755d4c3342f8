// Stand-in: internal of Firebase Realtime Database (a child visitor) named by a merged class; called members only.
package dbutil;

import encoding.FieldKey;

public interface EntryVisitor {
    Object visit(FieldKey key, Object value, Object accumulator);
}
