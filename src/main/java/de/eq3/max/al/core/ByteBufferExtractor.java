package de.eq3.max.al.core;

/**
 * Der ByteBufferExtractor ist zum Auslesen von Integer und Boolean Werten aus einem Byte Array gedacht. Das Byte Array soll die
 * Eigenschaften eines byte[] aus dem Socket Connection beinhalten.
 */
public class ByteBufferExtractor {

    public static boolean extractBoolean(byte[] buffer, int bytePosition, int bitPosition) {

        int value = getByte(buffer, bytePosition);
        value = value >> bitPosition;
        value &= 0x01; // 1 bit, wg. 00000000 00000000 00000000 XXXXXXXX
        return value != 0;
    }

    /**
     * bitLength runs from 1 to 32; bitPosition counts from the lowest bit of buffer[bytePosition].
     */
    public static int extractInt(byte[] buffer, int bytePosition, int bitPosition, int bitLength) {

        int signIndex = bitLength - 1;
        int value = getValue(buffer, bytePosition);
        int bitMask = createBitMask(bitLength);
        value = value >> bitPosition;
        value &= bitMask;
        // The top bit of the field is its sign, e.g. bitLength 4 and field 1010 give -6.
        if ((value >> signIndex) != 0) {
            // Das Vorzeichen wird auf jeden Fall auf 32 Bit mitgeschleppt.
            value |= ~bitMask;
        }
        return value;
    }

    public static String extractString(byte[] buffer, int bytePosition, int byteLength) {

        byte[] bytes = new byte[byteLength];
        System.arraycopy(buffer, bytePosition, bytes, 0, byteLength);
        // Decodes with the platform default charset; out-of-range positions throw instead of
        // reading 0.
        return new String(bytes);
    }

    public static int extractUInt(byte[] buffer, int bytePosition, int bitPosition, int bitLength) {

        int value = getValue(buffer, bytePosition);
        int bitMask = createBitMask(bitLength);
        value = value >> bitPosition;
        value &= bitMask;
        return value;
    }

    private static int getByte(byte[] buffer, int index) {
        if (0 <= index && index < buffer.length) {
            int value = buffer[index];
            return value & 0xFF; // in Java gibt es nur signed Integer....
        }
        return 0;
    }

    /**
     * Reads the four bytes ending at index as a big-endian int, so buffer[index] is the lowest
     * byte. Bytes outside the array count as 0.
     */
    private static int getValue(byte[] buffer, int index) {
        int result = 0;
        for (int i = 3; i >= 0; --i) {
            result = result << 8;
            result |= getByte(buffer, index - i);
        }
        return result;
    }

    /**
     * bitLength 3 gives 0b111, 0 gives 0, and 32 or more gives all ones.
     */
    private static int createBitMask(int bitLength) {
        int mask = 0;
        for (int i = 0; i < bitLength; ++i) {
            mask = mask << 1;
            mask |= 0x1;
        }
        return mask;
    }
}
