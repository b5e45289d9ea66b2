/*
 * On start, sizes the dialog's design_bottom_sheet view to getSheetHeight (match-parent unless
 * overridden) and clears its background. It then posts a BottomSheetPostRunnable with the fragment
 * view and a holder for that sheet.
 */
package com.maverick.base.component

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.maverick.lobby.R
import kotlin.jvm.internal.Ref

open class BottomSheetFragment : RxBottomSheetDialogFragment() {
    override fun onStart() {
        super.onStart()
        // The holder lets the runnable read the sheet. Its element stays null when there is no
        // dialog or no sheet view.
        val bottomSheet = Ref.ObjectRef<View?>()

        if (dialog != null) {
            val sheet = dialog?.findViewById<View>(R.id.design_bottom_sheet)?.apply {
                layoutParams.height = getSheetHeight()
                setBackgroundColor(Color.TRANSPARENT)
            }

            bottomSheet.element = sheet
        }


        val view = this.view

        if (null != view) {
            view.post(BottomSheetPostRunnable(view, bottomSheet))
        }
    }

    open fun getSheetHeight() = ViewGroup.LayoutParams.MATCH_PARENT

    companion object {
        const val defaultValue = 0
    }
}
