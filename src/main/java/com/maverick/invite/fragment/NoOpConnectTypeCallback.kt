/*
 * Callback that does nothing for any connect type, null included; Facebook has its own empty
 * branch.
 */
package com.maverick.invite.fragment

import com.maverick.common.room.data.HomeConnectType
import kotlin.jvm.internal.Lambda

object NoOpConnectTypeCallback : Lambda<Unit>(1), (HomeConnectType?) -> Unit {
    override fun invoke(p1: HomeConnectType?) {
        when (p1) {
            HomeConnectType.Facebook -> {
                // Facebook connect is not handled here
            }
            else -> {
            }
        }
    }
}
