package com.maverick.base.widget.dialog.confirm

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.maverick.base.widget.dialog.BaseDialog
import com.maverick.lobby.R

/**
 * One-button notice with a title above the subtitle; the confirm button only closes it.
 *
 * Layout `R.layout.dialog_common_confirm_with_title_subtitle` with the TextViews
 * `textConfirmTitle`, `textConfirmSubtitle` and `textConfirm`.
 */
class CommonConfirmWithTitleSubtitleDialog(context: Context) : BaseDialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    /** [confirmText] null keeps the layout's label; [confirmColor] 0 keeps its text colour. */
    fun showDialog(
        title: String,
        subTitle: String,
        confirmText: String? = null,
        confirmColor: Int = 0
    ): CommonConfirmWithTitleSubtitleDialog {
        show()
        findViewById<TextView>(R.id.textConfirmTitle)?.text = title
        findViewById<TextView>(R.id.textConfirmSubtitle)?.text = subTitle
        findViewById<TextView>(R.id.textConfirm)?.apply {
            if (confirmText != null) text = confirmText
            if (confirmColor != 0) setTextColor(confirmColor)
        }
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_confirm_with_title_subtitle)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<TextView>(R.id.textConfirm).setOnClickListener { dismiss() }
    }
}
