/*
 * Supplies an instance of T through make, which may fail with any of the four checked reflection
 * exceptions it declares.
 */
package com.maverick.picture.lib.widget.longimage;

import java.lang.reflect.InvocationTargetException;

public interface DecoderFactory<T> {
    T make() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
