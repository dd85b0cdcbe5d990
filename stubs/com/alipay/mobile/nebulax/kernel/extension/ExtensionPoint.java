/* Stand-in for mPaaS NebulaX engine layer: calls every extension registered for a point (an interface) on a node; the point's return value is the resolver's join of their results, else the default value. */
package com.alipay.mobile.nebulax.kernel.extension;

import com.alipay.mobile.nebulax.kernel.extension.resolver.ResultResolver;
import com.alipay.mobile.nebulax.kernel.node.Node;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExtensionPoint<T> {

    private static final Map<Class<?>, List<Object>> EXTENSIONS = new ConcurrentHashMap<Class<?>, List<Object>>();

    private final Class<T> pointClass;
    private Node node;
    private Object defaultValue;
    private ResultResolver resolver;

    private ExtensionPoint(Class<T> pointClass) {
        this.pointClass = pointClass;
    }

    public static <T> ExtensionPoint<T> as(Class<T> pointClass) {
        return new ExtensionPoint<T>(pointClass);
    }

    /** Adds an extension of the point. */
    public static <T> void register(Class<T> pointClass, T extension) {
        List<Object> list = EXTENSIONS.get(pointClass);
        if (list == null) {
            list = new CopyOnWriteArrayList<Object>();
            EXTENSIONS.put(pointClass, list);
        }
        list.add(extension);
    }

    public ExtensionPoint<T> node(Node node) {
        this.node = node;
        return this;
    }

    public ExtensionPoint<T> defaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public ExtensionPoint<T> resolve(ResultResolver resolver) {
        this.resolver = resolver;
        return this;
    }

    @SuppressWarnings("unchecked")
    public T create() {
        final List<Object> extensions = EXTENSIONS.containsKey(pointClass)
                ? new ArrayList<Object>(EXTENSIONS.get(pointClass)) : new ArrayList<Object>();
        return (T) Proxy.newProxyInstance(pointClass.getClassLoader(), new Class<?>[]{pointClass}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                List<Object> results = new ArrayList<Object>();
                for (Object extension : extensions) {
                    try {
                        results.add(method.invoke(extension, args));
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
                Object result = null;
                if (resolver != null) {
                    result = resolver.resolve(results);
                } else if (!results.isEmpty()) {
                    result = results.get(0);
                }
                if (result == null) {
                    result = defaultValue;
                }
                return result == null ? primitiveDefault(method.getReturnType()) : result;
            }
        });
    }

    private static Object primitiveDefault(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        return null;
    }
}
