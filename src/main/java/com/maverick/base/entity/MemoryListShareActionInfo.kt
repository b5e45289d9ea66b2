/*
 * Holds a share type code; isInstagramShare is true only for 509.
 */
package com.maverick.base.entity

import java.io.Serializable

data class MemoryListShareActionInfo(
    var shareType: Int = 0,
) : Serializable {

    fun isInstagramShare() = shareType == 509

}
