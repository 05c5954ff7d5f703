/*
 * Dispatches calls in two ways. open(Context, String) loads the route table from Router_Mapping on
 * first use, reduces the URL to authority plus path, and runs the MethodInvoker of every Mapping
 * whose key equals that text, passing the decoded query parameters. open(componentId, operationId,
 * ...) instead finds the operation in ComponentUtil's registry and calls the named method by
 * reflection on a new instance, caching the loaded class and method. Exceptions in the reflective
 * path are printed and not rethrown.
 */
package com.selroza.base.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Router {

    public static ChangeQuickRedirect changeQuickRedirect;
     /**
      * Shared route table; entries keep registration order, which is the order in which open runs
      * matching invokers.
      */
     private static List<Mapping> sMapping = Collections.synchronizedList(new ArrayList<Mapping>());
    /**
     * Keyed by class name so Class.forName runs once per class.
     */
    private static Map<String, Class<?>> sClassCache = new HashMap<>();
    /**
     * Per-class method cache, keyed by method name alone.
     */
    private static Map<Class<?>, Map<String, Method>> sMethodCache = new HashMap<>();


    /**
     * Appends without checking for an existing format, so a format registered twice makes open run
     * both invokers.
     */
    public static void map(String format, MethodInvoker methodInvoker) {
        if (PatchProxy.isSupport(new Object[]{format, methodInvoker}, null, changeQuickRedirect, true, 8352, new Class[]{String.class, MethodInvoker.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{format, methodInvoker}, null, changeQuickRedirect, true, 8352, new Class[]{String.class, MethodInvoker.class}, Void.TYPE);
        } else {
            sMapping.add(new Mapping(format, methodInvoker));
        }
    }

    private static void initIfNeed() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8353, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8353, new Class[0], Void.TYPE);
            return;
        }
        // Loading is skipped once any mapping exists, including one added through map before the
        // first open.
        if (!sMapping.isEmpty()) return;

        try {
            // Router_Mapping.init is looked up by name at run time; if that fails, the trace is
            // printed and open continues with whatever mappings exist.
            Class.forName("com.selroza.base.router.Router_Mapping").getMethod("init").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void open(Context context, String url) {
        if (PatchProxy.isSupport(new Object[]{context, url}, null, changeQuickRedirect, true, 8354, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, url}, null, changeQuickRedirect, true, 8354, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        initIfNeed();

        // URI.create throws IllegalArgumentException for a malformed url, and nothing here catches
        // it.
        URI uri = URI.create(url);
        String authority = uri.getAuthority();
        String path = uri.getPath();
        String query = uri.getRawQuery();
        // For a URL with authority "trade" and path "/orderHS", this gives "trade/orderHS", which
        // matches the format "trade/orderHS/:tradeType/...".
        String urlWithoutQuery = authority + path;
        // The raw query is split first and each value decoded after, so an escaped "&" or "="
        // stays inside its value.
        HashMap<String, String> params = getParamsMap(query);
        // A copy is iterated, so an invoker that calls map during the loop does not disturb the
        // iteration.
        for (Mapping m : new ArrayList<>(sMapping)) {
            // There is no break, so every matching mapping runs, in list order.
            if (m.match(urlWithoutQuery)) {
                MethodInvoker methodInvoker = m.getMethodInvoker();
                methodInvoker.invoke(context, params);
            }
        }
    }


    public static void open(String componentId, String operationId, Class<?>[] methodParams, Object[] invokeParams) {
        if (PatchProxy.isSupport(new Object[]{componentId, operationId, methodParams, invokeParams}, null, changeQuickRedirect, true, 8355, new Class[]{String.class, String.class, Class[].class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{componentId, operationId, methodParams, invokeParams}, null, changeQuickRedirect, true, 8355, new Class[]{String.class, String.class, Class[].class, Object[].class}, Void.TYPE);
            return;
        }
        try {
            // An unregistered componentId gives null here; reading its operations then throws
            // NullPointerException, which the catch below prints, and nothing is invoked.
            Component component = ComponentUtil.matchComponent(componentId);
            Component.Operation matchOperation = null;
            for (Component.Operation operation : component.operations) {
                if (operation.operationId.equals(operationId)) {
                    matchOperation = operation;
                    break;
                }
            }

            if (matchOperation != null) {
                Class<?> clazz = sClassCache.get(matchOperation.className);
                if (clazz == null) {
                    clazz = Class.forName(matchOperation.className);
                    sClassCache.put(matchOperation.className, clazz);
                }

                // A new instance is created on every call through the public no-argument
                // constructor; a class without one throws NoSuchMethodException, which is caught
                // below.
                Object object = clazz.getConstructor().newInstance();

                Map<String, Method> methodCache = sMethodCache.get(clazz);
                Method method = null;
                if (methodCache != null) {
                    method = methodCache.get(matchOperation.methodName);
                } else {
                    methodCache = new HashMap<>();
                }

                // Because the cache key is only the method name, the methodParams of the first
                // lookup decide which overload every later call with that name receives.
                if (method == null) {
                    method = clazz.getMethod(matchOperation.methodName, methodParams);
                    methodCache.put(matchOperation.methodName, method);
                    sMethodCache.put(clazz, methodCache);
                }

                // invokeParams must fit the resolved method's parameter types; a mismatch throws,
                // and the catch prints it.
                method.invoke(object, invokeParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static HashMap<String, String> getParamsMap(String queryString) {
        if (PatchProxy.isSupport(new Object[]{queryString}, null, changeQuickRedirect, true, 8356, new Class[]{String.class}, HashMap.class)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[]{queryString}, null, changeQuickRedirect, true, 8356, new Class[]{String.class}, HashMap.class);
        }
        HashMap<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(queryString)) {
            return params;
        }

        // For "a=1&b&c=2=3&=x", a maps to "1", b to "", and c to "2" (text after a second "=" is
        // dropped); "=x" is skipped for its empty key. A repeated key keeps its last value.
        String[] pairs = queryString.split("&");
        for (String pair : pairs) {
            String[] splitValue = pair.split("=");
            if (splitValue == null || splitValue.length == 0 || TextUtils.isEmpty(splitValue[0])) {
                continue;
            }
            if (splitValue.length >= 2) {
                // Only the value is decoded with Uri.decode; keys stay raw.
                params.put(splitValue[0], Uri.decode(splitValue[1]));
            } else {
                params.put(splitValue[0], "");
            }
        }
        return params;
    }
}
