/*
 * Returns the canonical Java name of HomeViewActionManager's companion class, or null if it has
 * none.
 */
package com.maverick.home.manager

object HomeViewActionManagerCompanionTAGClosure2 : () -> String? {
    override fun invoke(): String? {
        val clazz:Class<HomeViewActionManager.Companion> = HomeViewActionManager.Companion.javaClass
        return clazz.canonicalName
    }
}
