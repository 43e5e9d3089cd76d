/*
 * Static helpers for the reader's byte and string handling: in-place XOR ciphers over file bytes
 * keyed by tables from ByteUtil, a Base64 decoder, integer and UTF-8 readers over byte ranges, and
 * small string cutting, splitting and substitution routines. The XOR routines change and return
 * the caller's array. decryptFile picks its key table from the global ComicConfig.isEpub flag, so
 * that flag must be set before decoding. A shared Random seeded from the clock backs rand.
 */
package com.android.maqi.lib.utils;

import com.android.maqi.lib.constant.ComicConfig;
import com.android.zkyc.utils.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

public class Tools {
    public static final int KEYSOFT1 = 100;
    public static final int KEYSOFT2 = 101;
    static boolean bEcho = true;
    private static Random random;

    static {
        Tools.random = new Random(System.currentTimeMillis());
    }

    /**
     * Reads bytes start..end inclusive as a little-endian unsigned value; for {0x01, 0x02} with
     * start 0 and end 1 the result is 1 + (2 << 8) = 513.
     */
    public static long byteToLong(final byte[] bytes, final int start, final int end) {
        long result = 0L;
        for (int index = start; index <= end; index++) {
            result += (bytes[index] & 0xFFL) << 8 * (index - start);
        }
        return result;
    }

    /**
     * Reads the first eight bytes as a big-endian long, so the array needs at least eight bytes.
     */
    public static long bytes2Long(byte[] bytes) {
        long result = 0L;
        for (int i = 0; i < 8; ++i) {
            result = result << 8 | (bytes[i] & 0xFF);
        }
        return result;
    }

    /**
     * XOR with the same key undoes itself, so this one routine both encrypts and decrypts.
     */
    public static byte[] cryptFile(final byte[] data) {
        return decryptFile(data);
    }

    /**
     * Maps one Base64 alphabet character to its 6-bit value; padding '=' counts as 0 so a padded
     * group still sums, and any other character throws.
     */
    private static int decode(final char c) {
        if (c >= 'A' && c <= 'Z') {
            return c - 'A';
        }
        if (c >= 'a' && c <= 'z') {
            return c - 'a' + 26;
        }
        if (c >= '0' && c <= '9') {
            return c - '0' + 26 + 26;
        }
        switch (c) {
            default: {
                throw new RuntimeException("unexpected code: " + c);
            }
            case '=': {
                return 0;
            }
            case '+': {
                return 62;
            }
            case '/': {
                return 63;
            }
        }
    }

    /**
     * Consumes the string in groups of four characters, skipping spaces and control characters
     * before a group; each group yields a 24-bit value split into three bytes, and a '=' in the
     * third or fourth slot ends decoding after one or two bytes of that group.
     */
    private static void decode(final String s, final OutputStream outputStream) throws IOException {
        int i = 0;
        final int length = s.length();
        while (i < length) {
            if (s.charAt(i) > ' ') {
                if (i == length) {
                    break;
                }
                final int value = (decode(s.charAt(i)) << 18) + (decode(s.charAt(i + 1)) << 12) + (decode(s.charAt(i + 2)) << 6) + decode(s.charAt(i + 3));
                outputStream.write(value >> 16 & 0xFF);
                if (s.charAt(i + 2) == '=') {
                    break;
                }
                outputStream.write(value >> 8 & 0xFF);
                if (s.charAt(i + 3) == '=') {
                    break;
                }
                outputStream.write(value & 0xFF);
                i += 4;
            }
            else {
                ++i;
            }
        }
    }

    /**
     * An IOException from the stream decoder becomes an unchecked RuntimeException, and a
     * malformed character surfaces as the RuntimeException from the character decoder.
     */
    public static byte[] decode(final String s) {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            decode(s, byteArrayOutputStream);
        }
        catch (IOException e) {
            throw new RuntimeException();
        }
        final byte[] byteArray = byteArrayOutputStream.toByteArray();
        try {
            byteArrayOutputStream.close();
            return byteArray;
        }
        catch (IOException e) {
            System.err.println("Error while decoding BASE64: " + e.toString());
            return byteArray;
        }
    }

    /**
     * XORs the array in place with the first 128 entries of CRYPT_FACTOR1, wrapping the index
     * after 127, so byte 128 uses entry 0 again. A null array makes data.length throw inside the
     * try, and the method returns null.
     */
    public static byte[] decryptDQTFile(final byte[] data) {
        try {
            int i = 0;
            int j = 0;
            while (i < data.length) {
                data[i] ^= ByteUtil.CRYPT_FACTOR1[j];
                if (++j > 127) {
                    j = 0;
                }
                ++i;
            }
            return data;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same wrapping 128-entry XOR as decryptDQTFile, with the table chosen by ComicConfig.isEpub;
     * returns the changed input array, or null if an exception is caught.
     */
    public static byte[] decryptFile(final byte[] data) {
        try {
            int factorIndex = 0;
            for (int i = 0; i < data.length; ++i) {
                if (ComicConfig.isEpub) {
                    data[i] ^= ByteUtil.CRYPT_FACTOR_EPUB[factorIndex];
                }
                else {
                    data[i] ^= ByteUtil.CRYPT_FACTOR_CMMH[factorIndex];
                }
                if (++factorIndex > 127) {
                    factorIndex = 0;
                }
            }
            return data;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void echo(final String s) {
        if (Tools.bEcho) {
            System.out.println(s);
        }
    }

    /**
     * Flips the low four bits of every byte in place; running it twice restores the input.
     */
    public static byte[] encrypt(final byte[] data) {
        for (int i = 0; i < data.length; ++i) {
            data[i] ^= 0xF;
        }
        return data;
    }

    // Little-endian when littleEndian is set, big-endian otherwise; a little-endian value of up to two bytes is sign-extended as a short.
    public static int getLength(final byte[] data, final int offset, int length, final boolean littleEndian) {
        int shortValue = 0;
        int value = 0;
        try {
            if (length == 0) {
                length = data.length - offset;
            }
            for (int i = 0; i < length; ++i) {
                if (littleEndian) {
                    if (data != null) {
                        if (length > 2) {
                            value |= (data[offset + length - 1 - i] & 0xFF) << 8 * (length - 1 - i);
                        }
                        else {
                            // For example {0xFF, 0xFF} reads as -1, not 65535.
                            shortValue = (short) (shortValue | (data[offset + length - 1 - i] & 0xFF) << 8 * (length - 1 - i));
                        }
                    }
                }
                else {
                    value |= (data[offset + i] & 0xFF) << 8 * (length - 1 - i);
                }
            }
            // A zero short result, whether from a big-endian read, a read over two bytes, or zero
            // bytes, falls back to the int accumulator; big-endian {0x01, 0x02} with length 2
            // gives 0x0102 = 258.
            if (shortValue == 0) {
                shortValue = value;
            }
            return shortValue;
        }
        catch (Exception e) {
            e.printStackTrace();
            return value;
        }
    }

    /**
     * Returns the text between the first occurrence of start and the next end after it, or null
     * when either is missing; getString("a[b]c", "[", "]") yields "b".
     */
    public static String getString(final String s, final String start, final String end) {
        String substring = null;
        if (s.indexOf(start) != -1 && s.indexOf(end, s.indexOf(start) + start.length()) != -1) {
            substring = s.substring(s.indexOf(start) + start.length(), s.indexOf(end, s.indexOf(start) + start.length()));
        }
        return substring;
    }

    /**
     * Returns local time as {year, month, day, hour, minute, second}; the month is raised by one
     * because Calendar counts months from 0.
     */
    public static int[] getTime() {
        final int[] time = new int[6];
        final Calendar instance = Calendar.getInstance();
        time[0] = instance.get(Calendar.YEAR);
        time[1] = instance.get(Calendar.MONTH) + 1;
        time[2] = instance.get(Calendar.DATE);
        time[3] = instance.get(Calendar.HOUR_OF_DAY);
        time[4] = instance.get(Calendar.MINUTE);
        time[5] = instance.get(Calendar.SECOND);
        return time;
    }

    /**
     * Decodes a byte range as UTF-8, with length 0 meaning to the end of the array; a bad range
     * yields null after the stack trace is printed.
     */
    public static String loadString(final byte[] data, final int offset, final int length) {
        String s = null;
        try {
            int byteCount = length;
            if (length == 0) {
                byteCount = data.length - offset;
            }
            s = new String(data, offset, byteCount, "UTF-8");
            return s;
        }
        catch (Exception e) {
            e.printStackTrace();
            return s;
        }
    }

    /**
     * Shifting left then unsigned right clears the sign bit, so the result lies in 0..bound-1 for
     * a positive bound; a bound of 0 throws ArithmeticException.
     */
    public static int rand(final int bound) {
        return (Tools.random.nextInt() << 1 >>> 1) % bound;
    }

    /**
     * Replaces every occurrence, resuming the search after the inserted text so a replacement
     * containing the target is not rescanned; replace("aa", "a", "ab") gives "abab".
     */
    public static String replace(String s, final String target, final String replacement) {
        int from = 0;
        while (s.indexOf(target, from) != -1) {
            from = s.indexOf(target, from);
            s = s.substring(0, from) + replacement + s.substring(from + target.length());
            from += replacement.length();
        }
        return s;
    }

    /**
     * Cuts at the first separator: afterSeparator true keeps what follows it, false keeps the
     * separator and what follows; a string without the separator comes back unchanged.
     */
    public static String shortString(final String s, final String separator, final boolean afterSeparator) {
        String result = s;
        if (s.indexOf(separator) != -1) {
            if (afterSeparator) {
                result = s.substring(s.indexOf(separator) + separator.length());
            }
            else {
                result = s.substring(s.indexOf(separator));
            }
        }
        return result;
    }

    /**
     * Splits on every separator and keeps empty pieces, so split("a,,b", ",") gives {"a", "", "b"}
     * and a trailing separator adds a final empty string.
     */
    public static String[] split(String s, final String separator) {
        final Vector<String> vector = new Vector<String>();
        while (s.indexOf(separator) != -1) {
            vector.addElement(s.substring(0, s.indexOf(separator)));
            s = shortString(s, separator, true);
        }
        vector.addElement(s);
        String[] parts;
        if (vector.size() > 0) {
            parts = new String[vector.size()];
            for (int i = 0; i < vector.size(); ++i) {
                parts[i] = vector.elementAt(i);
            }
        }
        else {
            parts = null;
        }
        return parts;
    }
}
