/*
 * Integer states of photo capture, from idle through rear and front capture to completion. SOURCE
 * retention drops the annotation when compiling.
 */
package com.maverick.base.modules.peek_ui

@Retention(AnnotationRetention.SOURCE)
annotation class PeekTakingStatus {
    companion object {
        const val STATUS_IDLE = 0
        const val STATUS_TAKING_REAR_CAMERA = 1
        const val STATUS_SWITCHING_CAMERA = 2
        const val STATUS_TAKING_FRONT_CAMERA = 3
        /**
         * Its value is 4 here but 5 in PeekVideoStatus, so the two sets must not be mixed.
         */
        const val STATUS_RECORDING_COMPLETED = 4
    }
}
