package h;

import java.nio.channels.WritableByteChannel;

import okio.Buffer;
import okio.ByteString;
import okio.Sink;
import okio.Source;

/**
 * Sink interface that is also a WritableByteChannel; write methods return BufferedSink so calls
 * can be chained.
 */
public interface BufferedSink extends Sink, WritableByteChannel {
    long writeAll(Source source);

    BufferedSink write(ByteString byteString);

    BufferedSink writeUtf8(String string);

    BufferedSink f(long value);

    @Override
    void flush();

    BufferedSink g(long value);

    Buffer buffer();

    BufferedSink v();

    BufferedSink w();

    BufferedSink write(byte[] source);

    BufferedSink write(byte[] source, int offset, int byteCount);

    BufferedSink writeByte(int b);

    BufferedSink writeInt(int i);

    BufferedSink writeShort(int s);
}
