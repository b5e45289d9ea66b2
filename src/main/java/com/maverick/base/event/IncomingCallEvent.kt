package com.maverick.base.event

/**
 * A phone call is ringing; [number] is the caller's number, empty when the system withholds it.
 */
class IncomingCallEvent(val number: String)
