// Stand-in: internal of Firebase encoders (DataEncoder holding its JSON configuration) named by a merged class; called members only.
package encoding;

public final class DataEncoder {
    public Object config;
}
