/*
 * Carries one Int type value, shaped like UpdateProfileEvent.
 */
package app.event

data class UpdateProfilePerfectEvent(val type: Int)
