// Stand-in for an internal of Glide (DefaultImageHeaderParser.Reader.EndOfFileException), used by
// ByteReader and MultiCallback; only the members they call.
package imageio;

import java.io.IOException;

public final class EndOfStreamException extends IOException {
    public EndOfStreamException() {
        super("Unexpectedly reached end of a file");
    }
}
