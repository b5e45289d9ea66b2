package gesture

/**
 * Shared touch flag: cleared by ProfileCoordinatorLayout on every event, set by a child that
 * consumed the gesture during dispatch.
 */
object TouchState {
    @JvmField
    var consumed = false
}
