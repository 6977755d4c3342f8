// Stand-in: internal of Glide (DefaultImageHeaderParser.Reader) named by a merged class; called members only.
package imageio;

public interface ByteReader {
    int getUInt16() throws EndOfStreamException;

    short getUInt8() throws EndOfStreamException;

    long skip(long count);

    int read(int length, byte[] buffer);
}
