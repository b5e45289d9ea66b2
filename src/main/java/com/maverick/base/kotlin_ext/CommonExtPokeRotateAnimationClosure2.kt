/*
 * Shared no-op function object; invoking it has no effect.
 */
package com.maverick.base.kotlin_ext

internal object CommonExtPokeRotateAnimationClosure2 : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
