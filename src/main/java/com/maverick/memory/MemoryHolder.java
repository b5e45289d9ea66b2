/*
 * Empty final class whose private constructor blocks instantiation from other classes.
 */
package com.maverick.memory;

public final class MemoryHolder {

    private MemoryHolder() {

    }
}
