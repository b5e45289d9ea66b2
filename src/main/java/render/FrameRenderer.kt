package render

/**
 * The per-frame work of a BaseRenderer, called on its GL thread with its context current.
 */
interface FrameRenderer {
    fun onInit()

    fun onRendering()

    /**
     * Frees what [onSizeChanged] created.
     */
    fun releaseBuffers()

    fun onSizeChanged(width: Int, height: Int)
}
