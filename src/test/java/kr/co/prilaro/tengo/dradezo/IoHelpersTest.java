/*
 * Checks that DradeZoUtils' file, stream and socket sinks and sources move real bytes, and that
 * h.Base64 encodes and decodes both Base64 alphabets. Each test builds its sinks and sources
 * directly, writes through an okio buffer and reads the result back with plain Java or another
 * source.
 */
package kr.co.prilaro.tengo.dradezo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import app.dradezo.helper.DradeZoUtils;
import okio.BufferedSink;
import okio.BufferedSource;

/** DradeZoUtils' sinks and sources move real bytes; h.Base64 is Base64 in both alphabets. */
public class IoHelpersTest {

    /**
     * Closing the buffered sink flushes its buffer into the wrapped sink and closes that sink too,
     * so each call leaves the file complete before the next sink opens it.
     */
    static void write(okio.Sink sink, String text) throws Exception {
        try (BufferedSink out = DradeZoUtils.bufferedSink(sink)) {
            out.writeUtf8(text);
        }
    }

    @Test
    public void fileAndStreamSinksAndSources() throws Exception {
        File file = File.createTempFile("guide", ".txt");
        file.deleteOnExit();
        // The file starts out with "museum" only. Each following step adds to it: the appending
        // sink and then fileSink with append true and defaults 0.
        write(DradeZoUtils.fileSink(file, false, 0), "museum");
        write(DradeZoUtils.appendingSink(file), " audio");
        write(DradeZoUtils.fileSink(file, true, 0), " guide");
        assertEquals("museum audio guide", Files.readString(file.toPath()));
        // readUtf8(6) takes exactly six bytes, and readUtf8() then reads everything left up to end
        // of file.
        try (BufferedSource in = DradeZoUtils.bufferedSource(DradeZoUtils.fileSource(file))) {
            assertEquals("museum", in.readUtf8(6));
            assertEquals(" audio guide", in.readUtf8());
        }
        // append left out (bit 0 of defaults) truncates, whatever append says
        write(DradeZoUtils.fileSink(file, true, 1), "art");
        assertEquals("art", Files.readString(file.toPath()));

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        write(DradeZoUtils.outputStreamSink(stream), "voice");
        assertEquals("voice", stream.toString(StandardCharsets.UTF_8));
    }

    @Test
    public void socketSinkAndSourceOverLoopback() throws Exception {
        // Port 0 lets the system pick a free port on loopback, and the backlog of 1 is enough for
        // the single client. The resources close in reverse order.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
             Socket accepted = server.accept()) {
            BufferedSink toServer = DradeZoUtils.bufferedSink(DradeZoUtils.socketSink(client));
            BufferedSource atServer = DradeZoUtils.bufferedSource(DradeZoUtils.socketSource(accepted));
            // The flush is needed because the buffered sink holds the bytes. readUtf8LineStrict
            // waits for the newline and returns the line without it.
            toServer.writeUtf8("ping\n").flush();
            assertEquals("ping", atServer.readUtf8LineStrict());

            BufferedSink toClient = DradeZoUtils.bufferedSink(DradeZoUtils.socketSink(accepted));
            BufferedSource atClient = DradeZoUtils.bufferedSource(DradeZoUtils.socketSource(client));
            // readUtf8() reads until end of stream, so closing the writing side is what lets the
            // read at the other end return.
            toClient.writeUtf8("pong").close();
            assertEquals("pong", atClient.readUtf8());
        }
    }

    @Test
    public void base64BothAlphabets() {
        byte[] data = {(byte) 0xfb, (byte) 0xef, (byte) 0xff, 'a'};
        byte[] urlSafe = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes(StandardCharsets.US_ASCII);
        // The bytes fb ef ff split into 6-bit groups 62, 62, 63, 63, and 'a' (0x61) gives 24 and
        // 16 plus two pads. With flag 1 the output is "++//YQ==" although a URL-safe table is
        // passed; with 0 that table's - and _ appear.
        assertEquals("++//YQ==", h.Base64.encode(data, urlSafe, 1));
        assertEquals("--__YQ==", h.Base64.encode(data, urlSafe, 0));
        assertEquals("TWFu", h.Base64.encode("Man".getBytes(StandardCharsets.US_ASCII), null, 1));
        assertEquals("TWE=", h.Base64.encode("Ma".getBytes(StandardCharsets.US_ASCII), null, 1));

        // Decode accepts both alphabets, and also a missing "==" padding or whitespace anywhere.
        // It returns null for a foreign character, an '=' before the end, or five symbols, because
        // a lone extra symbol carries only 6 bits.
        assertArrayEquals(data, h.Base64.decode("++//YQ=="));
        assertArrayEquals(data, h.Base64.decode("--__YQ"));
        assertArrayEquals("Man".getBytes(StandardCharsets.US_ASCII), h.Base64.decode(" T W\r\nF\tu \n"));
        assertNull(h.Base64.decode("TW*u"));
        assertNull(h.Base64.decode("TW=u"));
        assertNull(h.Base64.decode("TWFuT"));
    }
}
