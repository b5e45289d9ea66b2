/*
 * Wires the media graph that turns the memory videos into a shared clip. setupGraph clears output
 * directory 32 and adds a queue node, one to three decoder nodes that each take a slice of the
 * videos, a renderer, and a FrameRecorder configured by manager.buildConfig. It links the queue to
 * the decoders, the decoders to the renderer, and the renderer to the recorder. The recorder's
 * sink gets a bundle with the final .mp4 path in directory 32 and the music path in directory 30,
 * which prepare fills, and it calls merge on the recorded file.
 */
package com.maverick.memory.graph

import android.content.res.Resources
import android.os.Bundle
import androidx.core.os.bundleOf
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppFileStorage
import com.maverick.multimedia.graph.GraphInitializer
import com.maverick.multimedia.graph.component.BundleProcessor
import com.maverick.multimedia.graph.component.FrameRecorder
import media.graph.GraphQueueFactory
import media.graph.MediaGraphQueue
import app.media.pipeline.Outcome
import app.media.pipeline.FrameSource
import com.maverick.multimedia.graph.utils.MediaTexturePool
import java.io.File

class MemoryShareGraphManagerCreateMediaGraphClosure(val manager: MemoryShareGraphManager) : GraphInitializer(manager) {

    override fun createTexturePool(): FrameSource = MediaTexturePool()

    override fun setupGraph() {

        // Clearing directory 32 removes earlier outputs before the recorder writes into it.
        AppFileStorage.getDirectory(32).deleteRecursively()

        val queue = GraphQueueFactory()
        manager.graph().addNode(queue)
        val context = AppContext.context
        // HarmonyOS is recognized by the system brand resource
        val isHarmonyOs = try {
            context.getString(
                Resources.getSystem().getIdentifier("config_os_brand", "string", "android")
            ) == "harmony"
        } catch (e: Exception) {
            false
        }
        //打开解码器个数配置
        val decoders =
            if (isHarmonyOs) {
                // On HarmonyOS a single decoder gets the whole list, whatever its size.
                val decoder = MemoryShareDecoderObject(manager.videos, 0)
                manager.graph().addNode(decoder)
                listOf(decoder)
            } else {
                if (manager.videos.size == 1) {
                    val decoder = MemoryShareDecoderObject(manager.videos, 0)
                    manager.graph().addNode(decoder)
                    listOf(decoder)
                } else if (manager.videos.size in 2..5) {
                    // Two decoders split the list at size / 2. For 5 videos the first takes
                    // indices 0–1 and the second takes 2–4 and is passed 2, the index in videos
                    // where its slice starts.
                    val decoder1 = MemoryShareDecoderObject(manager.videos.take(manager.videos.size / 2), 0)
                    manager.graph().addNode(decoder1)
                    val decoder2 = MemoryShareDecoderObject(
                        manager.videos.subList(manager.videos.size / 2, manager.videos.size),
                        manager.videos.size / 2
                    )
                    manager.graph().addNode(decoder2)
                    listOf(decoder1, decoder2)
                } else if (manager.videos.size >= 6) {
                    // Three decoders split at size / 3 and twice that. For 7 videos size / 3 is 2,
                    // so the slices are 0–1, 2–3 and 4–6 with start indices 0, 2 and 4, and the
                    // last slice takes the remainder.
                    val decoder1 =
                        MemoryShareDecoderObject(manager.videos.take(manager.videos.size / 3), 0)
                    manager.graph().addNode(decoder1)
                    val decoder2 = MemoryShareDecoderObject(
                        manager.videos.subList(
                            manager.videos.size / 3,
                            manager.videos.size / 3 * 2
                        ),
                        manager.videos.size / 3
                    )
                    manager.graph().addNode(decoder2)
                    val decoder3 = MemoryShareDecoderObject(
                        manager.videos.subList(manager.videos.size / 3 * 2, manager.videos.size),
                        manager.videos.size / 3 * 2
                    )
                    manager.graph().addNode(decoder3)
                    listOf(decoder1, decoder2, decoder3)
                } else {
                    emptyList()
                }
            }


        val rendering =
            MemoryShareRenderingObject(MemoryShareConstants.DEFAULT_SIZE, manager.videos)
        manager.graph().addNode(rendering)

        val recorder = FrameRecorder(AppContext.context, manager.buildConfig())
        manager.graph().addNode(recorder)

        // Each decoder is linked to the one shared queue through its own new MediaGraphQueue.
        decoders.forEach { decoder ->
            MediaGraphQueue().link(queue, decoder)
        }

        for (decoder in decoders) {
            decoder.linkTo(rendering)
        }

        rendering.linkTo(recorder)
        // This uses the same outputName as buildConfig, so the merged .mp4 sits beside the silent
        // recording in directory 32 under the same base name.
        var dstFilePath = AppFileStorage.getFile(32, manager.outputName + ".mp4").absolutePath

        // This matches the file that prepare copies: the same directory id and BGM_NAME with .aac.
        val srcFilePath = AppFileStorage.getFile(30, MemoryShareConstants.BGM_NAME + ".aac").absolutePath
        val bundle = bundleOf(
            "arg_dst_file_path" to dstFilePath,
            "video_bgm_file_path" to srcFilePath
        )
        recorder.sink = object : BundleProcessor(bundle) {
            override suspend fun process(bundle: Bundle): Outcome<String> {
                // The source path is not among the keys put in the bundle above. A missing key
                // falls back to an empty string, and File("") does not exist, so an absent source
                // path ends in the Failure below.
                val srcFile =
                    File(
                        bundle.getString(
                            "arg_src_file_path",
                            ""
                        )
                    )
                val dstFile =
                    File(
                        bundle.getString(
                            "arg_dst_file_path",
                            ""
                        )
                    )
                val videoBgmFile =
                    File(
                        bundle.getString(
                            "video_bgm_file_path",
                            ""
                        )
                    )


                if (!srcFile.exists()) {
                    return Outcome.Failure(IllegalArgumentException("srcFile($srcFile) does NOT exist"))
                }

                // Any exception thrown by merge is caught and returned as Failure instead of
                // propagating; otherwise its result string is wrapped in Success.
                return runCatching {
                    merge(
                        srcFile, videoBgmFile, dstFile
                    )
                }.mapCatching {
                    Outcome.Success(it)
                }.getOrElse {
                    Outcome.Failure(it)
                }
            }
        }
    }
}
