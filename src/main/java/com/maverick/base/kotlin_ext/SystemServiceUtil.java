/*
 * Fetches a named system service from the app context and throws NullPointerException carrying the
 * given message when none is returned.
 */
package com.maverick.base.kotlin_ext;

import com.maverick.base.util.AppContext;

import java.util.Objects;

public final class SystemServiceUtil {
    public static Object getSystemServiceOrThrow(String name, String errorMessage) {
        Object systemService = AppContext.getContext().getSystemService(name);
        Objects.requireNonNull(systemService, errorMessage);
        return systemService;
    }
}
