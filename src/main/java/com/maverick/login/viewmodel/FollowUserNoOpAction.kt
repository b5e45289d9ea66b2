/*
 * A stateless no-argument callback that does nothing when invoked.
 */
package com.maverick.login.viewmodel

object FollowUserNoOpAction :
    Function0<Unit> {
    override fun invoke() = Unit
}
