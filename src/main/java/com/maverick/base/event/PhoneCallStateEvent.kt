package com.maverick.base.event

/**
 * The phone's call state changed; [state] follows the telephony call states.
 */
class PhoneCallStateEvent(val state: Int) {
    companion object {
        const val IDLE = 0
        const val RINGING = 1
        const val OFFHOOK = 2
    }
}
