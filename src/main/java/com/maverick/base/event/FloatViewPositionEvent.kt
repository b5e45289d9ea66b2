/*
 * Data class with a single Boolean, so two instances are equal when their flags match.
 */
package com.maverick.base.event

data class FloatViewPositionEvent(
    val hasBottomTab: Boolean, // 是否显示底部的tab
)
