/*
 * Immutable value object carrying one code string, compared by value.
 */
package events

data class InstagramCodeEvent(val code: String)
