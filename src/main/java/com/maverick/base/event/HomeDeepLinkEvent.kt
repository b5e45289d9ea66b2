/*
 * Event holding one integer status, declared var so it can be reassigned.
 */
package com.maverick.base.event

data class HomeDeepLinkEvent(
    var status:Int
)
