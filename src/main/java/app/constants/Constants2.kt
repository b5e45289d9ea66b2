package app.constants

/**
 * Shared integer constant holding the value zero.
 */
object Constants2 {
    const val ZERO = 0
}
