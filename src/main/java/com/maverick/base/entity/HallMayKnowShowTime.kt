package com.maverick.base.entity

data class HallMayKnowShowTime(var time: Long = System.currentTimeMillis(), var ignoreCount: Int = 0) {
    // Shown unless ignored three or more times within the last seven days
    val show: Boolean
        get() = !(ignoreCount >= 3 && (System.currentTimeMillis() - time) <= 7 * 24 * 60 * 60 * 1000)
}
