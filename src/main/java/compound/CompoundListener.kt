package compound

/**
 * Told how a video compound job of CompoundVideo goes: its progress, and whether it finished
 * (with the path of the final video), failed or was cancelled.
 */
interface CompoundListener {

    fun onFinish(compoundPath: String)

    fun onCancel()

    fun onProgress(progress: Float)

    fun onFail(exception: Exception)
}
