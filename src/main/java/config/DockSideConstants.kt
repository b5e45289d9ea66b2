package config

import com.maverick.agora.AgoraDefaults

/**
 * Values the developer (QA) screen can change at run time: how the floating room window docks to
 * the screen sides, and the voice engine settings it applies. They live for the process only.
 */
object DockSideConstants {

    /**
     * How the floating room window docks when released: 0 stays where dropped, 1 docks to the
     * left or right side, 2 to the top or bottom, 3 to any side (top and bottom first).
     */
    @JvmStatic
    var DEFAULT_SNAP_MODE: Int = 1

    /**
     * Share of the screen width from the left and right sides within which the window centre
     * docks to that side; 0.5 docks to whichever side is nearer.
     */
    @JvmStatic
    var SNAP_MARGIN_X: Float = 0.5f

    /** Share of the screen height from the top and bottom within which the window centre docks. */
    @JvmStatic
    var SNAP_MARGIN_Y: Float = 0.1f

    /** Duration in ms of the window's slide to the side it docks to. */
    @JvmStatic
    var SNAP_DURATION: Int = 400

    /** Interval in ms of the engine's speaker volume callbacks. */
    @JvmStatic
    var AGORA_QUALITY_INTERVAL: Int
        get() = AgoraDefaults.volumeIndicationInterval
        set(value) {
            AgoraDefaults.volumeIndicationInterval = value
        }

    /** Volume level below which a seat counts as not speaking. */
    @JvmStatic
    var AGORA_NO_SPEAKING_VOLUME: Int
        get() = AgoraDefaults.volumeLevel
        set(value) {
            AgoraDefaults.volumeLevel = value
        }

    /** Audio scenario passed to the engine's setAudioProfile (speakers use 5, others 3). */
    @JvmStatic
    var SCENARIO_TYPE: Int = 5

    /** Audio profile passed to the engine's setAudioProfile (0 is the engine default). */
    @JvmStatic
    var AUDIO_PROFILE_TYPE: Int = 0
}
