package drawing

/**
 * Stands in for the drawer of the frame strip's timeline (the selected span between its two
 * handles); no GL drawing is done. [rangeStart] and [rangeLength] are where the strip's content
 * lies across the view, in pixels.
 */
class TimelineDrawer : TimelineObject() {
    var rangeStart: Long = 0L
    var rangeLength: Long = 0L

    override fun draw() {
    }
}
