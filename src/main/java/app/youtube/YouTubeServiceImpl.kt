/*
 * Provides the YouTube service to ARouter at /youtube/service and keeps only the currently playing
 * media item in memory. init does nothing.
 */
package app.youtube

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.modules.medialist.YouTubeItem
import com.maverick.base.modules.youtube.IYouTubeProvider
import com.maverick.base.proto.LobbyProto

@Route(path = "/youtube/service")
class YouTubeServiceImpl: IYouTubeProvider {
    override fun init(context: Context) {
    }

    /**
     * Starts as an item wrapping the default MediaItemPB, so the property has a value before
     * anything sets it.
     */
    private var currentItem: YouTubeItem = YouTubeItem(LobbyProto.MediaItemPB.getDefaultInstance())

    override var currentPlayingMediaItem: YouTubeItem
        get() = currentItem
        set(value) {
            currentItem = value
        }
}
