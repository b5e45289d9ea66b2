/*
 * Carries one mutable flag telling whether the room is minimized.
 */
package com.maverick.base.event

data class SpeakApplyGooglePushClickEvent(var roomIsMin: Boolean)
