// Stand-in for an internal of Room (Migration: start and end version), used by MultiCallback; only the
// members it calls.
package room;

public abstract class SchemaMigration {
    public int startVersion;
    public int endVersion;
}
