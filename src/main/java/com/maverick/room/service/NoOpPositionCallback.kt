/*
 * Callback taking a view and two floats that ignores all three.
 */
package com.maverick.room.service

import android.view.View

object NoOpPositionCallback : (View, Float, Float) -> Unit {
    override fun invoke(view: View, x: Float, y: Float) {
    }
}
