package drawing

/**
 * Stands in for the timeline layer of the renderer: the selected span of a video, from
 * [startTimestampUs] to [stopTimestampUs], drawn against a scale of [scaleUsPerPixel] microseconds
 * per pixel that starts at [baseTimestampUs] and [leftPaddingPx] pixels from the left edge.
 * [update] is called after these change, to redraw the timeline.
 */
abstract class TimelineObject : Drawer() {
    var startTimestampUs: Long = 0L
    var stopTimestampUs: Long = 0L
    var baseTimestampUs: Long = 0L
    var scaleUsPerPixel: Long = 1L
    var leftPaddingPx: Int = 0

    /** Width of each of the two handles that bound the span, in pixels. */
    var edgeHandleWidth: Int = 0

    open fun update() {
    }
}
