package de.eq3.max.al.core.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This printer is used to convert objects into nice text format. All attributes
 * (with exceptions) are converted into text (recursive). Special format rules
 * for Date, Collection and Enum structures are provided.
 */
public class ObjectPrettyPrinter {

    private static final SimpleDateFormat DF = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
    /**
     * Only instances of exactly these classes print as their simple name. Subclasses are not
     * matched.
     */
    private static final Set ClassesToIgnore = new HashSet(Arrays.asList(Logger.class));

    public static String toPrettyString(final Object obj) {
        return toPrettyString(obj, new IdentityHashMap<Object, String>());
    }

    /**
     * Renders the object to pretty String format
     * 
     * @param obj
     *            Object to render
     * @param attended
     *            List of already rendered objects (is rendered recursive)
     * @return Rendered object
     */

    @SuppressWarnings("unchecked")
    private static String toPrettyString(final Object obj, final IdentityHashMap<Object, String> attended) {

        // Cache lookup comes first. A hit returns either the finished text or the recursion
        // placeholder.
        if (attended.containsKey(obj))
            return attended.get(obj);

        if (obj == null)
            return "null";

        StringBuilder s = new StringBuilder();

        Class c = obj.getClass();

        // Checks run in order. Anything under java.lang, including strings and boxed primitives,
        // prints via toString. Types under java.io print by simple name only.
        if (c.isArray()) {
            arrayToString(obj, attended, s);
        } else if (obj instanceof Collection) {
            collectionToString(obj, attended, s);
        } else if (obj instanceof Enum) {
            enumToString(obj, s);
        } else if (obj instanceof Date) {
            dateToString(obj, s);
        } else if (obj.getClass().getName().startsWith("java.lang")) {
            javaObjectToString(obj, s);
        } else if (obj.getClass().getName().startsWith("java.io")) {
            simpleClass(obj, s);
        } else if (ClassesToIgnore.contains(obj.getClass())) {
            simpleClass(obj, s);
        } else if (obj instanceof Map) {
            mapToString((Map) obj, attended, s);
        } else {
            objectToString(obj, attended, s);
        }

        return s.toString();
    }

    private static void simpleClass(final Object obj, final StringBuilder s) {
        s.append(obj.getClass().getSimpleName());
    }

    /**
     * Renders the object recursively. Field values of object are rendered in format "field=value"
     */
    private static void objectToString(final Object obj, final IdentityHashMap<Object, String> attended, final StringBuilder s) {

        // The placeholder goes in before recursing, so a reference back to this object ends the
        // cycle.
        attended.put(obj, "<recursive object structure/>");

        StringBuilder out = new StringBuilder();

        out.append(obj.getClass().getSimpleName()).append("(");

        // Only fields declared in this class are read, not inherited ones. Static fields and those
        // marked @IgnoreLogging are skipped.
        for (Field f : obj.getClass().getDeclaredFields()) {

            if ((f.getModifiers() & Modifier.STATIC) != Modifier.STATIC && !f.isAnnotationPresent(IgnoreLogging.class)) {

                f.setAccessible(true);

                out.append(f.getName()).append("=");

                try {
                    out.append(toPrettyString(f.get(obj), attended)).append(", ");
                } catch (Exception e) {
                    // A field whose value cannot be read or rendered shows as unknown.
                    out.append("unknown");
                }
            }
        }

        // Remove trailing separator
        if (out.length() >= 2 && out.substring(out.length() - 2).equals(", "))
            out.replace(out.length() - 2, out.length(), "");

        out.append(")");

        // The finished text replaces the placeholder, so later references to the same object reuse
        // it, e.g. Point(x=1, y=2).
        attended.put(obj, out.toString());

        s.append(out.toString());
    }

    /**
     * Converts the map to pretty string, {key:value}.
     */
    @SuppressWarnings({ "unchecked" })
    private static void mapToString(final Map map, final IdentityHashMap<Object, String> attended, final StringBuilder s) {

        // Maps, collections and arrays are not cached, so the same instance met twice is rendered
        // twice.
        Object key;
        Iterator it = map.keySet().iterator();

        s.append('{');

        for (int i = 0; it.hasNext(); i++) {

            key = it.next();

            if (i > 0)
                s.append(", ");

            s.append(toPrettyString(key, attended)).append(':');
            s.append(toPrettyString(map.get(key), attended));
        }

        s.append('}');
    }

    /**
     * Converts java object to string. Means calls {@link Object#toString()}
     */
    private static void javaObjectToString(final Object obj, final StringBuilder s) {
        s.append(obj);
    }

    /**
     * Converts date to string in current pattern
     */
    private static void dateToString(final Object obj, final StringBuilder s) {
        // SimpleDateFormat is not thread-safe, so the shared instance is locked while formatting.
        synchronized (DF) {
            s.append(DF.format(obj));
        }
    }

    /**
     * Converts enum to string, means calls {@link Enum#name()}
     */
    private static void enumToString(final Object obj, final StringBuilder s) {
        s.append(((Enum) obj).name());
    }

    /**
     * Converts Collection to pretty format, in form [...]
     */
    private static void collectionToString(final Object obj, final IdentityHashMap<Object, String> attended, final StringBuilder s) {

        Collection coll = (Collection) obj;
        Iterator it = coll.iterator();

        s.append('[');

        // Every element gets ", " appended. For [1, 2] the buffer holds "[1, 2, " and the last two
        // characters are cut afterwards.
        for (int i = 0; it.hasNext(); i++) {
            s.append(toPrettyString(it.next(), attended)).append(", ");
        }

        // Remove trailing separator
        if (coll.size() > 0)
            s.replace(s.length() - 2, s.length(), "");

        s.append(']');
    }

    /**
     * Converts array to pretty format, in form [...]
     */
    private static void arrayToString(final Object obj, final IdentityHashMap<Object, String> attended, final StringBuilder s) throws IllegalArgumentException,
            ArrayIndexOutOfBoundsException {

        int len = Array.getLength(obj);

        s.append('[');

        for (int i = 0; i < len; i++) {

            // Primitive elements come back boxed and print via toString. The separator has no
            // space, so an int array of 1 and 2 gives [1,2].
            s.append(toPrettyString(Array.get(obj, i), attended));
            if (i != len - 1)
                s.append(',');
        }

        s.append(']');
    }
}
