/*
 * A single shared mutable login flag that starts out false.
 */
package app.bravolio

object BravoLioState {
    var isLoggedIn = false
}
