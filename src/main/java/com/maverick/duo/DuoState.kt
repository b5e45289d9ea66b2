package com.maverick.duo

/**
 * The user's duo matching credits: how many matching chances are left and when they are reset
 * ([endTime], epoch seconds). While no chances are left and [endTime] is ahead, the duo page counts
 * down to it.
 */
data class DuoState(val chancesLeft: Int, val endTime: Long)
