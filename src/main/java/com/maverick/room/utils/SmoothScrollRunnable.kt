/*
 * Runnable that smooth-scrolls the given list to a fixed index at the given speed, leaving
 * `isLeft` at its default of false.
 */
package com.maverick.room.utils

import androidx.recyclerview.widget.RecyclerView

class SmoothScrollRunnable(private val recyclerView: RecyclerView, private val index: Int, private val speed: Float) : Runnable{
    override fun run() {
        SmoothScrollHelper.smoothScrollToPosition(recyclerView, index, speed = speed)
    }
}
