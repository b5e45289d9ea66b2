/*
 * Data class with a single visibility flag, compared by value in equality checks.
 */
package com.maverick.base.event

data class FloatViewVisibleEvent(val visible: Boolean)
