/*
 * A share tool entry holding a share type plus icon and string ids.
 */
package com.maverick.base.entity

class ShareToolIconInfo(
    var shareType: Int = 0,var shareIconId: Int = 0,var shareStringId: Int =0):
    ShareToolItem()
