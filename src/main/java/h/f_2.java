package h;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

/**
 * Source interface that is also a ReadableByteChannel, so it can be passed to NIO APIs. a(long)
 * declares EOFException for input that ends early.
 */
public interface f_2 extends x, ReadableByteChannel {
    int a(n options);

    g_2 a(long byteCount) throws EOFException;

    String a(Charset charset);

    void a(d_2 sink, long byteCount);

    String b(long limit);

    boolean c(long byteCount);

    void d(long byteCount);

    byte[] e(long byteCount);

    d_2 n();

    long o();

    g_2 p();

    f_2 peek();

    String q();

    byte[] r();

    byte readByte();

    void readFully(byte[] sink);

    int readInt();

    long readLong();

    short readShort();

    boolean s();

    void skip(long byteCount);

    long t();

    InputStream u();
}
