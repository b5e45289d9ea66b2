package com.maverick.missioncard.graph

import com.maverick.base.util.AppFileStorage
import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.base.MediaLink

import graphmanager.BaseGraphManager

import recording.RecordConfig

import cardconfig.MissionCardConfig

import java.util.concurrent.atomic.AtomicBoolean

import app.decode.RecordingCompleted

class MissionCardSession : BaseGraphManager() {

    /**
     * The path of the video the recorder writes; a new config is built for it, so the path
     * depends on createConfig giving the same outputDir and file name every time.
     */
    val captureFile: String = createConfig().sourceFilePath()

    val stopRequested = AtomicBoolean(false)

    override suspend fun onEvent(event: MediaLink<MediaData>) {
        // Only RecordingCompleted is handled; it sets a flag that other code polls instead of
        // stopping directly.
        if (event is RecordingCompleted) {
            stopRequested.set(true)
        }
    }

    fun createConfig(): RecordConfig {
        val builder = RecordConfig.Builder()
        builder.width = MissionCardConfig.captureSize.width
        builder.height = MissionCardConfig.captureSize.height
        builder.frameRate = MissionCardConfig.frameRate
        // Media directory is requested with argument 60 and file name mission_card_video; size and
        // frame rate follow MissionCardConfig.
        builder.outputDir = AppFileStorage.getMediaDir(60)
        builder.filePath = "mission_card_video"
        builder.fileSuffix = MissionCardConfig.recordVideoExt
        return builder.build()
    }
}
