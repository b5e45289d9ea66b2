/*
 * merge opens one MediaExtractor per input, has findTrack pick the first track whose MIME type
 * starts with "video/" or "audio/", and adds those tracks to a MediaMuxer before starting it,
 * because a muxer takes no new tracks once started. copySamples then moves the video samples, and
 * after them the audio samples, through one shared buffer and BufferInfo. merge owns the muxer and
 * both extractors and releases them in its finally block, whether it returns or throws.
 */
package com.maverick.multimedia.media.utils

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import java.io.File
import java.nio.ByteBuffer

/**
 * Writes an mp4 holding the video track of one file and the audio track of another, without
 * re-encoding. The audio is cut at the video's end; without a readable audio track the result is
 * the video alone.
 */
object TrackMerger {

    /**
     * Returns [dst]'s path.
     */
    fun merge(videoSource: File, audioSource: File, dst: File): String {
        require(videoSource.exists()) { "video source $videoSource does not exist" }
        dst.parentFile?.mkdirs()
        if (dst.exists()) dst.delete()
        val videoExtractor = MediaExtractor()
        val audioExtractor = MediaExtractor()
        val muxer = try {
            MediaMuxer(dst.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        } catch (e: Throwable) {
            videoExtractor.release()
            audioExtractor.release()
            throw e
        }
        try {
            videoExtractor.setDataSource(videoSource.absolutePath)
            val videoTrack = findTrack(videoExtractor, "video/")
                ?: throw IllegalArgumentException("no video track in $videoSource")
            val videoFormat = videoExtractor.getTrackFormat(videoTrack)
            videoExtractor.selectTrack(videoTrack)
            val videoOut = muxer.addTrack(videoFormat)

            var audioOut = -1
            if (audioSource.exists()) {
                // A failing setDataSource is swallowed, so an unreadable audio file gives the same
                // video-only result as an absent one, and audioOut stays -1.
                runCatching { audioExtractor.setDataSource(audioSource.absolutePath) }
                    .onSuccess {
                        findTrack(audioExtractor, "audio/")?.let { track ->
                            audioExtractor.selectTrack(track)
                            audioOut = muxer.addTrack(audioExtractor.getTrackFormat(track))
                        }
                    }
            }
            // KEY_DURATION is in microseconds. Without it the cut-off is Long.MAX_VALUE, and the
            // whole audio track is copied.
            val videoDurationUs = if (videoFormat.containsKey(MediaFormat.KEY_DURATION)) {
                videoFormat.getLong(MediaFormat.KEY_DURATION)
            } else {
                Long.MAX_VALUE
            }

            muxer.start()
            val buffer = ByteBuffer.allocate(BUFFER_SIZE)
            val info = MediaCodec.BufferInfo()
            copySamples(videoExtractor, muxer, videoOut, buffer, info, Long.MAX_VALUE)
            if (audioOut >= 0) {
                copySamples(audioExtractor, muxer, audioOut, buffer, info, videoDurationUs)
            }
            muxer.stop()
        } finally {
            // Errors from release are swallowed so that both extractors are still released and an
            // exception from the try block is not replaced.
            runCatching { muxer.release() }
            videoExtractor.release()
            audioExtractor.release()
        }
        return dst.absolutePath
    }

    private fun findTrack(extractor: MediaExtractor, mimePrefix: String): Int? =
        (0 until extractor.trackCount).firstOrNull {
            extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith(mimePrefix) == true
        }

    private fun copySamples(
        extractor: MediaExtractor,
        muxer: MediaMuxer,
        track: Int,
        buffer: ByteBuffer,
        info: MediaCodec.BufferInfo,
        endUs: Long,
    ) {
        while (true) {
            buffer.clear()
            val size = extractor.readSampleData(buffer, 0)
            if (size < 0) break
            val time = extractor.sampleTime
            // A sample stamped exactly endUs is still written: with endUs 10_000_000, a sample at
            // 10_000_000 is kept and one at 10_023_000 ends the copy.
            if (time > endUs) break
            info.set(0, size, time, extractor.sampleFlags)
            muxer.writeSampleData(track, buffer, info)
            extractor.advance()
        }
    }

    private const val BUFFER_SIZE = 2 * 1024 * 1024
}
