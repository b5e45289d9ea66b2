/*
 * Listens for keys on the description dialog. On the back key, it posts a negative
 * ReportResultEvent on the RxBus and dismisses the dialog.
 */
package com.maverick.common.utils.report.fragment

import android.view.KeyEvent
import android.content.DialogInterface
import com.maverick.base.event.ReportResultEvent
import com.maverick.base.thirdparty.RxBus

class ReportDescriptionKeyListener(
    private val fragment: ReportDescriptionDialogFragment,
) : DialogInterface.OnKeyListener {
    override fun onKey(dialogInterface: DialogInterface, i: Int, keyEvent: KeyEvent): Boolean {
        if (i == KeyEvent.KEYCODE_BACK) {
            RxBus.getInstance().post(ReportResultEvent(false))
            fragment.dialog?.dismiss()
        }
        // Returning false leaves the key event unconsumed, so the dialog's own key handling still
        // runs afterwards.
        return false
    }
}
