/*
 * Handles the result of the camera permission request. A grant opens the camera through the
 * fragment's camera controller, while a denial shows the fragment's shared hint dialog. Its
 * negative button and cancelling both finish the activity, and its positive button calls
 * AppSettings.open instead.
 */
package com.maverick.pfp.ext

import com.maverick.base.kotlin_ext.getCompatColor
import com.maverick.lobby.R
import com.maverick.pfp.fragment.PfpCameraFragment
import io.reactivex.functions.Consumer
import settings.AppSettings

class PermissionResultHandler(
    private val fragment: PfpCameraFragment
) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (granted) {
            fragment.cameraController.openCamera()
        } else {
            // Skipped while the dialog is already showing, so a repeated denial result doesn't set
            // it up again.
            if (!fragment.commonHintDialog.isShowing) {
                val dialog = fragment.commonHintDialog.showDialog(
                    fragment.context.getString(R.string.send_peek_no_permission_toast),
                    fragment.context.getString(R.string.common_cancel),
                    fragment.context.getString(R.string.settings_title),
                    negativeColor = fragment.context.getCompatColor(R.color.dialog_color_white),
                    positiveColor = fragment.context.getCompatColor(R.color.dialog_color_62FD75)
                )
                dialog.setOnPositiveClick {
                    // runCatching discards any exception that AppSettings.open throws.
                    runCatching {
                        AppSettings.open(dialog.context)
                    }
                }
                dialog.setOnNegativeClick {
                    fragment.activity?.finish()
                }
                dialog.setOnCancelListener(FinishOnCancelListener(fragment))
            }
        }
    }
}
