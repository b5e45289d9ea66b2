package com.maverick.room_ui.fragment

import android.view.View
import com.maverick.base.kotlin_ext.setViewVisible

/**
 * Static helper so the menu dialog can toggle a view and get its root view in one call.
 */
object RoomMenuViewHelper {

    // Shows or hides the target view and returns the fragment's root view
    @JvmStatic
    fun applyVisibilityAndGetView(
        container: View,
        expression: String,
        target: View,
        isVisible: Boolean,
        fragment: RoomMenuDialogFragment
    ): View? {
        // The container and expression arguments are not read. Only the target's visibility
        // changes.
        setViewVisible(target, isVisible)
        // Null once the dialog's view has been destroyed.
        return fragment.view
    }
}
