/*
 * Hides the swipe view container on any touch of the view this is attached to, returning false so
 * the touch is not consumed and still reaches that view.
 */
package com.maverick.main.ext

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R
import com.maverick.main.activity.MainActivity

class SwipeViewTouchListener(val activity: MainActivity) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val container = activity.findViewById<ImageView>(R.id.swipeViewContainer)
        container?.setVisible(false)

        return false
    }
}
