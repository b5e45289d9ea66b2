/*
 * show is true while ignoreCount is below 3. After that it is true only once more than seven days
 * (604,800,000 ms) have passed since time.
 */
package com.maverick.base.entity

data class HomeMayKnowShowTime(var time: Long = System.currentTimeMillis(), var ignoreCount: Int = 0) {
    val show: Boolean
        get() {
            if (ignoreCount < 3) {
                return true
            } else {
                return System.currentTimeMillis() - time > 7 * 24 * 60 * 60 * 1000
            }
        }
}
