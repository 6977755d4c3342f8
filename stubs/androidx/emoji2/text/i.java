// Stand-in: internal of emoji2 (EmojiCompat.MetadataRepoLoader; emoji2 is not on the class path) named by a merged class
package androidx.emoji2.text;

public interface i {
    void b(callbacks.LoadCallback callback);
}
