package com.maverick.base.database.entity

import java.io.Serializable

/**
 * An instance built with defaults has recentlyPlayType 2, so it counts as a single track, not an
 * album.
 */
open class RecentlyPlayMusic(
        var recentlyPlayId: String = "",  //专辑id  或者 单曲id
        var recentlyPlayType: Int = 2, //1 - 专辑 2 - 单曲
        var kind: String = "",   //AUDIO-歌曲的类型  PLAYLIST-专辑的类型
        var recentlyPlayTime: Long = 0,  //播放时间
        var dataJson: String = ""      //json数据
):Serializable
