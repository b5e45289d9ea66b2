/*
 * A stateless failure callback that discards both the code and the throwable.
 */
package com.maverick.login.viewmodel

object FollowUsersErrorIgnored :
    Function2<Int, Throwable, Unit> {
    override fun invoke(code: Int, error: Throwable) = Unit
}
