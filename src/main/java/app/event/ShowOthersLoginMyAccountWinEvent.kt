/*
 * Event for a popup, carrying an integer type that defaults to zero.
 */
package app.event

/**
 * 弹框
 */
data class ShowOthersLoginMyAccountWinEvent(val type: Int = 0) {
    companion object
}
