/*
 * Immutable value object carrying one auth flag, compared by value.
 */
package events

data class InstagramAuthEvent(val auth: Boolean)
