/*
 * Holds a single shared no-argument callback whose invocation does nothing at all.
 */
package com.maverick.home.manager

internal object HomeViewActionManagerOnKnockApplyClosure1x2 : Function0<Unit> {
    override fun invoke() {
    }
}
