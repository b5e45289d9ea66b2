/*
 * Returns the canonical Java name of the HomeFriendsStateManager class on each call.
 */
package com.maverick.home.manager

internal object HomeFriendsStateManagerTAGClosure2 : Function0<String> {
    override fun invoke() = HomeFriendsStateManager.javaClass.canonicalName
}
