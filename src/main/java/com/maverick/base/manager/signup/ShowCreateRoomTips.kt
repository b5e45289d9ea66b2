/*
 * Two-constant enum, Default and Show, used as a simple flag.
 */
package com.maverick.base.manager.signup

enum class ShowCreateRoomTips {
    Default,
    Show
}
