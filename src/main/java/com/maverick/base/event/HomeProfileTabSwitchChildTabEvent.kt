/*
 * Event carrying one string that names the child tab to open.
 */
package com.maverick.base.event

data class HomeProfileTabSwitchChildTabEvent(
    val openTab: String
)
