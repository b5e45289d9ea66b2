/*
 * Matches weak references that are cleared or equal to the target; non-WeakReference input throws
 * ClassCastException.
 */
package com.maverick.base.util

import java.lang.ref.WeakReference
import java.util.function.Predicate

class WeakReferenceFilter(private val target: Any?) : Predicate<Any> {
    override fun test(o: Any): Boolean {
        val wr: WeakReference<*> = o as WeakReference<*>
        return wr.get() == null || wr.get() == target
    }
}
