/*
 * Reacts to a permission result. A grant opens the camera. A denial shows the shared hint dialog,
 * where the settings button opens app settings and the cancel button or dismissal finishes the
 * activity.
 */
package com.maverick.peek_ui.ext

import com.maverick.base.kotlin_ext.getCompatColor
import com.maverick.lobby.R
import com.maverick.peek_ui.fragment.PeekCameraFragment
import io.reactivex.functions.Consumer

internal class PermissionResultListener(private val fragment: PeekCameraFragment) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (granted) {
            fragment.cameraController.openCamera()
        } else {
            with(fragment) {
                // The dialog is shared by the fragment, so this check keeps repeated denials from
                // showing it again while it is already open.
                if (!commonHintDialog.isShowing) {
                    commonHintDialog.showDialog(context.getString(R.string.send_peek_no_permission_toast), context.getString (R.string.common_cancel),  context.getString (R.string.settings_title),
                            positiveTextColor = context.getCompatColor(R.color.dialog_color_white),
                            negativeTextColor = context.getCompatColor(R.color.dialog_color_62FD75)).apply {
                        setOnPositiveClick(OpenSettingsAction(this))
                        setOnNegativeClick(FinishActivityAction(fragment))
                        setOnCancelListener(CancelFinishListener(fragment))
                    }
                }
            }
        }
    }
}
