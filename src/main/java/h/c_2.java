package h;

/**
 * A sink that ignores everything written to it. Like /dev/null.
 */
public final class c_2 implements v {
    @Override
    public void write(d_2 source, long byteCount) {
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
    public y timeout() {
        return y.NONE;
    }
}
