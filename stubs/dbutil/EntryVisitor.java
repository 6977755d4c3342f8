// Stand-in for an internal of Firebase Realtime Database (a child visitor), used by MultiCallback; only
// the members it calls.
package dbutil;

import encoding.FieldKey;

public interface EntryVisitor {
    Object visit(FieldKey key, Object value, Object accumulator);
}
