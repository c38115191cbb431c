/*
 * Reaches a bean property by reflection. The field name passed to the constructor becomes getter
 * and setter names, which subclasses use to fetch a value before writing and to store it after
 * reading. The setter's parameter type is taken from the getter's return type, so both must exist
 * with matching types. Failures surface as SerializationException, except runtime exceptions
 * thrown inside the accessor, which pass through unwrapped.
 */
package de.eq3.max.al.core.serialization;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class PropertySerializer implements IPropertySerializer {
	protected String getterName;

	protected String setterName;
	protected int sinceVersion;
	/**
	 * Passed to the setter when ObjectSerializer skips this property because the stream's version
	 * is older than sinceVersion.
	 */
	protected Object defaultNewVersionValue;

	public PropertySerializer(final String fieldName, final int sinceVersion,
			final Object defaultValue) {
		this.getterName = createGetterName(fieldName);
		this.setterName = createSetterName(fieldName);
		this.sinceVersion = sinceVersion;
		this.defaultNewVersionValue = defaultValue;
	}

	protected Method getGetter(final Class<?> clazz) throws SecurityException,
			NoSuchMethodException {
		// getMethod finds only public methods, including inherited ones.
		return clazz.getMethod(this.getterName);
	}

	protected Object invokeGetter(final Object object) {
		try {
			return getGetter(object.getClass()).invoke(object);
		} catch (final IllegalAccessException e) {
			throw new SerializationException(e);
		} catch (final InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			} else {
				throw new SerializationException(e.getCause());
			}
		} catch (final Exception e) {
			throw new SerializationException(e);
		}
	}

	protected void invokeSetter(final Object object, final Object value) {
		try {
			// Example: for field "name" with getName returning String, this looks up
			// setName(String).
			final Class<?> type = getGetter(object.getClass()).getReturnType();
			getSetter(object.getClass(), type).invoke(object, value);
		} catch (final IllegalAccessException e) {
			throw new SerializationException(e);
		} catch (final InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			} else {
				throw new SerializationException(e.getCause());
			}
		} catch (final Exception e) {
			throw new SerializationException(e);
		}
	}

	protected Method getSetter(final Class<?> clazz, final Class<?> type)
			throws SecurityException, NoSuchMethodException {
		return clazz.getMethod(this.setterName, type);
	}

	/**
	 * Example: "temperature" becomes "getTemperature". An empty field name fails in charAt with
	 * StringIndexOutOfBoundsException.
	 */
	protected String createGetterName(final String fieldName) {
		final char firstChar = fieldName.charAt(0);
		final String restFieldName = fieldName.substring(1);
		return "get" + Character.toUpperCase(firstChar) + restFieldName;
	}

	protected String createSetterName(final String fieldName) {
		final char firstChar = fieldName.charAt(0);
		final String restFieldName = fieldName.substring(1);
		return "set" + Character.toUpperCase(firstChar) + restFieldName;
	}

	public int sinceVersion() {
		return this.sinceVersion;
	}

	public void setDefaultValue(final Object object) {
		invokeSetter(object, this.defaultNewVersionValue);
	}
}
