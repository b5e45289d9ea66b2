/*
 * A no-op callback: invoking it does nothing and returns Unit.
 */
package com.maverick.home.hall.manager

object HallViewActionManagerFollowUserClosure2 : () -> Unit {

    override fun invoke() {
    }
}
