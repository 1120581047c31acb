package com.unity3d.player;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/** Test helper: a listener of any callback interface that writes each call it gets to a list. */
public final class Recording {

    private Recording() {
    }

    /** Calls are written as "method" or "method[arg, ...]". */
    public static <T> T of(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return type.getSimpleName();
                default:
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
            }
        }));
    }
}
