/*
 * One badge's display and link strings plus a Long expiry, all defaulting empty.
 */
package com.maverick.base.entity

class LobbyBadgeBean(
    var icon: String = "",
    var name: String = "",
    var desc: String = "",
    var color: String = "",
    var redirectUrl: String = "",
    var expired: Long = 0L,
)
