package overlay

/**
 * Told how a sticker-overlay job of CompoundVideo goes: its progress, and whether it finished
 * (with the path of the output video), failed or was cancelled.
 */
interface VideoOverlayListener {

    fun onFinish(compoundPath: String)

    fun onCancel()

    fun onProgress(progress: Float)

    fun onFail(exception: Exception)
}
