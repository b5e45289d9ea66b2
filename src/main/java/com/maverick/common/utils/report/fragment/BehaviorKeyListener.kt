/*
 * Dialog key listener that asks the behavior report fragment to cancel its report when the back
 * key arrives, on both key down and key up, then returns false so the dialog still handles the key
 * itself.
 */
package com.maverick.common.utils.report.fragment

import android.content.DialogInterface
import android.view.KeyEvent

class BehaviorKeyListener(
    behaviorFragment: ReportBehaviorDialogFragment
) :
    DialogInterface.OnKeyListener {
    private val behaviorFragment: ReportBehaviorDialogFragment

    init {
        this.behaviorFragment = behaviorFragment
    }

    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            behaviorFragment.cancelReport()
        }
        return false
    }
}
