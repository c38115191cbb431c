/*
 * Turns a value into a BitSet for a given length and reports the length it will take.
 */
package de.eq3.max.al.core.radiogram.specification;

import java.util.BitSet;

public interface IObjectRenderer {

	int length(final Object value, final int length);

	BitSet bitSet(final Object value, final int length);

}
