/*
 * Lets a caller schedule work after a delay and cancel it.
 */
package com.maverick.base.kotlin_ext

interface Scheduler {
    fun schedule(delay: Long)
    fun cancel()
}
