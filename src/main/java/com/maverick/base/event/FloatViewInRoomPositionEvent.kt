/*
 * Data class with a single Boolean, so two instances are equal when their flags match.
 */
package com.maverick.base.event

data class FloatViewInRoomPositionEvent(
    val hasBottomTab: Boolean, // 房间是否显示底部的tab
)
