/*
 * A shared error callback that ignores the error it receives.
 */
package com.maverick.common.group.viewmodel

internal object GroupViewModelFetchGroupRoomsListClosure2 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {}
}
