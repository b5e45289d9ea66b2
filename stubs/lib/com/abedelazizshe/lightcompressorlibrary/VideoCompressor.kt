/*
 * Stand-in for LightCompressor (com.abedelazizshe.lightcompressorlibrary), not the library: it is
 * published on JitPack only, which the registry this build uses does not reach. There is no
 * encoder here (re-encoding video needs the device's codecs): a "compression" writes the source
 * video to destPath unchanged and reports success, or failure when the source can't be read or
 * the copy can't be written. Only what the app calls is here.
 */
package com.abedelazizshe.lightcompressorlibrary

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.InputStream

object VideoCompressor {
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * "Compresses" srcUri (a content or file uri, or a plain path) into destPath; configureWith
     * (the app's own configuration object) is not applied. Listener calls come on the main thread
     * after start returns; the copy runs on a background thread.
     */
    @JvmStatic
    fun start(
        context: Context,
        srcUri: Uri,
        destPath: String,
        listener: CompressionListener,
        configureWith: Any,
    ) {
        mainHandler.post { listener.onStart() }
        Thread {
            val failure = runCatching {
                open(context, srcUri).use { input -> File(destPath).outputStream().use { input.copyTo(it) } }
            }.exceptionOrNull()
            mainHandler.post {
                if (failure == null) {
                    listener.onProgress(100f)
                    listener.onSuccess()
                } else {
                    listener.onFailure("$srcUri was not written to $destPath: ${failure.message}")
                }
            }
        }.start()
    }

    private fun open(context: Context, uri: Uri): InputStream =
        if (uri.scheme == null || uri.scheme == "file") File(uri.path!!).inputStream()
        else context.contentResolver.openInputStream(uri)!!
}
