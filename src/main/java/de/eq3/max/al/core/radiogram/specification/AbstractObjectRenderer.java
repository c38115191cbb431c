/*
 * Base renderer whose length() returns the requested length unchanged, ignoring the value.
 */
package de.eq3.max.al.core.radiogram.specification;

public abstract class AbstractObjectRenderer implements IObjectRenderer {

	@Override
	public int length(final Object value, final int length) {
		return length;
	}

}
