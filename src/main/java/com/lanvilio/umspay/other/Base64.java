/*
 * Base64 encoding and decoding with flag options, built on java.util.Base64. The static entry
 * points size an output buffer and hand it to an Encoder or Decoder. Each writes through the
 * shared output and outputPos fields of BinaryBlock. Encoding works out the exact output length in
 * advance, including padding and line breaks. Decoding allocates an upper bound and trims the
 * result to the bytes actually written.
 */
package com.lanvilio.umspay.other;

import java.io.UnsupportedEncodingException;

public class Base64 {

    /**
     * Private constructor; every member is static.
     */
    private Base64() {
    }

    public static String encodeToString(byte[] input, int flags) {
        try {
            return new String(encodeBytes(input, flags), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            // US-ASCII is guaranteed to be available.
            throw new AssertionError(e);
        }
    }

    /**
     * The string is turned into bytes with the platform default charset before decoding.
     */
    public static byte[] decodeString(String string, int flags) {
        return decodeBytes(string.getBytes(), flags);
    }

    public static byte[] decodeBytes(byte[] input, int flags) {
        return decodeBytesRange(input, 0, input.length, flags);

    }

    /**
     * len*3/4 is an upper bound on the decoded size. For example, 4 chars give 3 bytes. Skipped
     * whitespace or padding makes the real output shorter, and the copy below trims it to
     * outputPos.
     */
    public static byte[] decodeBytesRange(byte[] input,
                                          int offset, int len, int flags) {
        Decoder decoder = new Decoder(flags, new byte[len * 3 / 4]);
        if (!decoder.process(input, offset, len, true)) {
            throw new IllegalArgumentException("bad base-64");
        }
        byte[] output;
        if (decoder.outputPos == decoder.output.length) {
            output = decoder.output;
        } else {
            output = new byte[decoder.outputPos];
            System.arraycopy(decoder.output, 0, output, 0, decoder.outputPos);
        }
        return output;
    }

    public static byte[] encodeBytes(byte[] input, int flags) {
        return encodeBytesRange(input, 0, input.length, flags);
    }

    public static byte[] encodeBytesRange(byte[] input, int offset,
                                          int len, int flags) {
        Encoder encoder = new Encoder(flags, null);
        // Example with len 5: 5/3*4 = 4. With padding, the partial group adds 4, giving 8. Without
        // padding, remainder 2 adds 3, giving 7. With line breaks, (5-1)/57+1 = 1 line adds 1
        // more, or 2 with CRLF.
        int output_len = len / 3 * 4;

        if (encoder.addPadding) {
            if (len % 3 > 0) {
                output_len += 4;
            }
        } else {
            switch (len % 3) {
                case 1:
                    output_len += 2;
                    break;
                case 2:
                    output_len += 3;
                    break;
            }
        }

        if (encoder.breakLines && len > 0) {
            // one line break per 57 input bytes
            int lines = (len - 1) / 57 + 1;
            output_len += lines * (encoder.useCrlf ? 2 : 1);
        }

        encoder.output = new byte[output_len];

        encoder.process(input, offset, len, true);

        // Checks that Encoder.process filled exactly the precomputed length. It runs only when JVM
        // assertions are enabled.
        assert (encoder.outputPos == output_len);

        return encoder.output;
    }

    /** flags: 1 NO_PADDING, 2 NO_WRAP, 4 CRLF; 0 pads and ends every 76 chars and the last line with "\n". */
    static class Encoder extends BinaryBlock {
        /**
         * Flag bits are decoded once in the constructor and read by process.
         */
        boolean addPadding;
        boolean breakLines;
        boolean useCrlf;

        Encoder(int flags, byte[] output) {
            this.output = output;
            addPadding = (flags & 1) == 0;
            breakLines = (flags & 2) == 0;
            useCrlf = (flags & 4) != 0;
        }

        /**
         * Encodes the whole range in one call, so finish is ignored. It writes into output, which
         * the caller must have sized exactly.
         */
        boolean process(byte[] input, int offset, int len, boolean finish) {
            java.util.Base64.Encoder encoder = java.util.Base64.getEncoder();
            if (!addPadding) {
                encoder = encoder.withoutPadding();
            }
            byte[] encoded = encoder.encode(java.util.Arrays.copyOfRange(input, offset, offset + len));
            for (int i = 0; i < encoded.length; i++) {
                output[outputPos++] = encoded[i];
                // Inserts a break after every 76th character and after the final one, but only
                // once if both apply. Example: 114 chars break after char 76 and after char 114.
                // 76 chars produce a single trailing break.
                if (breakLines && ((i + 1) % 76 == 0 || i == encoded.length - 1)) {
                    if (useCrlf) {
                        output[outputPos++] = '\r';
                    }
                    output[outputPos++] = '\n';
                }
            }
            return true;
        }
    }

    /** Skips white space; returns false on any other bad input. */
    static class Decoder extends BinaryBlock {
        /**
         * Flags are ignored, so decoding behaves the same for every flag value.
         */
        Decoder(int flags, byte[] output) {
            this.output = output;
        }

        /**
         * Strips spaces, tabs, CR and LF, then decodes what remains in one call. Any other bad
         * character or wrong padding makes it return false and leaves output unchanged.
         */
        boolean process(byte[] input, int offset, int len, boolean finish) {
            StringBuilder text = new StringBuilder(len);
            for (int i = offset; i < offset + len; i++) {
                char c = (char) (input[i] & 0xff);
                if (c != ' ' && c != '\t' && c != '\n' && c != '\r') {
                    text.append(c);
                }
            }
            byte[] decoded;
            try {
                decoded = java.util.Base64.getDecoder().decode(text.toString());
            } catch (IllegalArgumentException e) {
                return false;
            }
            System.arraycopy(decoded, 0, output, outputPos, decoded.length);
            outputPos += decoded.length;
            return true;
        }
    }

}
