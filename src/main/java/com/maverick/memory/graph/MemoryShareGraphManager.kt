/*
 * Prepares and describes the recording of a shared clip built from a nonempty list of memory
 * videos. prepare empties storage directory 30 and copies the background music asset into it.
 * buildConfig gives the recorder a silent 24 fps output in directory 32, named from outputName.
 * onEvent sends true on eventChannel when a RecordingCompleted event arrives. outputName is fixed
 * per instance, so every buildConfig call and the graph setup that reads it agree on one base
 * name.
 */
package com.maverick.memory.graph

import android.text.TextUtils
import com.maverick.base.kotlin_ext.generateFileName
import com.maverick.base.modules.memory.IMemoryProvider
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppFileStorage
import com.maverick.base.util.LogUtil
import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.base.MediaLink
import app.decode.RecordingCompleted
import graphmanager.BaseGraphManager
import kotlinx.coroutines.channels.Channel
import recording.RecordConfig
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class MemoryShareGraphManager(
    videos: List<IMemoryProvider.MemoryVideo>
) : BaseGraphManager() {

    val videos: List<IMemoryProvider.MemoryVideo> = videos

    /**
     * Channel() with no capacity is a rendezvous channel, so the send in onEvent suspends until
     * some coroutine receives the completion signal.
     */
    val eventChannel = Channel<Boolean>()

    var outputName: String = generateFileName()

    init {
        // Failing here throws IllegalStateException at construction, so code using videos may
        // assume at least one entry.
        check(videos.isNotEmpty()) { "Illegal to create video from an empty video list" }
    }

    override suspend fun prepare(frameRate: Int) {
        super.prepare(frameRate)
        // Deleting the directory first removes files left from an earlier run, and mkdirs below
        // recreates it before the copy.
        val dst = AppFileStorage.getDirectory(30).apply { deleteRecursively() }
        val context = AppContext.context
        val destName = MemoryShareConstants.BGM_NAME + ".aac"
        // copy the background music from the assets into the directory
        val destDir = File(dst.absolutePath)
        destDir.mkdirs()
        var input: InputStream? = null
        var output: FileOutputStream? = null
        try {
            val destFile = File(destDir, destName)
            if (destFile.exists()) {
                destFile.delete()
            }
            val assetDir = "memories_bgm"
            input = if (TextUtils.isEmpty(assetDir)) {
                context.assets.open(destName)
            } else {
                context.assets.open(assetDir + File.separator + destName)
            }
            output = FileOutputStream(destFile)
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                // read returns -1 at end of stream, and a count of 0 also ends the copy.
                if (read <= 0) {
                    break
                }
                output.write(buffer, 0, read)
            }
        } catch (e: FileNotFoundException) {
            LogUtil.log("FileUtil", "copyAssets() FileNotFoundException")
            e.printStackTrace()
        } catch (e: IOException) {
            LogUtil.log("FileUtil", "copyAssets() IOException")
            e.printStackTrace()
        } catch (e: Exception) {
            LogUtil.log("FileUtil", "copyAssets() Exception")
        } finally {
            // The two streams are closed in separate try blocks, so a failure closing the input
            // still lets the output close.
            try {
                input?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                output?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }


    override suspend fun onEvent(event: MediaLink<MediaData>) {
        if (event is RecordingCompleted) {
            LogUtil.log("debug", "onReceiveEvent: 合成完成  ${buildConfig().sourceFilePath()}")
            eventChannel.send(true)
        }
    }

    /**
     * Builds a fresh config on each call, with the name outputName plus _without_bgm and audio
     * turned off; the music file copied in prepare is handed separately to the recorder's sink.
     */
    fun buildConfig(): RecordConfig {
        return RecordConfig.Builder().run {
            width = MemoryShareConstants.DEFAULT_SIZE.width
            height = MemoryShareConstants.DEFAULT_SIZE.height
            // bit rate
            bitrate = 600_000
            // frame rate
            frameRate = 24
            // output file
            outputDir = AppFileStorage.getDirectory(32)
            filePath = "${outputName}" + "_without_bgm"
            hasAudio = false
            build()
        }
    }

}
