// Stand-in: internal of Room (Migration: start and end version) named by a merged class; called members only.
package room;

public abstract class SchemaMigration {
    public int startVersion;
    public int endVersion;
}
