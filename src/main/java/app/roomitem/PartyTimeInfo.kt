/*
 * Immutable pair of Int party time counters: time left and accumulated time.
 */
package app.roomitem

data class PartyTimeInfo(val timeLeft: Int, val timeAcc: Int)
