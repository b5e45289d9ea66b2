/*
 * A vertical, horizontally centred panel that inflates its own layout and passes taps on its
 * confirm, retake and cancel buttons to three optional callbacks, each button wired through
 * throttleClick; a callback left null makes its button do nothing.
 */
package com.maverick.profile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.maverick.base.kotlin_ext.throttleClick
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.view_confirm_moving_pfp.view.*

class ConfirmMovingPfpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // The owner sets these after construction; each click handler reads its property at tap time,
    // so a callback can be swapped at any point.
    var onConfirmMovingPfp: (() -> Unit)? = null
    var onRetakeClick: (() -> Unit)? = null
    var onCancelClick: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_confirm_moving_pfp, this, true)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        // Swallow clicks so they don't reach the views underneath
        setOnClickListener {  }

        viewConfirmProfilePic.throttleClick {
            onConfirmMovingPfp?.invoke()
        }
        viewReTake.throttleClick {
            onRetakeClick?.invoke()
        }
        viewCancel.throttleClick{
            onCancelClick?.invoke()
        }
    }
}
