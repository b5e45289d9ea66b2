/*
 * Supplies HallFriendsStateManager's canonical class name, which Class.getCanonicalName may return
 * as null.
 */
package com.maverick.home.hall.manager

object HallFriendsStateManagerTAGClosure2 : () -> String? {
    override fun invoke(): String? = HallFriendsStateManager.javaClass.canonicalName
}
