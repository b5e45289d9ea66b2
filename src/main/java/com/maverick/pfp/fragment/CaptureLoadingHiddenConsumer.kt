/*
 * Hides the capture preview fragment's loading view when an ErrorEvent arrives, so a failure stops
 * the spinner.
 */
package com.maverick.pfp.fragment

import com.maverick.base.kotlin_ext.setVisible
import io.reactivex.functions.Consumer
import pfpevents.ErrorEvent

class CaptureLoadingHiddenConsumer(val fragment: PfpCapturePreviewFragment) : Consumer<ErrorEvent> {
    override fun accept(event: ErrorEvent) {
        fragment.binding.viewLoading.setVisible(false)
    }
}
