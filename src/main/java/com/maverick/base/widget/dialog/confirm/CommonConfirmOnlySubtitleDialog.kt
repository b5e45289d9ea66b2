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
 * One-button notice: a subtitle and a confirm button that closes the dialog and then runs the
 * positive callback, if one is set.
 *
 * Layout `R.layout.dialog_common_confirm_only_subtitle` with the TextViews `textConfirmSubtitle`
 * and `textConfirm`.
 */
class CommonConfirmOnlySubtitleDialog(context: Context) : BaseDialog(context) {

    private var onPositiveClick: (() -> Unit)? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    /**
     * [confirmText] null keeps the layout's label; a [confirmBackground] or confirm text colour of
     * 0 keeps the layout's colours. The confirm button's text colour goes by several names that
     * all do the same: [confirmTextColor], [confirmColor], [confirmColorID] (an already resolved
     * colour, not a resource id), [color] and [textColor]; the first non-zero one wins. With
     * [cancelable] false only the button closes the dialog.
     */
    fun showDialog(
        subtitle: String,
        confirmText: String? = null,
        confirmBackground: Int = 0,
        confirmTextColor: Int = 0,
        cancelable: Boolean = true,
        confirmColor: Int = 0,
        confirmColorID: Int = 0,
        color: Int = 0,
        textColor: Int = 0
    ): CommonConfirmOnlySubtitleDialog {
        val buttonTextColor = intArrayOf(confirmTextColor, confirmColor, confirmColorID, color, textColor)
            .firstOrNull { it != 0 } ?: 0
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
        show()
        findViewById<TextView>(R.id.textConfirmSubtitle)?.text = subtitle
        findViewById<TextView>(R.id.textConfirm)?.apply {
            if (confirmText != null) text = confirmText
            if (confirmBackground != 0) setBackgroundColor(confirmBackground)
            if (buttonTextColor != 0) setTextColor(buttonTextColor)
        }
        return this
    }

    fun setOnPositiveClick(clickListener: () -> Unit): CommonConfirmOnlySubtitleDialog {
        onPositiveClick = clickListener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_confirm_only_subtitle)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<TextView>(R.id.textConfirm).setOnClickListener {
            dismiss()
            onPositiveClick?.invoke()
        }
    }
}
