/*
 * Calls postResult on ReportWhereDialogFragment whenever a back-key event reaches the dialog.
 */
package com.maverick.common.utils.report.fragment

import android.content.DialogInterface
import android.view.KeyEvent

class ReportWhereKeyListener(
    private val dialogFragment: ReportWhereDialogFragment
) :
    DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogFragment.postResult()
        }
        // Returning false leaves the event unconsumed, so default back handling still runs.
        return false
    }

}
