/*
 * Function object that toggles the fragment's viewShareWaiting overlay, showing it for true and
 * hiding it for false.
 */
package com.maverick.room_ui.fragment

import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R
import kotlinx.coroutines.launch

class RoomScreenshotFragmentBindsClosure4x1(
    private val fragment: RoomScreenshotFragment
) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        fragment.lifecycleScope.launch{
            // Skipped when the fragment currently has no view.
            fragment.view?.findViewById<FrameLayout>(R.id.viewShareWaiting)?.setVisible(visible)
        }
    }
}
