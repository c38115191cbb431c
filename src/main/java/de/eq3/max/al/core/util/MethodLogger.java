/*
 * Logs method entry, return and unhandled exceptions through a log4j logger named after the
 * method's declaring class. The IgnoreLogging annotation on the Method can hide the call line, the
 * arguments or the result. Arguments and results are rendered with ObjectPrettyPrinter. Rendering
 * failures in the entry and return paths are caught and reported on this class's own logger, so
 * they do not propagate to the caller.
 */
package de.eq3.max.al.core.util;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;

/**
 * Internal logging facade
 * 
 */
public class MethodLogger {

    /**
     * Used only to report failures of the logging itself; the per-method loggers shadow it inside
     * the methods.
     */
    private static final Logger log = Logger.getLogger(MethodLogger.class);

    public void methodCalled(final Object prefix, final Method method, final Object[] args) {

        try {
            if (!hideCall(method)) {
                Logger log = Logger.getLogger(method.getDeclaringClass());

                if (!hideArguments(method)) {
                    log.info(String.format("%s--> %s(%s)", prefix, method.getName(), methodArgs(args)));
                } else {
                    log.info(String.format("%s: --> %s(..)", prefix, method.getName()));
                }
            }
        } catch (Exception e) {
            log.error("Can not log calling method", e);
        }
    }

    public void methodReturned(final Object prefix, final Method method, final Object result) {

        try {
            // Null results are never logged.
            if (!hideResult(method) && result != null) {
                Logger log = Logger.getLogger(method.getDeclaringClass());
                log.info(String.format("%s<-- %s(..): %s", prefix, method.getName(), ObjectPrettyPrinter.toPrettyString(result)));
            }
        } catch (Exception e) {
            log.error("Can not log method result", e);
        }
    }

    public void exceptionThrown(final Object prefix, final Method method, final Throwable e) {
        Logger log = Logger.getLogger(method.getDeclaringClass());
        log.error(String.format("%s Unhandled Exception has been thrown!", prefix), e);
    }

    /**
     * Joins the rendered arguments with commas, e.g. {1, "a"} gives "1,a". A null array throws
     * here, and methodCalled's catch turns that into an error log.
     */
    private String methodArgs(final Object[] args) {

        StringBuilder builder = new StringBuilder();

        for (Object obj : args) {

            if (builder.length() > 0)
                builder.append(",");

            builder.append(ObjectPrettyPrinter.toPrettyString(obj));
        }

        return builder.toString();
    }

    private boolean hideResult(final Method method) {

        IgnoreLogging annotation = method.getAnnotation(IgnoreLogging.class);

        return annotation != null && annotation.result();
    }

    private boolean hideCall(final Method method) {

        IgnoreLogging annotation = method.getAnnotation(IgnoreLogging.class);

        return annotation != null && annotation.call();
    }

    private boolean hideArguments(final Method method) {

        IgnoreLogging annotation = method.getAnnotation(IgnoreLogging.class);

        return annotation != null && annotation.args();
    }
}
