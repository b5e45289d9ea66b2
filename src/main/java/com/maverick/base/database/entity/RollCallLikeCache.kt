/*
 * Serializable record pairing two string ids, each defaulting to empty.
 */
package com.maverick.base.database.entity

import java.io.Serializable

data class RollCallLikeCache(
    var rollCallId: String = "",
    var rollCallAuthorUserId: String = "",
) : Serializable
