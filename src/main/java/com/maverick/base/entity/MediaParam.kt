/*
 * Audio mixing settings, kept both as a Java Serializable object and as Gson JSON.
 */
package com.maverick.base.entity

import com.google.gson.Gson
import java.io.Serializable

class MediaParam : Serializable {
    //背景音乐音量百分比
    var bgMusicVolumePercent: Float = 1f

    //原声音量百分比
    var originVolumePercent: Float = 1f

    //音乐URL
    var musicUrl: String = ""

    //音乐在本地的存放路径
    var musicPath: String = ""

    //剪辑了的音乐路径
    var cutMusicPath: String = ""

    /**
     * Builds a new Gson on each call; all five fields go into the JSON.
     */
    fun toJsonString(): String = Gson().toJson(this)

    /**
     * Leaves out the musicPath and cutMusicPath fields.
     */
    override fun toString(): String {
        return "MediaParam(bgMusicVolumePercent=$bgMusicVolumePercent, originVolumePercent=$originVolumePercent, musicUrl='$musicUrl')"
    }

}
