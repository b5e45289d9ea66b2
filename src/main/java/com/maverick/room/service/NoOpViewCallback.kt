/*
 * Single-view callback whose invoke does nothing with the view.
 */
package com.maverick.room.service

import android.view.View

object NoOpViewCallback : (View) -> Unit{
    override fun invoke(view: View) {
    }

}
