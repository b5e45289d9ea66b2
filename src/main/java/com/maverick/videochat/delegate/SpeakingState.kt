/*
 * Per-user record keyed by rtc uid; lastSpeakingTime is in epoch milliseconds and stays 0 until
 * the user first speaks.
 */
package com.maverick.videochat.delegate

class SpeakingState {

    var uid: Long = 0
    var lastSpeakingTime: Long = 0
}
