/*
 * An immutable event payload that holds a single caption string.
 */
package event.caption

data class CaptionFinishEvent(
    val caption: String
)
