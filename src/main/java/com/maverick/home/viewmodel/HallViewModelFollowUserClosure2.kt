/*
 * Singleton () -> Unit whose invocation returns immediately with no side effects.
 */
package com.maverick.home.viewmodel

// No-op callback
object HallViewModelFollowUserClosure2 : () -> Unit {
    override fun invoke() {}
}
