/*
 * Static helpers that split an int into big-endian bytes and turn those bytes into a BitSet, the
 * form the renderers in RadiogramSpecification produce.
 */
package de.eq3.max.al.core.radiogram.specification;

import java.nio.ByteOrder;
import java.util.BitSet;

public class ByteUtil {

  /**
   * Bit j*8+i is bit i of the j-th big-endian byte, so value 0x0102 with bitLength 16 sets bits 0
   * and 9.
   */
  public static final BitSet fromInt(final int value, final int bitLength) {
    BitSet bits = new BitSet(bitLength);
    int j;
    int i;
    byte[] result = reorderInt(value, byteLength(bitLength), ByteOrder.BIG_ENDIAN);
    for (j = 0; j < result.length; ++j) {
      int val = result[j];
      for (i = 0; i < 8; ++i) {
        if ((val & 1) == 1) {
          bits.set(j * 8 + i);
        }
        val >>>= 1;
      }
    }

    return bits;
  }

  public static final byte[] reorderInt(final int value, final int byteLength, final ByteOrder order) {
    byte[] b = new byte[byteLength];
    for (int i = 0; i < byteLength; ++i) {
      // Index 0 gets the most significant of the byteLength low bytes, so 0x1234 with length 2
      // gives {0x12, 0x34}.
      int offset = (b.length - 1 - i) * 8;
      b[i] = (byte) (value >>> offset & 0xFF);
    }
    if (order == ByteOrder.LITTLE_ENDIAN) {
      reverseArray(b);
    }
    return b;
  }

  public static void reverseArray(final byte[] a) {
    int length = a.length;
    for (int i = 0; i < length / 2; ++i) {
      byte temp = a[length - i - 1];
      a[length - i - 1] = a[i];
      a[i] = temp;
    }
  }

  public static int byteLength(final int bitLength) {
    return bitLength / 8 + ((bitLength % 8) > 0 ? 1 : 0);
  }

}
