/*
 * Keeps the selected track id in the fragment's searchKeyword and refreshes the now-playing state
 * only when that id changes.
 */
package com.maverick.soundcloud.fragment

import com.maverick.base.event.SelectPlaySoundCloudMusicEvent
import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer

class NowPlayingConsumer(private val fragment: SearchSoundCloudFragment) : Consumer<SelectPlaySoundCloudMusicEvent> {

    override fun accept(event: SelectPlaySoundCloudMusicEvent) {
        fragment.run {
            // The first event, while searchKeyword is null, only stores the id and skips
            // updateNowPlay. After that, ids A then B give one refresh, and A then A give none.
            if (searchKeyword != null) {
                if (event.getTrackId() != searchKeyword) {
                    LogUtil.info(tagName, "updateNowPlay()---   播放 歌曲不一样了，更新一下现在播放状态")
                    searchKeyword = event.getTrackId()
                    updateNowPlay()
                } else {
                    LogUtil.info(tagName, "updateNowPlay()---   播放 歌曲一样了，不更新 播放状态 ")
                }
            } else {
                searchKeyword = event.getTrackId()
                LogUtil.info(tagName, "updateNowPlay()---   这时应该是第一次播放, 更新 播放状态 ")
            }
        }
    }
}
