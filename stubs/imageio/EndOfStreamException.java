// Stand-in: internal of Glide (DefaultImageHeaderParser.Reader.EndOfFileException) named by a merged class; called members only.
package imageio;

import java.io.IOException;

public final class EndOfStreamException extends IOException {
    public EndOfStreamException() {
        super("Unexpectedly reached end of a file");
    }
}
