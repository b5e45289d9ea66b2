/*
 * Pairs a user id with a mutable last time; data class equality compares both.
 */
package app.impression

data class ImpressionUserController(val userId: String, var lastTime: Long)
