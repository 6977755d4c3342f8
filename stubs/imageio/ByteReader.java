// Stand-in for an internal of Glide (DefaultImageHeaderParser.Reader), used by MultiCallback; only the
// members it calls.
package imageio;

public interface ByteReader {
    int getUInt16() throws EndOfStreamException;

    short getUInt8() throws EndOfStreamException;

    long skip(long count);

    int read(int length, byte[] buffer);
}
