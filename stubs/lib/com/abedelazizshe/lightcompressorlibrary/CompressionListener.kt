/*
 * Stand-in for LightCompressor (com.abedelazizshe.lightcompressorlibrary), not the library: it is
 * published on JitPack only, which the registry this build uses does not reach. There is no
 * encoder here: every compression reports onStart and then onFailure. Only what the app calls is
 * here.
 */
package com.abedelazizshe.lightcompressorlibrary

interface CompressionListener {
    fun onStart()
    fun onSuccess()
    fun onFailure(failureMessage: String)
    fun onProgress(progress: Float)
    fun onCancelled()
}
