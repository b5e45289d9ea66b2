/*
 * Data class holding one mutable change flag; equals and copy depend on that flag alone.
 */
package com.maverick.base.event

data class OpenAppStreakUpdateEvent(var change:Boolean)
