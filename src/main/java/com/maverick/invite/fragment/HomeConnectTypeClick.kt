/*
 * A singleton function object that takes a nullable HomeConnectType, with one branch for Facebook
 * and another for every other value, including null.
 */
package com.maverick.invite.fragment

import com.maverick.common.room.data.HomeConnectType

object HomeConnectTypeClick : (HomeConnectType?) -> Unit {
    override fun invoke(p1: HomeConnectType?) {
        when (p1) {
            HomeConnectType.Facebook -> {

            }

            else -> {
            }
        }
    }
}
