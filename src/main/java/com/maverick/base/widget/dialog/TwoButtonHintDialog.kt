package com.maverick.base.widget.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import com.maverick.lobby.R

/**
 * Base of the fixed two-button prompts (permission, room mode, screen share): a text, a negative
 * and a positive button, each closing the dialog and then running its callback if set. Uses the
 * layout of CommonHintDialog (`R.layout.dialog_common_hint`).
 */
open class TwoButtonHintDialog(context: Context) : BaseDialog(context) {

    var onPositiveClick: (() -> Unit)? = null
    var onNegativeClick: (() -> Unit)? = null
    private var buttonClicked = false

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    fun setOnPositiveClick(clickListener: () -> Unit): TwoButtonHintDialog {
        onPositiveClick = clickListener
        return this
    }

    fun setOnNegativeClick(clickListener: () -> Unit): TwoButtonHintDialog {
        onNegativeClick = clickListener
        return this
    }

    /**
     * [listener] runs when the dialog goes away without either button (back key, outside touch).
     */
    fun setOnDialogDismissDoNothing(listener: () -> Unit): TwoButtonHintDialog {
        setOnDismissListener {
            if (!buttonClicked) listener()
        }
        return this
    }

    /** Shows the dialog with [content] and the two button labels. */
    protected fun showTexts(content: String, negativeText: String, positiveText: String) {
        buttonClicked = false
        show()
        findViewById<TextView>(R.id.textHintTitle)?.visibility = View.GONE
        findViewById<TextView>(R.id.textHintContent)?.text = content
        findViewById<TextView>(R.id.textHintNegative)?.text = negativeText
        findViewById<TextView>(R.id.textHintPositive)?.text = positiveText
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_hint)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(true)
        findViewById<TextView>(R.id.textHintNegative).setOnClickListener {
            buttonClicked = true
            dismiss()
            onNegativeClick?.invoke()
        }
        findViewById<TextView>(R.id.textHintPositive).setOnClickListener {
            buttonClicked = true
            dismiss()
            onPositiveClick?.invoke()
        }
    }
}
