package events

/**
 * The caption typed on the send-to caption screen; the preview applies it to the peek being sent.
 */
data class SendToCaptionEvent(val caption: String)
