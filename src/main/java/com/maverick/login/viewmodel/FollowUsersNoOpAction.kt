/*
 * A stateless no-argument callback whose invocation has no effect.
 */
package com.maverick.login.viewmodel

object FollowUsersNoOpAction :
    Function0<Unit> {
    override fun invoke() = Unit
}
