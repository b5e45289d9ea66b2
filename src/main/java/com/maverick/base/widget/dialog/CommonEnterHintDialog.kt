/*
 * Shows a one-button hint: show() runs onCreate, which inflates the layout and makes the OK button
 * dismiss the dialog, and showDialog then fills in the hint and the OK label.
 */
package com.maverick.base.widget.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.maverick.lobby.R

/**
 * One-time hint (e.g. a tutorial note) with a single OK button that closes it. Uses the layout
 * of CommonConfirmOnlySubtitleDialog (`R.layout.dialog_common_confirm_only_subtitle`).
 */
class CommonEnterHintDialog(context: Context) : BaseDialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    fun showDialog(hint: String): CommonEnterHintDialog {
        // show() must come before the lookups below, because it runs onCreate, which sets the
        // content view these views belong to.
        show()
        findViewById<TextView>(R.id.textConfirmSubtitle)?.text = hint
        findViewById<TextView>(R.id.textConfirm)?.text = context.getString(R.string.common_ok)
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_confirm_only_subtitle)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The button only dismisses; there is no callback to run.
        findViewById<TextView>(R.id.textConfirm).setOnClickListener { dismiss() }
    }
}
