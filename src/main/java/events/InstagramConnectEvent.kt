/*
 * Immutable value object carrying one connect-state flag, compared by value.
 */
package events

data class InstagramConnectEvent(val connectState: Boolean)
