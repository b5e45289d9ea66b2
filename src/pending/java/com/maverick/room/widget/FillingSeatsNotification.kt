/*
 * A notification that slides into view and out again, each time with a 300 ms animation. show()
 * makes the view visible when the animation starts and moves it to 8 dp above its laid-out
 * position. hide() moves it up by its own height and makes it invisible when the animation ends.
 * The quit text calls hide().
 */
package com.maverick.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.layout_filling_seats_notification.view.*
import roomview.RoomViewHost
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.singleClick

class FillingSeatsNotification : FrameLayout,
    RoomViewHost {

    override val dependedView: View
        get() = this

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_filling_seats_notification, this, true)
        textQuitNotification.singleClick {
            hide()
        }
    }

    fun show() {
        animate().translationY(-dp(8).toFloat())
            .setDuration(300)
            .withStartAction {
                this.setVisible(true)
            }.start()
    }

    fun hide() {
        animate()
            .translationY(-height.toFloat())
            .setDuration(300)
            .withEndAction {
                setVisible(false)
            }
            .start()
    }
}
