/*
 * Shared call count; decrement clamps at zero, so extra decrements leave it at zero.
 */
package com.maverick.common.room.manager

/**
 * 计数器，最小值为 0
 */
object ActiveCallCounter {
    var count: Int = 0
        internal set

    fun increment() {
        count++
    }

    fun decrement() {
        count--
        if (count < 0) count = 0
    }
}
