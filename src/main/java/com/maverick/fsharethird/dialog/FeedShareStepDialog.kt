package com.maverick.fsharethird.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import com.maverick.fsharethird.widget.FeedShareStepView
import com.maverick.lobby.R

/**
 * Shows the steps of sharing to an Instagram story before the share starts. Tapping the Instagram
 * button runs the confirm callback, which starts the share and dismisses the dialog; backing out
 * just closes it.
 */
class FeedShareStepDialog(activity: Activity) : Dialog(activity) {

    /** Runs when the user goes on to Instagram from the steps. */
    var onConfirm: (() -> Unit)? = null

    /** The same callback as [onConfirm], under the name the voting-game share uses. */
    var feedShareActionListener: (() -> Unit)?
        get() = onConfirm
        set(value) {
            onConfirm = value
        }

    /** The same callback as [onConfirm], under the name the group photo share uses. */
    var onToInstagramClick: (() -> Unit)?
        get() = onConfirm
        set(value) {
            onConfirm = value
        }

    /** The same callback as [onConfirm], under the name the visitor page uses. */
    var onShareStepListener: (() -> Unit)?
        get() = onConfirm
        set(value) {
            onConfirm = value
        }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val stepView = FeedShareStepView(activity)
        setContentView(stepView)
        stepView.findViewById<View>(R.id.viewInsShare).setOnClickListener {
            onConfirm?.invoke()
        }
    }
}
