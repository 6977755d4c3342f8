// Stand-in for an internal of Firebase encoders (FieldDescriptor), used by EntryVisitor and MultiCallback;
// only the members they call.
package encoding;

public final class FieldKey {
}
