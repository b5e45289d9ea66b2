/*
 * Sealed result where Success carries data and Failure, typed Outcome<Nothing>, fits any
 * Outcome<T>.
 */
package app.media.pipeline

sealed class Outcome<out T> {

    data class Success<T>(val data: T) : Outcome<T>()
    data class Failure(val error: Throwable) : Outcome<Nothing>()

    companion object
}
