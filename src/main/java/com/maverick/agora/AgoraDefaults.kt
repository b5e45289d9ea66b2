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

    /**
     * Interval in ms of the engine's speaker volume callbacks (enableAudioVolumeIndication).
     */
    var volumeIndicationInterval: Int = 200

    /**
     * Volume of the remote users' audio on the engine's 0..400 scale; 100 keeps it unchanged.
     */
    var playbackSignalVolume: Int = 100
}
