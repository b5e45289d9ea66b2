/*
 * Declares a final class with no members; its private constructor prevents creating instances.
 */
package com.maverick.call;

public final class CallMediaUtils {
    private CallMediaUtils() {}
}
