/*
 * Limits capture-status Int parameters and return values to four constants, 0 to 3, so lint flags
 * any other literal.
 */
package com.maverick.base.modules.pfp

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@IntDef(
    PfpCaptureStatus.STATUS_IDLE,
    PfpCaptureStatus.STATUS_CAPTURE_FRAMES,
    PfpCaptureStatus.STATUS_CAPTURE_COMPLETED,
    PfpCaptureStatus.STATUS_PFP_VIDEO_COMPLETED,
)
/**
 * SOURCE retention keeps the annotation out of compiled classes, so nothing checks the value at
 * runtime.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class PfpCaptureStatus {
    companion object {
        const val STATUS_IDLE = 0
        const val STATUS_CAPTURE_FRAMES = 1
        const val STATUS_CAPTURE_COMPLETED = 2
        const val STATUS_PFP_VIDEO_COMPLETED = 3
    }
}
