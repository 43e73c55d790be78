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
 * Source interface that is also a ReadableByteChannel, so it can be passed to NIO APIs.
 * readByteString(long) declares EOFException for input that ends early.
 */
public interface BufferedSource extends Source, ReadableByteChannel {
    int select(Options options);

    ByteString readByteString(long byteCount) throws EOFException;

    String readString(Charset charset);

    void readFully(Buffer sink, long byteCount);

    String b(long limit);

    boolean request(long byteCount);

    void require(long byteCount);

    byte[] readByteArray(long byteCount);

    Buffer buffer();

    long o();

    ByteString readByteString();

    BufferedSource peek();

    String q();

    byte[] readByteArray();

    byte readByte();

    void readFully(byte[] sink);

    int readInt();

    long readLong();

    short readShort();

    boolean exhausted();

    void skip(long byteCount);

    long t();

    InputStream inputStream();
}
