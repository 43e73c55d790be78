package h;

import java.io.EOFException;

import okio.Buffer;
import okio.Sink;
import okio.Timeout;

/**
 * A sink that ignores everything written to it. Like /dev/null.
 */
public final class BlackholeSink implements Sink {
    @Override
    public void write(Buffer source, long byteCount) throws EOFException {
        // Skipping still consumes the bytes, so the source buffer drains although nothing is kept.
        source.skip(byteCount);
    }

    @Override
    public void close() {
    }

    @Override
    public void flush() {
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }
}
