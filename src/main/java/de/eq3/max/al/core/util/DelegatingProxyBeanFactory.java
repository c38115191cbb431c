/*
 * Builds a cglib subclass of the given class whose intercepted calls are forwarded by reflection
 * to a separate delegate object, so the delegate's behaviour appears under that class's type.
 */
package de.eq3.max.al.core.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

/**
 * This factory returns an instance of a class enriched with functionality from
 * target object.
 * 
 */
public class DelegatingProxyBeanFactory {

    public static Object create(final Class<?> clazz, final Object delegate) {

        MethodInterceptor handler = new MethodInterceptor() {

            @Override
            public Object intercept(final Object obj, final Method method, final Object[] args, final MethodProxy proxy) throws Throwable {

                try {
                    // The call goes to the delegate, not to obj, so the proxy's inherited
                    // implementation never runs; the delegate must be an instance of the method's
                    // declaring class or invoke fails.
                    return method.invoke(delegate, args);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflection wrapper so callers see the delegate's own exception.
                    throw e.getTargetException();
                }
            }
        };

        return Enhancer.create(clazz, new Class[] {}, handler);
    }
}
