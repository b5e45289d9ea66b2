/*
 * Handles the permission result for the snap camera. When access is granted it starts the camera
 * preview; when it is refused it shows a hint dialog that offers the app settings or leaves the
 * screen.
 */
package com.maverick.snap_ui.ext

import com.maverick.base.kotlin_ext.getColorCompat
import com.maverick.lobby.R
import com.maverick.snap_ui.fragment.SnapFragment
import io.reactivex.functions.Consumer
import settings.AppSettings

class PermissionResultConsumer(private val fragment: SnapFragment) : Consumer<Any?> {

    override fun accept(t: Any?) {
        val granted = t as Boolean
        if (granted) {
            fragment.cameraController.startPreview()
        } else {
            // The request is repeated on every resume, so this check keeps a refusal from stacking
            // a second dialog.
            if (!fragment.commonHintDialog.isShowing) {
                fragment.commonHintDialog.showDialog(
                    content = fragment.context!!
                        .getString(R.string.send_peek_no_permission_toast),
                    negativeText = fragment.context!!
                        .getString(R.string.common_cancel),
                    positiveText = fragment.context!!
                        .getString(R.string.settings_title),
                    positiveTextColor = fragment.context!!
                        .getColorCompat(R.color.dialog_color_white),
                    negativeTextColor = fragment.context!!
                        .getColorCompat(R.color.dialog_color_62FD75),
                ).apply {
                    setOnPositiveClick {
                        // runCatching swallows any failure to open settings.
                        runCatching { AppSettings.open(this.context) }
                    }
                    setOnNegativeClick {
                        // Cancel gives up on the camera and leaves the snap screen.
                        fragment.navigateUp()
                    }
                }
            }
        }
    }

}
