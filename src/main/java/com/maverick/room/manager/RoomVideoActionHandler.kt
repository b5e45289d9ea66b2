/*
 * Subscribes at construction to two RxBus streams: VideoPlaybackLoadedEvent goes to
 * WelcomeVideoConsumer and VideoPlaybackEvent to PlaybackEventForwarder, each given this handler.
 * Both subscriptions are bound to the fragment's DESTROY event and observed on the Android main
 * thread. Consumers therefore run on the UI thread and stop receiving once the fragment is
 * destroyed.
 */
package com.maverick.room.manager

import video.event.VideoPlaybackEvent
import video.event.VideoPlaybackLoadedEvent
import video.playback.VideoPlayerAction
import com.maverick.base.thirdparty.RxBus
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.HashMap

class RoomVideoActionHandler(val roomViewActionManager: RoomUiDelegate, videoPlayerActions: HashMap<String, VideoPlayerAction>) {

    init {
        RxBus.getInstance().toObservable(VideoPlaybackLoadedEvent::class.java)
                .compose<VideoPlaybackLoadedEvent?>(roomViewActionManager.fragment.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WelcomeVideoConsumer(this))

        RxBus.getInstance().toObservable(VideoPlaybackEvent::class.java)
                .compose<VideoPlaybackEvent?>(roomViewActionManager.fragment.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PlaybackEventForwarder(this))
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
