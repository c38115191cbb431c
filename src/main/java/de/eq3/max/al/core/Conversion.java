/*
 * Static helpers that write numbers as fixed-width lowercase hex, read hex back into bytes, encode
 * and decode Base64 through Apache Commons Codec, convert between strings and UTF-8 bytes, render
 * bits as '0'/'1' text, and read big-endian integers and strings from arrays or streams. toHex32
 * and toHex24 split a value and delegate to toHex16 and toHex8, which mask their own input, so
 * callers may pass sign-extended values.
 */
package de.eq3.max.al.core;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class Conversion {

    public static String toHex32(long value) {
        // The shift can leave the high half negative through sign extension, but toHex16 masks it
        // back to 16 bits, so 0x12345678 yields "12345678".
        int high = (int) (value & 0xffff0000) >> 16;
        int low = (int) (value & 0x0000ffff);
        return toHex16(high) + toHex16(low);
    }

    public static String toHex24(int value) {
        value &= 0x00ffffff;
        int high = (value & 0x00ff0000) >> 16;
        int low = (value & 0x0000ffff);
        return toHex8(high) + toHex16(low);
    }

    public static String toHex16(int value) {
        value &= 0x0000ffff;
        int high = (value & 0x0000ff00) >> 8;
        int low = (value & 0x000000ff);
        return toHex8(high) + toHex8(low);
    }

    public static String toHex8(int value) {
        value &= 0x000000ff;
        char high = getHexChar((value & 0x000000f0) >> 4);
        char low = getHexChar((value & 0x0000000f));
        return new String(new char[] { high, low });
    }

    private static char getHexChar(int value) {
        value &= 0x0000000f;
        // Maps 0–9 to '0'–'9' and 10–15 to 'a'–'f'; the masking above leaves only these cases, so
        // the result is always one lowercase hex digit.
        if (0 <= value && value < 10) {
            return (char) (48 + value);
        }
        return (char) (97 + value - 10);
    }

    public static byte[] hexToBytes(String hexString) {
        char[] hex = new char[hexString.length()];
        for (int i = 0; i < hexString.length(); ++i) {
            hex[i] = hexString.charAt(i);
        }
        // Only length / 2 character pairs are read, so a trailing odd character is ignored: "abc"
        // gives one byte.
        int length = hex.length / 2;
        byte[] raw = new byte[length];
        for (int i = 0; i < length; i++) {
            int high = Character.digit(hex[i * 2], 16);
            int low = Character.digit(hex[i * 2 + 1], 16);
            int value = (high << 4) | low;
            // Folds 128–255 into the signed byte range, e.g. "ff" gives 255, stored as -1.
            if (value > 127) {
                value -= 256;
            }
            raw[i] = (byte) value;
        }
        return raw;
    }

    public static String bytesToHexString(byte[] digest) {
        StringBuilder result = new StringBuilder();
        for (byte b : digest) {
            // toHex8 masks the sign-extended byte, so -1 becomes "ff".
            result.append(toHex8(b));
        }
        return result.toString();
    }

    public static String encodeBase64(List<Byte> bytes) {
        byte[] byteArray = new byte[bytes.size()];
        for (int i = 0; i < bytes.size(); ++i) {
            byteArray[i] = bytes.get(i);
        }
        // The false flag requests unchunked output, so the Base64 text has no line breaks.
        return new String(Base64.encodeBase64(byteArray, false));
    }

    public static String encodeBase64(byte[] byteArray) {
        return new String(Base64.encodeBase64(byteArray, false));
    }

    public static byte[] encodeBase64InBytes(byte[] bytes) {
        return Base64.encodeBase64(bytes);
    }

    public static byte[] decodeBase64(String value) {
        return decodeBase64(value.getBytes());
    }

    public static byte[] decodeBase64(byte[] byteArray) {
        Base64 base64 = new Base64();
        return base64.decode(byteArray);
    }

    public static byte[] getBytes(String string) {
        try {
            return string.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("System does not understand UTF-8 encoding");
        }
    }

    public static String getString(byte[] bytes) {
        try {
            return new String(bytes, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("System does not understand UTF-8 encoding");
        }
    }

    public static boolean getBitAsBoolean(byte[] data, int pos) {
        // Only the first byte of data is examined; pos counts bits from 0, the least significant.
        return (data[0] & (1 << pos)) != 0;
    }

    public static String getBitStringFromByteArray(byte[] bytes, boolean split) {
        StringBuilder bldr = new StringBuilder();
        for (byte b : bytes) {
            bldr.append(getBitStringFromInteger(b, 1, false));
            if (split) {
                bldr.append(" ");
            }
        }
        return bldr.toString();
    }

    public static String getBitStringFromInteger(int value, int bytes, boolean split) {
        // The mask sits on the highest of the low 8 * bytes bits and value is shifted left under
        // it, so bits come out most significant first: value 5 with bytes 1 gives "00000101".
        int displayMask = 1 << (8 * bytes - 1);
        StringBuffer buf = new StringBuffer(8);
        for (int c = 1; c <= (8 * bytes); c++) {
            buf.append((value & displayMask) == 0 ? '0' : '1');
            value <<= 1;
            if (split && c % 8 == 0) {
                buf.append(' ');
            }
        }
        return buf.toString();
    }

    public static String parseString(ByteArrayInputStream byteStream, int byteCount) {
        byte[] bytes = new byte[byteCount];
        for (int i = 0; i < byteCount; ++i) {
            // At the end of the stream read returns -1, which is stored as the byte -1.
            bytes[i] = (byte) byteStream.read();
        }
        return new String(bytes);
    }

    public static BigInteger parseInteger(ByteArrayInputStream byteStream, int byteCount) {
        byte[] data = new byte[byteCount];
        for (int i = 0; i < byteCount; ++i) {
            data[i] = (byte) byteStream.read();
        }
        // BigInteger reads the bytes as big-endian two's complement, so a leading byte of 0xFF
        // gives a negative number.
        return new BigInteger(data);
    }

    public static int parseInteger(byte[] buffer, int byteCount) {
        int result = 0;
        for (int i = 0; i < byteCount; ++i) {
            // Builds an unsigned big-endian value: bytes 0x01, 0x02 give 258; more than four bytes
            // wrap the int.
            result *= 256;
            result += toUnsignedByte(buffer[i]);
        }
        return result;
    }

    public static int toUnsignedByte(byte value) {
        return 0xFF & value;
    }
}
