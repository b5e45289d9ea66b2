/*
 * A shared no-op failure callback that does nothing when invoked.
 */
package com.maverick.base.manager.contacts

internal object EmptyFailureCallback : () -> Unit {
    override fun invoke() = Unit
}
