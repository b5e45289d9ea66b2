/*
 * A shared no-argument callback that does nothing when invoked.
 */
package com.maverick.common.group.viewmodel

internal object GroupViewModelFetchGroupRoomsListClosure : () -> Unit {
    override fun invoke() {}
}
