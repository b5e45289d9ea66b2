package com.maverick.common.youtube

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.BaseViewModel
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.kotlin_ext.isOnMainThread
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.UserManager
import com.maverick.common.room.manager.RoomBasicActions
import com.maverick.common.room.manager.RoomVoiceActions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState

/**
 * Holds player and room state for one YouTube player; roomBasicActions must be assigned before any
 * room-derived property is read, or lateinit throws.
 */
class YouTubePlayerViewModel(application: Application) : BaseViewModel(application) {

    lateinit var roomBasicActions: RoomBasicActions
    lateinit var rtcRoomManager: RoomVoiceActions

    var video: YouTubeVideo? = null
    val playing = MutableLiveData<Boolean>() // 是否在显示中
    val playerState = MutableLiveData<PlayerState>() // 播放器状态
    val stateBundle = MutableLiveData<Bundle>()
    val currentSecond = MutableLiveData(0)
    val loading = MutableLiveData<Boolean>() // 加载中
    val muted = MutableLiveData(false) // 是否已经静音
    val fullscreenState = MutableLiveData(false) // whether the player is shown full screen
    val seeking = MutableLiveData(false) // the user is dragging the progress bar
    val counter = MutableLiveData(0) // bumped on every new video data or media item
    internal val playTime = MutableLiveData<Float>(0F)
    internal val bufferTime = MutableLiveData(0F)
    var volume = 100F
    private var mediaItem = LobbyProto.MediaItemPB.getDefaultInstance()
    internal val canPlay = MutableLiveData<Boolean>() // 当前房间youtube功能是否可用
    fun setMediaItem(mediaItem: LobbyProto.MediaItemPB) {
        val seqId = mediaItem.seqId
        // Only the user's own items with a non-blank seqId are saved to continue later; items from
        // other users just replace the current item.
        if (!seqId.isNullOrBlank() && UserManager.isSelf(mediaItem.user.uid)) {
            AppPrefs.saveMediaItemToContinue(mediaItem)
        }
        this.mediaItem = mediaItem
    }

    /**
     * Each read asks roomBasicActions again, so the value follows room switches rather than being
     * cached.
     */
    val roomId: String
        get() = roomBasicActions.getCurrentRoomId()
    /**
     * Unset LiveData values read as zero or false through these accessors, so callers never see
     * null.
     */
    val playTime2: Float
        get() = playTime.value ?: 0F

    /** The media item the player was last given. */
    val currentMediaItem: LobbyProto.MediaItemPB
        get() = mediaItem

    fun getCurrentVideo(): YouTubeVideo? = video

    /**
     * Forgets the current video and item and zeroes its buffer and position, loading and seeking
     * flags, after the player was cleared. The playing flag and play time are left to the caller.
     */
    fun resetState() {
        video = null
        mediaItem = LobbyProto.MediaItemPB.getDefaultInstance()
        // Same thread split as the other setters: setValue needs the main thread.
        if (isOnMainThread()) {
            bufferTime.value = 0F
            currentSecond.value = 0
            loading.value = false
            seeking.value = false
        } else {
            bufferTime.postValue(0F)
            currentSecond.postValue(0)
            loading.postValue(false)
            seeking.postValue(false)
        }
    }

    /** Whether the current user hosts the room the player is in. */
    fun isHost(): Boolean = RoomModule.getService().isMyRoleHost()

    val videoId: String
        get() = video?.id ?: ""
    val videoTitle: String
        get() = video?.title ?: ""
    val isHolderCanControl: Boolean
        get() = RoomModule.getService().hasMediaControlPermission()

    val isInMyRoom2: Boolean
        get() = roomBasicActions.isInMyRoom()
    val isRoomMinimized2: Boolean
        get() = roomBasicActions.isRoomMinimized()

    val isPlaying: Boolean
        get() = playing.value ?: false
    val bufferTime2: Float
        get() = bufferTime.value ?: 0F
    val canPlay2: Boolean
        get() = canPlay.value ?: false
    val isLive: Boolean
        get() = if (video?.duration == "P0D" || video?.liveBroadcastContent == "live") true else false

}
