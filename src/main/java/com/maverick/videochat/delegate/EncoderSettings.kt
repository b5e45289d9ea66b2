/*
 * Mutable holder of an optional frame rate and orientation mode; null means unset and leaves the
 * choice to the caller's defaults.
 */
package com.maverick.videochat.delegate

import io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE
import io.agora.rtc.video.VideoEncoderConfiguration.ORIENTATION_MODE

class EncoderSettings {

    var frameRate: FRAME_RATE? = null
    var orientationMode: ORIENTATION_MODE? = null
}
