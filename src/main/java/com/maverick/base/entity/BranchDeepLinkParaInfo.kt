/*
 * Mutable holder for a share flag, type and ids, defaulting to false, -1 and empty.
 */
package com.maverick.base.entity

class BranchDeepLinkParaInfo(
    var snapShare: Boolean = false,
    var type: Int = -1,
    var uid: String = "",
    var roomId: String = "",
    var groupId: String = "",
    var t: String = ""
)
