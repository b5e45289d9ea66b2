/*
 * Holds no members; the private constructor allows no instances.
 */
package com.maverick.common;

public final class StyleIds {

    private StyleIds() {
    }
}
