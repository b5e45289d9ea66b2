/*
 * Share tool item holding a share type, icon id and string id, each defaulting to zero.
 */
package com.maverick.base.entity

class BiggerShareToolIconInfo(
    var shareType: Int = 0,
    var shareIconId: Int = 0,
    var shareStringId: Int = 0
) : ShareToolItem()
