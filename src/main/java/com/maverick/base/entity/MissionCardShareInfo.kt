/*
 * Serializable share-card input holding a friend count and an origin flag that isLogin checks.
 */
package com.maverick.base.entity

import java.io.Serializable

class MissionCardShareInfo(
    var friendCount: Int = 0,
    /**
     * 1 is user login;
     */
    var openFrom: Int = 0,
) : Serializable {
    /**
     * True only when openFrom equals 1, so the default of 0 gives false.
     */
    fun isLogin() = openFrom == 1
}
