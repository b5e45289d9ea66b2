/*
 * Builds a three-node media graph that renders a shareable room photo video: a video source
 * reading processor.videoUri feeds a render node sized by RoomPhotoConstants.VIDEO_SIZE with audio
 * and watermark options, which feeds a frame recorder configured by the processor. The source's
 * frame count depends on whether audio is enabled. Once recording ends, the recorder's sink merges
 * the recorded file with the original video into an .mp4 named after processor.shareFileName and
 * reports the path or the error as an Outcome.
 */
package com.maverick.room_photo.graph.share

import android.os.Bundle
import androidx.core.os.bundleOf
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppFileStorage
import com.maverick.multimedia.graph.GraphInitializer
import com.maverick.multimedia.graph.component.FrameRecorder
import com.maverick.multimedia.graph.component.BundleProcessor
import com.maverick.multimedia.graph.utils.MediaTexturePool
import app.media.pipeline.FrameSource
import com.maverick.room_photo.RoomPhotoConstants
import app.media.pipeline.Outcome
import java.io.File

class RoomPhotoShareGraphManagerCreateMediaGraphClosure(
    val processor: ShareVideoProcessor
) : GraphInitializer(processor) {

    override fun createTexturePool(): FrameSource = MediaTexturePool()

    override fun setupGraph() {
        val sourceNode = object : RoomPhotoVideoSource(processor.videoUri) {
            // The frame budget is twice the frame rate with audio and ten times without; at 30 fps
            // that is 60 frames versus 300.
            override fun getTotalFrames(): Int {
                return if (processor.audioEnabled) {
                    metaData.frameRate * 2
                } else {
                    metaData.frameRate * 10
                }
            }
        }
        addNode(sourceNode)

        val renderNode = RoomPhotoShareRenderingObject(
            RoomPhotoConstants.VIDEO_SIZE,
            processor.audioEnabled,
            processor.hideWatermark
        )
        addNode(renderNode)

        val encoderNode = FrameRecorder(AppContext.getContext(), processor.buildEncoderConfig())
        addNode(encoderNode)

        // Nodes are added first and then linked, so data flows source to renderer to recorder.
        sourceNode.linkTo(renderNode)
        renderNode.linkTo(encoderNode)


        val dstVideoFilePath =
            AppFileStorage.getStorageFile(3, processor.shareFileName + ".mp4").absolutePath
        val anotherVideoFilePath = processor.videoUri.path
        val config = bundleOf(
            "arg_dst_file_path" to dstVideoFilePath,
            "arg_another_file_path" to anotherVideoFilePath
        )
        // The sink reads the recorded file path from arg_src_file_path, which this config does not
        // set, so the bundle it is handed must carry it; this config supplies only the destination
        // and the original video path.
        encoderNode.sink = object : BundleProcessor(config) {
            override suspend fun process(config: Bundle): Outcome<String> {
                val srcVideoFilePath = config.getString("arg_src_file_path", "")
                val dstVideoFilePath = config.getString("arg_dst_file_path", "")
                val anotherVideoFilePath = config.getString("arg_another_file_path", "")
                val srcVideoFile = File(srcVideoFilePath)
                val dstVideoFile = File(dstVideoFilePath)
                val anotherVideoFile = File(anotherVideoFilePath)
                // Only the recorded file's existence is checked before merging.
                if (!srcVideoFile.exists()) {
                    return Outcome.Failure(IllegalArgumentException("srcFile($srcVideoFile) does NOT exist"))
                }
                // Any Throwable from mergeVideos, errors included, is returned as a Failure
                // instead of propagating, and the merged path is wrapped in Success.
                return try {
                    val path = mergeVideos(srcVideoFile, anotherVideoFile, dstVideoFile)
                    Outcome.Success(path)
                } catch (e: Throwable) {
                    Outcome.Failure(e)
                }
            }
        }
    }
}
