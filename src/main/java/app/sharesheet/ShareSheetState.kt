/*
 * Mutable share input that ShareSheetRunnable reads, with strings defaulting to empty.
 */
package app.sharesheet

class ShareSheetState {
    val TAG = "ShareSheetDelegate"
    var filePath: String = ""
    var title: String = ""
    var text: String = ""
    val delayMillis: Long = 1000
}
