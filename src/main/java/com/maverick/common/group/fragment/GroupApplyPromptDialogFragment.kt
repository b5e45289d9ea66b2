/*
 * Shows the group apply prompt as an AlertDialog built from a custom layout, whose cancel and
 * apply views get debounced click listeners. Callers set onApply before showing the dialog. The
 * apply listener calls it and then dismisses, while cancel and outside taps only close the dialog.
 * The window is made transparent and unpadded so the layout draws its own frame.
 */
package com.maverick.common.group.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatDialogFragment
import com.maverick.lobby.R

class GroupApplyPromptDialogFragment : AppCompatDialogFragment() {

    /**
     * When this is left null, an apply tap only closes the dialog, because the listener calls it
     * through ?.invoke().
     */
    var onApply: (() -> Unit)? = null

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        val inflater =
            LayoutInflater.from(activity).inflate(R.layout.fragment_group_apply_prompt, null)
        val textCancel = inflater.findViewById<View>(R.id.textCancel)
        textCancel.setOnClickListener(CancelClickListener(false, textCancel, 500L, false, this))
        val textApply = inflater.findViewById<View>(R.id.textApply)
        textApply.setOnClickListener(ApplyClickListener(false, textApply, 500L, false, this))

        val create = builder.setView(inflater)
            .create()
        create.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(0, 0, 0, 0)
        }
        create.setCanceledOnTouchOutside(true)
        return create
    }

    companion object {
        val TAG: String by lazy { javaClass.canonicalName }
    }
}
