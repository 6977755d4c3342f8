// Stand-in for emoji2's EmojiCompat (emoji2 is not in this build): only its MetadataRepoLoader and
// MetadataRepoLoaderCallback types, which app.data.ResourceLoader implements and receives.
package androidx.emoji2.text;

public class EmojiCompat {
    public interface MetadataRepoLoader {
        void load(MetadataRepoLoaderCallback callback);
    }

    public abstract static class MetadataRepoLoaderCallback {
    }
}
