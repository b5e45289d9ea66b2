package com.maverick.base.widget.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.view.Gravity

/**
 * Full-screen waiting state: a spinner over a dim background while a request runs. It cannot be
 * cancelled by the user; the caller dismisses it when the request is done.
 */
class CommonWaitingDialog(context: Context) : BaseDialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    /** Shows the spinner over [backgroundColor] (an ARGB colour). */
    fun showDialog(backgroundColor: Int): CommonWaitingDialog {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        show()
        window?.apply {
            setBackgroundDrawable(ColorDrawable(backgroundColor))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setDimAmount(0f)
        }
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(context)
        root.addView(
            ProgressBar(context),
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        )
        setContentView(root)
    }
}
