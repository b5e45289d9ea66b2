/*
 * Event holding one integer status, declared var so receivers can reassign it.
 */
package com.maverick.base.event

data class GetGroupInfoDeepLinkEvent(
    var status:Int
)
