package h;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.ByteString;
import okio.Options;
import okio.Source;

/**
 * Source interface that is also a ReadableByteChannel, so it can be passed to NIO APIs. a(long)
 * declares EOFException for input that ends early.
 */
public interface BufferedSource extends Source, ReadableByteChannel {
    int a(Options options);

    ByteString a(long byteCount) throws EOFException;

    String a(Charset charset);

    void a(Buffer sink, long byteCount);

    String b(long limit);

    boolean c(long byteCount);

    void d(long byteCount);

    byte[] e(long byteCount);

    Buffer n();

    long o();

    ByteString p();

    BufferedSource peek();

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
