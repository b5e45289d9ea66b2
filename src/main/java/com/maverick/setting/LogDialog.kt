/*
 * Keeps a two-button dialog's options in private fields that only the nested Builder writes, and
 * applies them when the view is created. The Builder fills one LogDialog instance directly, so
 * build() hands back that same object. The title and content views of the shared hint layout are
 * hidden, leaving only the two buttons.
 */
package com.maverick.setting

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.maverick.lobby.R

/**
 * Two-button confirm dialog built with [Builder]: a negative (left) and a positive (right)
 * button. Either button closes the dialog and then runs its callback. Uses the layout of
 * CommonHintDialog (`R.layout.dialog_common_hint`).
 */
class LogDialog : DialogFragment() {

    private var positiveText: String = ""
    private var negativeText: String = ""
    private var negativeBold = false
    private var onPositive: DialogManager.DialogFragmentCallback? = null
    private var onNegative: DialogManager.DialogFragmentCallback? = null
    /**
     * Used only to build the fragment tag; left at 0 it gives "LogDialog_0".
     */
    private var flag = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_common_hint, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        view.findViewById<TextView>(R.id.textHintTitle).visibility = View.GONE
        view.findViewById<TextView>(R.id.textHintContent).visibility = View.GONE
        view.findViewById<TextView>(R.id.textHintNegative).apply {
            text = negativeText
            // Bold keeps the current typeface and only adds weight; the positive button has no
            // such option.
            if (negativeBold) setTypeface(typeface, Typeface.BOLD)
            setOnClickListener {
                // The dialog is dismissed first and the callback then receives it; with no
                // callback set, a tap only closes the dialog.
                dismissAllowingStateLoss()
                onNegative?.onClick(this@LogDialog)
            }
        }
        view.findViewById<TextView>(R.id.textHintPositive).apply {
            text = positiveText
            setOnClickListener {
                dismissAllowingStateLoss()
                onPositive?.onClick(this@LogDialog)
            }
        }
    }

    /** Shows the dialog on [fragmentManager], tagged with the flag given to [Builder.postFlag]. */
    fun show(fragmentManager: FragmentManager) {
        // For example, postFlag(3) gives the tag "LogDialog_3". Dialogs shown with the same flag
        // share one tag.
        show(fragmentManager, "LogDialog_$flag")
    }

    class Builder(private val context: Context) {
        private val dialog = LogDialog()

        /**
         * Text is resolved from the Builder's context when set, so the dialog holds plain strings,
         * not resource ids.
         */
        fun positiveText(@StringRes resId: Int) = apply { dialog.positiveText = context.getString(resId) }

        fun negativeText(@StringRes resId: Int) = apply { dialog.negativeText = context.getString(resId) }

        fun onPositive(callback: DialogManager.DialogFragmentCallback) = apply { dialog.onPositive = callback }

        fun onNegative(callback: DialogManager.DialogFragmentCallback) = apply { dialog.onNegative = callback }

        fun setNegativeBold(bold: Boolean) = apply { dialog.negativeBold = bold }

        fun postFlag(flag: Int) = apply { dialog.flag = flag }

        /**
         * Returns the single instance the Builder has been filling, so calling build() twice gives
         * the same dialog.
         */
        fun build(): LogDialog = dialog
    }
}
