package h;

import java.nio.channels.WritableByteChannel;

import okio.Buffer;
import okio.ByteString;
import okio.Sink;
import okio.Source;

/**
 * Sink interface that is also a WritableByteChannel; write methods return e_2 so calls can be
 * chained.
 */
public interface e_2 extends Sink, WritableByteChannel {
    long a(Source source);

    e_2 a(ByteString byteString);

    e_2 a(String string);

    e_2 f(long value);

    @Override
    void flush();

    e_2 g(long value);

    Buffer n();

    e_2 v();

    e_2 w();

    e_2 write(byte[] source);

    e_2 write(byte[] source, int offset, int byteCount);

    e_2 writeByte(int b);

    e_2 writeInt(int i);

    e_2 writeShort(int s);
}
