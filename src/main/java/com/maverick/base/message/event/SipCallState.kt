/*
 * Lists four call states: pending, connected, disconnected and rejected.
 */
package com.maverick.base.message.event

enum class SipCallState {
    Pending,
    Connected,
    Disconnected,
    Rejected
}
