// Stand-in: internal of Firebase encoders (FieldDescriptor) named by a merged class; called members only.
package encoding;

public final class FieldKey {
}
