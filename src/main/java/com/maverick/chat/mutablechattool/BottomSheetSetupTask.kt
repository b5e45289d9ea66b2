/*
 * Reads the BottomSheetBehavior from the CoordinatorLayout params of the view's parent and stores
 * it on the fragment, then wires the fragment's callback and peek height into it.
 */
package com.maverick.chat.mutablechattool

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetSetupTask(
  val view: View,
  val fragment: MutableChatToolFragment,
  val peekHeight: Int
) : Runnable {

  override fun run() {
    // This cast throws if the parent's params are not CoordinatorLayout params holding a
    // bottom-sheet behavior.
    fragment.behavior = (view.parent as View)
      .layoutParams.let {
        (it as CoordinatorLayout.LayoutParams).behavior
      } as BottomSheetBehavior<*>
    fragment.behavior?.setBottomSheetCallback(fragment.bottomSheetCallback)
    fragment.behavior?.peekHeight = peekHeight
  }
}
