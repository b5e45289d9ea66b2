/*
 * Defines what a room screen's UI layer must implement and holds the state it shares with its
 * collaborators. The lifecycle, seat, media and screen-share callbacks are abstract, so one
 * contract drives every concrete subclass. Each lateinit view model and controller has no value
 * until a subclass or owner assigns it, and reading it earlier throws
 * UninitializedPropertyAccessException. The host activity, fragment manager and room proto are not
 * stored; they are read again from the fragment and the manager on every access.
 */
package com.maverick.room.manager

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import video.playback.Disposables
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.event.mediasearch.SoundCloudSearchClickEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.BitmapCache
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.common.main.viewmodel.WebAssetsViewModel
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.viewmodel.RoomViewModel
import com.maverick.common.soundcloud.viewmodel.SoundCloudViewModel
import com.maverick.common.viewmodel.UserProfileViewModel
import com.maverick.common.youtube.YouTubePlayerViewModel
import com.maverick.room.delegate.RoomDisplayController
import com.maverick.room.delegate.RoomEventListener
import com.maverick.room.delegate.SeatVideoController
import com.maverick.room.utils.SpeakerImageSizePercentageManager
import com.maverick.room.utils.SpeakerSpanSizer
import com.maverick.room_photo.controller.RoomPhotoController
import com.maverick.sharescreen.controller.ShareScreenUiController
import com.maverick.sharescreen.viewmodel.ShareScreenViewModel
import com.maverick.soundcloud.controller.SoundCloudUiController
import com.maverick.videochat.controller.VideoChatUiController
import com.maverick.youtube.controller.YouTubePlayerUiController
import com.maverick.youtube.utils.OrientationDetector
import kotlinx.coroutines.flow.Flow
import room.photo.model.RoomPhotoTakingConfig
import app.roomitem.PartyTimeInfo
import app.lobby.event.SeatClickEvent
import com.maverick.base.kotlin_ext.setSafe

/**
 * Base for a room screen's UI layer; subclasses supply the listener delegates, the container
 * view and the room callbacks, while this class holds shared view models and controllers.
 */
abstract class RoomUiDelegate(
    open val fragment: BaseFragment,
    open val roomManager: RoomManagerImpl
) {

    /**
     * This is null while the fragment has no activity; a host that is not a BaseActivity throws on
     * the cast.
     */
    val hostActivity: BaseActivity?
        get() = fragment.activity as BaseActivity?
    val fragmentManager: FragmentManager
        get() = fragment.parentFragmentManager
    /**
     * This must be assigned before onSeatClick runs, because that method posts through it.
     */
    lateinit var roomViewModel: RoomViewModel
    lateinit var userProfileViewModel: UserProfileViewModel
    lateinit var ytPlayerViewModel: YouTubePlayerViewModel
    lateinit var shareScreenViewModel: ShareScreenViewModel
    lateinit var soundCloudViewModel: SoundCloudViewModel
    lateinit var webAssetsViewModel: WebAssetsViewModel

    /**
     * Controllers are keyed by string, and putting an existing key replaces the earlier
     * controller.
     */
    val videoChatControllers = HashMap<String, VideoChatUiController>()
    lateinit var orientationDetector: OrientationDetector
    /**
     * Each read returns whatever room proto the manager holds at that moment, so holding on to the
     * result can leave it stale.
     */
    val roomPb: LobbyProto.RoomPB
        get() = roomManager.room
    lateinit var roomSeatHelper: SpeakerSpanSizer
    lateinit var speakerImageSizePercentageManager: SpeakerImageSizePercentageManager
    lateinit var roomState: RoomVideoActionHandler

    /**
     * Keyed flags of the room screen, such as whether the welcome robot video has played.
     */
    internal val seatFlags = HashMap<String, Boolean>()
    lateinit var disposables: Disposables

    lateinit var eventFlow: Flow<PartyTimeInfo>

    lateinit var lobbyProgressDialog: LobbyProgressDialog
    lateinit var youTubePlayerUiController: YouTubePlayerUiController
    lateinit var soundCloudUiController: SoundCloudUiController
    lateinit var shareScreenUiController: ShareScreenUiController

    abstract val playerDelegate: RoomDisplayController
    abstract val uiDelegate: RoomEventListener
    /**
     * The seat delegate is nullable, so callers must handle a subclass that has no seat video
     * controller.
     */
    abstract val seatDelegate: SeatVideoController?

    /**
     * Blurred seat bitmaps by user id.
     */
    abstract val imageCache: BitmapCache<String>
    abstract fun getContainer(): ViewGroup
    /**
     * An implementation may return null when it registers no adapter observer.
     */
    abstract fun getItemAnimator(): RecyclerView.AdapterDataObserver?
    abstract fun getVideoChatUiController(): VideoChatUiController?
    abstract fun getSeatCount(): Int
    abstract fun isVideoChatVisible(): Boolean

    /**
     * Names the video chat controller in use: "welcome_robot" for the robot, "genuine" otherwise.
     */
    abstract fun getTag(): String
    abstract fun onRoomResume()
    abstract fun onRoomPause()
    abstract fun onEnterRoom()
    abstract fun onLeaveRoom()
    /**
     * The default is true, so calling setMuted() with no argument mutes.
     */
    abstract fun setMuted(muted: Boolean = true)
    abstract fun onSeatLeft(seat: Seat)
    abstract fun onSeatMuted(seat: Seat?)
    abstract fun onSeatsChanged()
    abstract fun onSpeakerChanged()
    abstract fun onFollowClick(seat: Seat)
    abstract fun onExitClick(isSoundCloud: Boolean)
    abstract fun onRoomClosed()
    abstract fun onRoomLockSwitched()
    /**
     * backgroundUrl may be null, and implementations must accept that alongside the roomBackground
     * value.
     */
    abstract fun onPhotoUpdated(roomBackground: String, backgroundUrl: String?)
    abstract fun onSoundCloudSearchClick(event: SoundCloudSearchClickEvent)
    abstract fun onStartScreenShareClick()
    abstract fun onStopScreenShareClick()
    abstract fun onScreenShareStart()
    abstract fun onScreenShareStop()
    abstract fun onTurnOnVideoChat()
    abstract fun onVideoChatStart()
    abstract fun onChatMessage(config: RoomPhotoTakingConfig?)
    abstract fun onVideoChatStop()
    abstract fun onYouTubeStart()
    abstract fun onYouTubeStop()
    abstract fun onYouTubeSearchClick()
    abstract fun onSoundCloudStart()
    abstract fun onSoundCloudStop()
    abstract fun onCloseWelcomeRobot()
    abstract fun onKickedFromRoom()
    abstract fun fetchScreenShooters(roomId: String?)
    lateinit var roomPhotoController: RoomPhotoController

    /**
     * A tap on a seat: the room screen observes the seat click event and opens that seat's menu.
     */
    fun onSeatClick(seat: Seat) {
        // Each tap wraps the seat in a fresh SeatClickEvent object, so repeated taps on the same
        // seat each post their own value.
        roomViewModel.seatClickEvent.setSafe(SeatClickEvent(seat))
    }

    /**
     * fromSource, the optional fragment manager and the list of chat strings are passed through to
     * the implementation unchanged.
     */
    abstract fun showRoomDialog(
        fromSource: String,
        manager: FragmentManager?,
        chatList: List<String>,
    )
}
