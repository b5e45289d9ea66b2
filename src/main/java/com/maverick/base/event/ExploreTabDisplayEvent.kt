/*
 * Data event with one Boolean, show, compared by value through generated equals.
 */
package com.maverick.base.event

data class ExploreTabDisplayEvent(val show: Boolean)
