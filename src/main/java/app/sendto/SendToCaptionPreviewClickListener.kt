package app.sendto

/**
 * The click listener of a captioned preview's rear cover, which opens the peek preview; the send-to
 * adapter names it so.
 */
typealias SendToCaptionPreviewClickListener = SendToPreviewCaptionClickListener
