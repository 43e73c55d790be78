/*
 * Converts between bytes and Base64 text. decode accepts both the standard and the URL-safe
 * alphabet, skips whitespace and ignores trailing padding, returning null on a bad character or an
 * impossible length. encode writes four symbols for every three input bytes, using either the
 * standard alphabet or a caller-supplied 64-entry map, and pads the tail with '='.
 */
package h;

import app.dradezo.helper.DradeZoUtils;

/**
 * Base64 encoding and decoding.
 */
public final class Base64 {
    /**
     * The 64 symbols in value order; index 0 is 'A' and index 63 is '/'.
     */
    public static final byte[] STANDARD_ALPHABET = okio.ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").toByteArray();

    public static final byte[] decode(String encoded) {
        int limit;
        // Walks back over trailing padding and whitespace so that only data characters count
        // toward the output size.
        for (limit = encoded.length(); limit > 0; --limit) {
            char c0 = encoded.charAt(limit - 1);
            if (c0 != 61 && c0 != 10 && c0 != 13 && c0 != 32 && c0 != 9) {
                break;
            }
        }

        // Upper bound of six bits per character; inner whitespace inflates it, and the excess is
        // trimmed at the end.
        byte[] out = new byte[(int) ((long) limit * 6L / 8L)];
        int inCount = 0;
        int outCount = 0;
        int buffer = 0;

        int pos;
        char c;
        for (pos = 0; pos < limit; ++pos) {
            int inValue;
            c = encoded.charAt(pos);
            // 'A' to 'Z' map to 0 to 25, 'a' to 'z' to 26 to 51, and digits to 52 to 61.
            if (65 <= c && 90 >= c) {
                inValue = c - 65;
            } else if (97 <= c && 122 >= c) {
                inValue = c - 71;
            } else if (48 <= c && 57 >= c) {
                inValue = c + 4;
            } else if (c != 43 && c != 45) {
                if (c != 47 && c != 95) {
                    // Whitespace inside the data is skipped; any other unknown character makes the
                    // whole decode return null.
                    if (c != 10 && c != 13 && c != 32 && c != 9) {
                        return null;
                    }
                    continue;
                }

                // '/' and '_' both give 63, and '+' and '-' both give 62, so standard and URL-safe
                // input decode alike.
                inValue = 63;
            } else {
                inValue = 62;
            }

            // Only the low 24 bits matter at each flush; older bits shift out or are cut off by
            // the byte casts.
            buffer = buffer << 6 | inValue;
            ++inCount;
            if (inCount % 4 == 0) {
                out[outCount++] = (byte) (buffer >> 16);
                out[outCount++] = (byte) (buffer >> 8);
                out[outCount++] = (byte) buffer;
            }
        }

        pos = inCount % 4;
        // One leftover character carries only six bits, not enough for a byte, so the input is
        // rejected.
        if (pos == 1) {
            return null;
        } else {
            switch (pos) {
                case 0:
                default:
                    break;
                // Two leftover characters hold 12 bits, giving one byte.
                case 2:
                    out[outCount++] = (byte) (buffer << 12 >> 16);
                    break;
                // Three leftover characters hold 18 bits, giving two bytes: "TWE" gives 19, 22 and
                // 4, which yield 77 and 97.
                case 3:
                    out[outCount++] = (byte) (buffer << 6 >> 16);
                    out[outCount++] = (byte) (buffer << 6 >> 8);
                    break;
            }

            // The array is copied to the exact length only when whitespace made the estimate too
            // large.
            byte[] result = (outCount == out.length) ? out : null;
            if (result == null) {
                byte[] copy = new byte[outCount];
                System.arraycopy(out, 0, copy, 0, outCount);
                result = copy;
            }

            return result;
        }
    }

    public static String encode(byte[] data, byte[] map, int flags) {
        // bit 1 of flags selects the standard alphabet
        if ((flags & 1) != 0) {
            map = STANDARD_ALPHABET;
        }
        // Rounds the length up to whole groups of four: 4 input bytes give 8 output symbols, and
        // empty input gives an empty array.
        byte[] out = new byte[(2 + data.length) / 3 * 4];
        // Length of the longest prefix that divides evenly into three-byte groups.
        int inCount = data.length - data.length % 3;

        int inPos;
        int outCount = 0;
        byte o0;
        byte o1;
        byte o2;
        for (inPos = 0; inPos < inCount; inPos += 3) {
            o0 = data[inPos];
            o1 = data[inPos + 1];
            o2 = data[inPos + 2];
            // Each three-byte group splits into four six-bit indexes; masking with 0xff stops sign
            // extension of negative bytes.
            out[outCount++] = map[(o0 & 0xff) >> 2];
            out[outCount++] = map[(o0 & 3) << 4 | (o1 & 0xff) >> 4];
            out[outCount++] = map[(o1 & 0xf) << 2 | (o2 & 0xff) >> 6];
            out[outCount++] = map[o2 & 0x3f];
        }

        switch (data.length - inCount) {
            // One trailing byte gives two symbols and two '=': byte 77 gives "TQ==".
            case 1:
                o0 = data[inPos];
                out[outCount++] = map[(o0 & 0xff) >> 2];
                out[outCount++] = map[(o0 & 3) << 4];
                out[outCount + 1] = 61;
                out[outCount] = 61;
                break;
            // Two trailing bytes give three symbols and one '='.
            case 2:
                o0 = data[inPos];
                o1 = data[inPos + 1];
                out[outCount++] = map[(o0 & 0xff) >> 2];
                out[outCount++] = map[(o0 & 3) << 4 | (o1 & 0xff) >> 4];
                out[outCount] = map[(o1 & 0xf) << 2];
                out[outCount + 1] = 61;
                break;
        }

        // The finished symbol bytes are turned into a String by DradeZoUtils.decodeUtf8.
        return DradeZoUtils.decodeUtf8(out);
    }

}
