// Stand-in: internal of emoji2 (EmojiCompat.MetadataRepoLoaderCallback) named by a merged class
package callbacks;

public abstract class LoadCallback {
}
