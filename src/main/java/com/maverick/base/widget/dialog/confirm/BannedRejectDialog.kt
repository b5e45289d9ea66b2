/*
 * Shows a full-screen confirm dialog whose subtitle is a prebuilt SpannableStringBuilder. onCreate
 * inflates the layout, puts the text into the subtitle, then adds the ripple and the click
 * handlers. Tapping either the confirm button or the root view dismisses the dialog.
 */
package com.maverick.base.widget.dialog.confirm

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.widget.FrameLayout
import android.widget.TextView
import com.maverick.base.kotlin_ext.singleClick
import com.maverick.base.widget.dialog.BaseDialog
import com.maverick.lobby.R

class BannedRejectDialog(context: Context, val content: SpannableStringBuilder) :
    BaseDialog(context, R.style.commonConfirmDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm_only_subtitle_layout)
        findViewById<TextView>(R.id.textTitle).run {
            text = content
            // LinkMovementMethod makes ClickableSpans in the content react to taps, and the
            // transparent highlight stops a tapped link from being drawn with a colored press box.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
        initRipple()
        initClick()
    }

    private fun initRipple() {
        findViewById<TextView>(R.id.textConfirm).foreground =
            context.getDrawable(R.drawable.white_ripple)
    }

    private fun initClick() {
        findViewById<TextView>(R.id.textConfirm).singleClick {
            dismiss()
        }
        // A tap on the root layout also dismisses the dialog, so the user is not forced to use the
        // confirm button.
        findViewById<FrameLayout>(R.id.viewRoot).singleClick {
            dismiss()
        }
    }
}
