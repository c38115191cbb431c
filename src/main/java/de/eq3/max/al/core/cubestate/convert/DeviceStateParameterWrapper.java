/*
 * Describes where one value lives in a device's state bytes: a 1-based byte position, a bit offset
 * and a bit width. It turns the extracted bits into a Boolean, an Integer or null, depending on
 * the return type. Settings come from a DeviceStateParameter annotation or straight from the
 * constructor. setParameterFromState builds one wrapper per annotated public method of a state
 * object and invokes that method with the decoded value.
 */
package de.eq3.max.al.core.cubestate.convert;

import de.eq3.max.al.core.cubestate.convert.configuration.DeserializationFailedException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/** Interpretiert die Parameter aus einem gerätespezifischen Zustands-Objekt für einen speziellen Wert */
public class DeviceStateParameterWrapper {

	/** Erzeugt ein Objekt mit den Parametern */
	public DeviceStateParameterWrapper(DeviceStateParameter annotation) {
		this.bitPos = annotation.bitPos();
		this.bitSpan = annotation.bitSpan();
		// Annotation positions are 1-based, so they are stored 0-based for array indexing.
		this.bytePos = annotation.bytePos() - 1;
		this.returnType = annotation.returnType();
		String matches = annotation.matchTrue();
		// matchTrue is a '|'-separated list such as "1|3". An empty string leaves the list empty,
		// so a Boolean result is then always false.
		StringTokenizer tokenizer = new StringTokenizer(matches, "|");
		while(tokenizer.hasMoreElements()) {
			this.matchTrue.add(tokenizer.nextToken());
		}
	}
	
	/** Erzeugt ein Objekt mit den Parametern */
	public DeviceStateParameterWrapper(int bytePos, int bitPos, int bitSpan, Class returnType, String matchTrue) {
		this.bitPos = bitPos;
		this.bitSpan = bitSpan;
		this.bytePos = bytePos - 1;
		this.returnType = returnType;
		StringTokenizer tokenizer = new StringTokenizer(matchTrue, "|");
		while(tokenizer.hasMoreElements()) {
			this.matchTrue.add(tokenizer.nextToken());
		}
	}

	/** Liest die Daten aus dem Status und liefert einen korrekt interpretierten Wert */
	public Object getState(byte[] state) {
		// The byte is sign-extended, but shifting and masking leave only bitSpan bits. E.g. byte
		// 0xB4 with bitPos 2 and bitSpan 3 gives 5.
		int value = state[this.bytePos];
		value = value >> this.bitPos;
		int mask = createMask(this.bitSpan);
		value = value & mask;

		if(returnType.equals(Boolean.class)) {
			// Tokens are tried in order. "9" or any non-numeric token decides at once, giving true
			// for any non-zero value. A numeric token gives true only for that exact value, so
			// "1|3" accepts 1 and 3 and rejects 2.
			for(String matches : this.matchTrue) {
				if(matches.equals("9")) {
					return value != 0;
				}
				try {
					int i = Integer.valueOf(matches);
					if(value==i) {
						return true;
					}
				} catch(NumberFormatException ex) {
					return value != 0;
				}
			}
			return false;
		} else if(returnType.equals(Integer.class)) {
			return value;
		} else {
			return null;
		}
	}

	private int createMask(int size) {
		// A width of 3 gives 0b111 = 7, and a width of 0 gives 0.
		return (1 << size) - 1;
	}

	/** Liest alle möglichen Daten aus dem Status und speichert sie im übergebenen Objekt */
	public static void setParameterFromState(Object obj, byte[] encodedState) {
		// A new wrapper is built per annotated method on every call. Both reflection failures are
		// wrapped in DeserializationFailedException.
		for(Method method : obj.getClass().getMethods()) {
			if(method.isAnnotationPresent(DeviceStateParameter.class)) {
				DeviceStateParameterWrapper param = new DeviceStateParameterWrapper(method.getAnnotation(DeviceStateParameter.class));
				try {
					method.invoke(obj, param.getState(encodedState));
				} catch (IllegalAccessException e) {
					throw new DeserializationFailedException(e);
				} catch (InvocationTargetException e) {
					throw new DeserializationFailedException(e);
				}
			}
		}
	}
	
	private final int bitPos;
	private final int bytePos;
	private final int bitSpan;
	private final Class returnType;
	private final List<String> matchTrue = new ArrayList<String>();

}
