/*
 * Handles the two buttons of the rate dialog, and cancels the dialog after any click. Confirm runs
 * onConfirm when rated is true; otherwise it opens an email chooser addressed to the feedback
 * address from resources, with an empty subject and body. Cancel reopens the rate dialog with
 * false only when rated is true.
 */
package com.maverick.common.profile

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.maverick.lobby.R

class RateDialogClickListener(
    private val rated: Boolean,
    private val onConfirm: (() -> Unit)?,
    private val context: Context,
    private val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (v.id == R.id.rateConfirm) {
            if (rated) {
                onConfirm?.invoke()
            } else {
                val sendto =
                    context.getString(R.string.common_feedback_email)
                val uri = Uri.parse("mailto:$sendto")
                val send = Intent(Intent.ACTION_SENDTO, uri).apply {
                    putExtra(Intent.EXTRA_SUBJECT, "")
                    putExtra(Intent.EXTRA_TEXT, "")
                }
                context.startActivity(Intent.createChooser(send, "Email"))
            }
        } else if (v.id == R.id.rateCancel) {
            // When rated is false, cancel just closes the dialog.
            if (rated)
                DialogUtil.showRateDialog(context, false, null)
        }
        dialog.cancel()
    }
}
