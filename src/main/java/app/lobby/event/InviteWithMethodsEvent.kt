/*
 * Value holder for a single Int methodType, compared by value.
 */
package app.lobby.event

data class InviteWithMethodsEvent(val methodType: Int)
