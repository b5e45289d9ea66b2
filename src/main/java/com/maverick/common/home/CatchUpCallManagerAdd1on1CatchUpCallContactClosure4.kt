/*
 * No-op zero-argument callback; invoking it does nothing at all.
 */
package com.maverick.common.home

internal object CatchUpCallManagerAdd1on1CatchUpCallContactClosure4 : Function0<Unit> {
    override fun invoke() {}
}
