/*
 * Holds local file paths for the rear and front videos and covers.
 */
package com.maverick.base.entity.chat

data class NewPeekLocalMediaInfo(
    var rearVideoLocal: String = "",
    var rearCoverLocal: String = "",
    var frontVideoLocal: String = "",
    var frontCoverLocal: String = ""

    )
