/*
 * The three states UserToCall.callState can hold; it starts at Calling.
 */
package com.maverick.base.modules.call

enum class CallState {
    Calling, Timeout, Declined
}
