/*
 * Carries one Int type value describing the profile update.
 */
package app.event

data class UpdateProfileEvent(val type: Int)
