/*
 * Hosts three child mini overlays (YouTube playback, regular speaker and share screen) inflated
 * from one layout, and acts as the floating room window. Room binding, volume and join events are
 * forwarded to the children. On update or mute changes, exactly one child is shown, chosen from
 * the room's current mode. The companion works out the window size from dimension resources plus
 * the shadow and stroke edges. A touch listener set through setOnTouchListener is kept so that
 * docking and keyboard moves can be posted to it later.
 */
package com.maverick.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.UserManager
import app.roomitem.VolumeInfo
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.lobby.R
import display.RoomDisplayAction
import app.event.RoomSeatEvent
import roomview.RoomViewHost
import kotlinx.android.synthetic.main.room_mini_overlay_view.view.*
import com.maverick.base.util.ViewUtils
import com.maverick.base.kotlin_ext.setVisible

class RoomMiniOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), RoomViewHost {

    companion object {
        /**
         * All dimensions are read once, when the companion is first initialized, so
         * AppContextHolder must already hold the application by then.
         */
        private val FLOATING_WIN_WIDTH_REGULAR_MODE =
            AppContextHolder.app().resources.getDimensionPixelSize(R.dimen.floating_window_regular_width)
        private val FLOATING_WIN_HEIGHT_REGULAR_MODE =
            AppContextHolder.app().resources.getDimensionPixelSize(R.dimen.floating_window_height)

        private val FLOATING_WIN_WIDTH_PLAYBACK_MODE =
            AppContextHolder.app().resources.getDimensionPixelSize(R.dimen.floating_window_playback_width)
        private val FLOATING_WIN_HEIGHT_PLAYBACK_MODE =
            AppContextHolder.app().resources.getDimensionPixelSize(R.dimen.floating_window_playback_height)

        val FLOATING_CORNER_RADIUS =
            AppContextHolder.app().resources.getDimensionPixelSize(R.dimen.floating_window_corner_radius)
        val FLOATING_CORNER_RADIUS_PLAYER =
            AppContextHolder.app().resources.getDimensionPixelSize(R.dimen.floating_window_corner_radius_player)
        val FLOATING_STROKE_WIDTH =
            AppContextHolder.app().resources.getDimensionPixelSize(R.dimen.floating_window_stroke_width)

        val FLOATING_SHADOW_DX =
            AppContextHolder.app().resources.getDimension(R.dimen.floating_window_shadow_dx)
        val FLOATING_SHADOW_DY =
            AppContextHolder.app().resources.getDimension(R.dimen.floating_window_shadow_dy)
        val FLOATING_SHADOW_RADIUS =
            AppContextHolder.app().resources.getDimension(R.dimen.floating_window_shadow_radius)
        val FLOATING_SHADOW_CORNER_RADIUS =
            AppContextHolder.app().resources.getDimension(R.dimen.floating_window_shadow_corner_radius)

        /**
         * These are getters, not initializers, because edgeWidth and edgeHeight are declared
         * below; read during companion init they would still be 0f. Example: with shadowWidth 8
         * and stroke 1, edgeWidth is 8*2+1*2 = 18, so a content width of 100 gives 118f.
         */
        val widthForRegularMode: Float
            get() = edgeWidth + FLOATING_WIN_WIDTH_REGULAR_MODE
        val heightForRegularMode: Float
            get() = edgeHeight + FLOATING_WIN_HEIGHT_REGULAR_MODE

        val widthForYouTubeMode: Float
            get() = edgeWidth + FLOATING_WIN_WIDTH_PLAYBACK_MODE
        val heightForYouTubeMode: Float
            get() = edgeHeight + FLOATING_WIN_HEIGHT_PLAYBACK_MODE

        /**
         * On each side, the shadow reaches out by its offset plus its corner radius; edgeWidth and
         * edgeHeight double this amount.
         */
        val shadowWidth = FLOATING_SHADOW_DX + FLOATING_SHADOW_CORNER_RADIUS
        val shadowHeight = FLOATING_SHADOW_DY + FLOATING_SHADOW_CORNER_RADIUS

        // Shadow on both sides plus the stroke on both sides
        private val edgeWidth = shadowWidth * 2 + FLOATING_STROKE_WIDTH * 2
        private val edgeHeight = shadowHeight * 2 + FLOATING_STROKE_WIDTH * 2

        /**
         * Computed lazily on first access and then cached.
         */
        val extraEdge: Int by lazy { ViewUtils.dp(8) }

    }

    private val roomDisplayAction: RoomDisplayAction
        get() = roomViewActionManager.roomDisplayDelegate

    /**
     * RoomViewHost gets this view itself as its backing view.
     */
    override val dependedView: View
        get() = this

    private var defaultTouchListener: FloatingOnTouchListener? = null

    /**
     * Assigned only through setOnTouchListener; while it is null, docking and keyboard calls do
     * nothing.
     */
    private var floatingTouchListener: FloatingOnTouchListener? = null

    private var lastClickTimestamp = 0L

    init {
        // With attachToRoot true, the inflated children become direct children of this layout, so
        // both the synthetic accessors and findViewById resolve them.
        LayoutInflater.from(context).inflate(R.layout.room_mini_overlay_view, this, true)
    }

    private val isScreenSharingByMe: Boolean
        get() {
            return RoomModule
                .getService()
                .isScreenSharingByMe()
        }

    /**
     * Binds all three children whatever the current mode, so whichever one is shown later already
     * has the room.
     */
    fun bindTo(room: LobbyProto.RoomPB) {
        findViewById<YouTubePlaybackMiniOverlay>(R.id.viewYouTubePlaybackMiniOverlay).bindTo(room)

        findViewById<SpeakerRegularMiniOverlay>(R.id.viewSpeakerRegularMiniOverlay).bindTo(room)

        findViewById<ShareScreenMiniOverlayView>(R.id.viewShareScreenMiniOverlay).bindTo(room)

    }

    fun dockAlongScreenSide() {
        // Posted to the main handler so that docking runs after any layout pass already queued.
        ViewUtils.handler.post { floatingTouchListener?.dockAlongScreenSide(this) }
    }

    fun invalidateVolumeEffectWhenMuted() {
        // When there is no logged-in user, -1 is used as the id; the volume effect is reset to
        // full scale only while that id is speaking.
        if (roomManager.isSpeaking(
                UserManager.user?.autoIncrement ?: -1L
            )
        ) {
            imageVolumeEffect.scaleX = 1f
            imageVolumeEffect.scaleY = 1f
        }
    }

    /**
     * Every child gets the volume data, hidden ones included, so each stays current when
     * visibility switches.
     */
    fun onAudioVolumeIndication(audioInfoArray: ArrayList<VolumeInfo>) {
        if (!roomManager.audioIndicationEnabled.get()) {
            return
        }
        findViewById<YouTubePlaybackMiniOverlay>(R.id.viewYouTubePlaybackMiniOverlay).onAudioVolumeIndication(
            audioInfoArray
        )

        findViewById<ShareScreenMiniOverlayView>(R.id.viewShareScreenMiniOverlay).onAudioVolumeIndication(
            audioInfoArray
        )

        findViewById<SpeakerRegularMiniOverlay>(R.id.viewSpeakerRegularMiniOverlay).onAudioVolumeIndication(
            audioInfoArray
        )

    }

    fun onKeyboardOpen(open: Boolean, keyboardHeight: Float) {
        // The listener's keyboard adjustment is always made on the main thread, whichever thread
        // reports the keyboard.
        ViewUtils.postToMain {
            floatingTouchListener?.onKeyboardOpen(open, keyboardHeight)
        }
    }

    /**
     * YouTube mode is checked before screen-share mode, so if both are reported the YouTube
     * overlay wins; only the child made visible gets the mute update.
     */
    fun onMutedStateUpdated(userId: Long, muted: Boolean) {
        if (!roomManager.audioIndicationEnabled.get()) {
            return
        }

        when {
            RoomModule.getService().isInYouTubeMode() -> {
                viewYouTubePlaybackMiniOverlay.setVisible(true)
                viewSpeakerRegularMiniOverlay.setVisible(false)
                viewShareScreenMiniOverlay.setVisible(false)

                findViewById<YouTubePlaybackMiniOverlay>(R.id.viewYouTubePlaybackMiniOverlay).onMutedStateUpdated(
                    userId,
                    muted
                )

            }
            RoomModule.getService().isInScreenShareMode() -> {
                // When the local user is the one sharing, the regular speaker overlay is shown
                // instead of the share screen overlay.
                if (isScreenSharingByMe) {
                    viewYouTubePlaybackMiniOverlay.setVisible(false)
                    viewSpeakerRegularMiniOverlay.setVisible(true)
                    viewShareScreenMiniOverlay.setVisible(false)

                    findViewById<SpeakerRegularMiniOverlay>(R.id.viewSpeakerRegularMiniOverlay).onMutedStateUpdated(
                        userId,
                        muted
                    )

                } else {
                    viewYouTubePlaybackMiniOverlay.setVisible(false)
                    viewSpeakerRegularMiniOverlay.setVisible(false)
                    viewShareScreenMiniOverlay.setVisible(true)

                    findViewById<ShareScreenMiniOverlayView>(R.id.viewShareScreenMiniOverlay).onMutedStateUpdated(
                        userId,
                        muted
                    )

                }
            }
            else -> {
                viewYouTubePlaybackMiniOverlay.setVisible(false)
                viewSpeakerRegularMiniOverlay.setVisible(true)
                viewShareScreenMiniOverlay.setVisible(false)

                findViewById<SpeakerRegularMiniOverlay>(R.id.viewSpeakerRegularMiniOverlay).onMutedStateUpdated(
                    userId,
                    muted
                )

            }
        }
    }

    /**
     * Join events reach only the speaker and YouTube overlays; the share screen overlay gets none.
     */
    fun onUserJoinRoom(event: RoomSeatEvent) {
        findViewById<SpeakerRegularMiniOverlay>(R.id.viewSpeakerRegularMiniOverlay).onUserJoinRoom(event)

        findViewById<YouTubePlaybackMiniOverlay>(R.id.viewYouTubePlaybackMiniOverlay).onUserJoinRoom(event)

    }

    /**
     * The listener must be a FloatingOnTouchListener or null; any other type throws
     * ClassCastException after super has already installed it.
     */
    override fun setOnTouchListener(listener: OnTouchListener?) {
        super.setOnTouchListener(listener)
        this.floatingTouchListener = listener as FloatingOnTouchListener?
    }

    /**
     * Uses the same mode branching as onMutedStateUpdated but refreshes the visible child. While
     * audio indication is disabled, nothing changes, visibility included.
     */
    fun update() {
        if (!roomManager.audioIndicationEnabled.get()) {
            return
        }

        when {
            RoomModule.getService().isInYouTubeMode() -> {
                viewYouTubePlaybackMiniOverlay.setVisible(true)
                viewSpeakerRegularMiniOverlay.setVisible(false)
                viewShareScreenMiniOverlay.setVisible(false)

                findViewById<YouTubePlaybackMiniOverlay>(R.id.viewYouTubePlaybackMiniOverlay).updateView()

            }
            RoomModule.getService().isInScreenShareMode() -> {
                if (isScreenSharingByMe) {
                    viewYouTubePlaybackMiniOverlay.setVisible(false)
                    viewSpeakerRegularMiniOverlay.setVisible(true)
                    viewShareScreenMiniOverlay.setVisible(false)

                    findViewById<SpeakerRegularMiniOverlay>(R.id.viewSpeakerRegularMiniOverlay).updateView()
                } else {
                    viewYouTubePlaybackMiniOverlay.setVisible(false)
                    viewSpeakerRegularMiniOverlay.setVisible(false)
                    viewShareScreenMiniOverlay.setVisible(true)

                    findViewById<ShareScreenMiniOverlayView>(R.id.viewShareScreenMiniOverlay).updateView()

                }
            }
            else -> {
                viewYouTubePlaybackMiniOverlay.setVisible(false)
                viewSpeakerRegularMiniOverlay.setVisible(true)
                viewShareScreenMiniOverlay.setVisible(false)

                findViewById<SpeakerRegularMiniOverlay>(R.id.viewSpeakerRegularMiniOverlay).updateView()

            }
        }
    }
}
