/*
 * Carries one flag, and isMyGroup defaults to false when omitted.
 */
package com.maverick.base.event

data class ApplySpeakerEvent(val isMyGroup: Boolean = false)
