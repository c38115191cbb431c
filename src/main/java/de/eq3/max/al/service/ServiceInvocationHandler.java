/*
 * Wraps a service in a JDK dynamic proxy of its interface and adapts JAX-WS calls onto such
 * proxies. create builds the proxy, whose invoke logs each call and, on failure, either rethrows
 * the cause or converts it with the translator. invoker lets a JAX-WS endpoint reach the proxy,
 * which implements only the interface, by looking up the interface method that matches the
 * implementation method JAX-WS passes in.
 */
package de.eq3.max.al.service;

import de.eq3.max.al.core.ClientExceptionTranslator;
import de.eq3.max.al.core.util.MethodLogger;
import de.eq3.max.cl.exception.ClientException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.xml.ws.WebServiceContext;
import javax.xml.ws.spi.Invoker;

/**
 * Jeder Aufruf eines Dienstes: über den MethodLogger protokolliert (mit der Methode der Schnittstelle, also mit
 * ihrem @IgnoreLogging), jeder Fehler als ClientException des ClientExceptionTranslators.
 */
public class ServiceInvocationHandler implements InvocationHandler {

    private final Object target;
    private final MethodLogger methodLogger;
    private final ClientExceptionTranslator translator;

    private ServiceInvocationHandler(Object target, MethodLogger methodLogger, ClientExceptionTranslator translator) {
        this.target = target;
        this.methodLogger = methodLogger;
        this.translator = translator;
    }

    /**
     * The target must implement api, and the proxy implements only api, so the proxy cannot be
     * cast to the target's class.
     */
    public static <T> T create(Class<T> api, T target, MethodLogger methodLogger, ClientExceptionTranslator translator) {
        return api.cast(Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[] { api },
                new ServiceInvocationHandler(target, methodLogger, translator)));
    }

    /** Der Invoker des JAX-WS-Endpunkts: ruft die Methode der Schnittstelle am Dienst auf. */
    public static Invoker invoker(final Class<?> api, final Object service) {
        return new Invoker() {

            @Override
            public void inject(WebServiceContext context) {
            }

            @Override
            public Object invoke(Method method, Object... args) throws IllegalAccessException, InvocationTargetException {
                try {
                    // The implementation class's Method cannot be called on the proxy, which is
                    // not an instance of that class; looking it up by name and parameter types
                    // finds the interface method instead.
                    return api.getMethod(method.getName(), method.getParameterTypes()).invoke(service, args);
                } catch (NoSuchMethodException e) {
                    // Invoker.invoke may throw only these two checked exceptions, so a missing
                    // interface method is reported as IllegalAccessException.
                    throw new IllegalAccessException(e.getMessage());
                }
            }
        };
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String prefix = target.getClass().getSimpleName();
        // A proxy passes null for a call without arguments; the logger gets an empty array
        // instead.
        methodLogger.methodCalled(prefix, method, args != null ? args : new Object[0]);
        try {
            Object result = method.invoke(target, args);
            methodLogger.methodReturned(prefix, method, result);
            return result;
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            methodLogger.exceptionThrown(prefix, method, cause);
            // A ClientException passes through unchanged, and so does any exception from a method
            // that does not declare ClientException. Only methods declaring it have their errors
            // replaced by whatever translateException returns.
            if (cause instanceof ClientException || !Arrays.asList(method.getExceptionTypes()).contains(ClientException.class)) {
                throw cause;
            }
            throw translator.translateException(cause);
        }
    }
}
