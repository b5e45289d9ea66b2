/*
 * Finishes the hosting activity when a dialog is cancelled, and does nothing if the fragment has
 * no activity.
 */
package com.maverick.peek_ui.ext

import android.content.DialogInterface
import com.maverick.peek_ui.fragment.PeekCameraFragment

internal class CancelFinishListener(private val fragment: PeekCameraFragment) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        fragment.activity?.finish()
    }
}
