/*
 * Declares a singleton object with no state and no members.
 */
package app.lobby.util

object SharedHolder {
}
