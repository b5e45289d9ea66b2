/*
 * Holds shared numeric constants; ZERO is simply the integer 0.
 */
package app.constants

object NumberConstants {
    const val ZERO = 0
}
