/*
 * Stand-in for LightCompressor (com.abedelazizshe.lightcompressorlibrary), not the library: it is
 * published on JitPack only, which the registry this build uses does not reach. There is no
 * encoder here: every compression reports onStart and then onFailure. Only what the app calls is
 * here.
 */
package com.abedelazizshe.lightcompressorlibrary

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper

object VideoCompressor {
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Compresses srcUri into destPath with the settings in configureWith (the app's own
     * configuration object). Listener calls come on the main thread after start returns.
     */
    @JvmStatic
    fun start(
        context: Context,
        srcUri: Uri,
        destPath: String,
        listener: CompressionListener,
        configureWith: Any,
    ) {
        mainHandler.post {
            listener.onStart()
            listener.onFailure("Video compression is not available in this build:  was not written to ")
        }
    }
}
