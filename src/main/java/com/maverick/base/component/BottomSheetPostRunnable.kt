package com.maverick.base.component

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.jvm.internal.Ref

/**
 * Runs once the sheet's content [view] is laid out: opens the bottom sheet fully, with the
 * content's height as its collapsed height, so it neither starts half open nor hides content.
 * Does nothing when the dialog had no sheet.
 */
class BottomSheetPostRunnable(
    private val view: View,
    private val bottomSheet: Ref.ObjectRef<View?>
) : Runnable {
    override fun run() {
        val sheet = bottomSheet.element ?: return
        val behavior = runCatching { BottomSheetBehavior.from(sheet) }.getOrNull() ?: return
        behavior.peekHeight = view.measuredHeight
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
