package com.maverick.agora

object AgoraDefaults {
    /**
     * Integer division gives 33.
     */
    var volumeLevel: Int = 100 / 3

    var maxBitrate: Int = 200
    var retryCount: Int = 3
    var gainFactor: Float = 0.5f
    var smoothFactor: Float = 0.1f
}
