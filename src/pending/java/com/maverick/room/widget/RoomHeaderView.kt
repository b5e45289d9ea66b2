/*
 * Builds the header bar of a room screen. It inflates its layout, puts throttled click handlers on
 * the back, title, report, leave, chat, invite and group-entry controls, and refreshes labels and
 * visibility from roomManager. bindTo sets up the listeners. update pulls the title, game name,
 * lock type, group state and spacing from roomManager, while updateForMock hides most controls for
 * a reduced display. A lock-type switch runs onStartSwitchingRoomLockType first, then either
 * onSwitchRoomLockTypeSuccess or onSwitchRoomLockTypeFailed; these swap progress bars against
 * labels, and isSwitchingRoomLockType reads that state back from the views.
 */
package com.maverick.room.widget

import com.maverick.base.util.ViewUtils
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.common.utils.ColorUtils
import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.lobby.R
import com.maverick.album.adapter.ClickTimeTracker
import screen.ScreenMetrics
import toast.ToastHelper
import vibration.VibrationHelper
import roomview.RoomViewHost

/**
 * Room header implementing RoomViewHost. Every child lookup goes through findViewById on the
 * inflated layout, so no child view references are cached as fields.
 */
class RoomHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs), RoomViewHost {

    init {
        // Inflating with attachToRoot true makes the layout's views children of this
        // ConstraintLayout, which every later findViewById call depends on.
        LayoutInflater.from(context).inflate(R.layout.room_header_view, this, true)
        // Only the bottom padding is set here; updateForMock later overwrites all four sides.
        setPadding(0, 0, 0, ViewUtils.dpToPx(8))
    }

    /**
     * The host view handed out through RoomViewHost is this header itself.
     */
    override val dependedView: View = this

    /**
     * Read from roomManager.roomConfig on every access rather than stored, so it always reflects
     * the current config.
     */
    private val roomVersion: Int
        get() = roomManager.roomConfig.roomVersion

    /**
     * Evaluated at call time, so click handlers that call it see the ownership at the moment of
     * the click, not at bind time.
     */
    internal fun isMyRoom(): Boolean {
        return roomManager.isOwnRoom()
    }

    /**
     * Listeners read roomManager and roomViewActionManager only when clicked. Calling bindTo again
     * replaces each view's listener, since a view holds one OnClickListener.
     */
    fun bindTo(room: LobbyProto.RoomPB) {
        val viewBack = findViewById<LinearLayout>(R.id.viewBack)
        viewBack.setOnClickListener(object : View.OnClickListener {
            // All three flags are fixed, so with false neither vibration branch runs, and the
            // throttle window is 500 ms.
            val withClickVibration = false
            val time = 500L
            val withThrottledClickVibration = false

            override fun onClick(view: View) {
                if (withClickVibration) {
                    VibrationHelper.vibrate()
                }
                // A click acts only if more than 500 ms have passed since this view's last
                // accepted click. For example, last accepted at 1000 and a tap at 1400 gives 400,
                // which is ignored; a tap at 1600 gives 600 and passes.
                val currentTimeMillis = System.currentTimeMillis()
                // Throttle repeated clicks unless the view is checkable
                if (ClickTimeTracker.elapsedSinceLastClick(viewBack, currentTimeMillis) > time || viewBack is Checkable) {
                    // The time is stored only for accepted clicks, so ignored taps do not push the
                    // window forward.
                    ViewUtils.setLastClickTime(viewBack, currentTimeMillis)
                    if (withThrottledClickVibration) {
                        VibrationHelper.vibrate()
                    }
                    // Minimizing is signalled through the RxBus event rather than a direct call,
                    // and only while an action manager is present.
                    if (roomViewActionManager != null) {
                        RxBus.getInstance().post(RoomMinimizeEvent(true))
                    }
                }
            }
        })

        // Each view gets its own listener that captures its own v, so throttling is tracked per
        // view; tapping the title and then the game name within 500 ms still runs both.
        for (v in listOf<View>(
                findViewById<LinearLayout>(R.id.viewRoomTitle),
                findViewById<RoomLockTypeView>(R.id.viewRoomLockType),
                findViewById<TextView>(R.id.textGameName))) {
            v.setOnClickListener(object : View.OnClickListener {
                val withClickVibration = false
                val time = 500L
                val withThrottledClickVibration = false

                override fun onClick(view: View) {
                    if (withClickVibration) {
                        VibrationHelper.vibrate()
                    }
                    val currentTimeMillis = System.currentTimeMillis()
                    if (ClickTimeTracker.elapsedSinceLastClick(v, currentTimeMillis) > time || v is Checkable) {
                        ViewUtils.setLastClickTime(v, currentTimeMillis)
                        if (withThrottledClickVibration) {
                            VibrationHelper.vibrate()
                        }
                        // Only the room owner opens the game settings, passing the current title.
                        // For other users, the click is still recorded against the throttle but
                        // does nothing else.
                        if (isMyRoom()) {
                            roomViewActionManager?.showGameSettingFragment(roomManager.roomTitle)
                        }
                    }
                }
            })
        }

        val viewReport = findViewById<FrameLayout>(R.id.viewReport)
        viewReport.setOnClickListener(object : View.OnClickListener {
            val withClickVibration = false
            val time = 500L
            val withThrottledClickVibration = false

            override fun onClick(view: View) {
                if (withClickVibration) {
                    VibrationHelper.vibrate()
                }
                val currentTimeMillis = System.currentTimeMillis()
                if (ClickTimeTracker.elapsedSinceLastClick(viewReport, currentTimeMillis) > time || viewReport is Checkable) {
                    ViewUtils.setLastClickTime(viewReport, currentTimeMillis)
                    if (withThrottledClickVibration) {
                        VibrationHelper.vibrate()
                    }
                    // The report dialog receives the action manager's own fragmentManager and null
                    // as its second argument; nothing happens without a manager.
                    roomViewActionManager?.let { it.showReportRoomDialog(it.fragmentManager, null) }
                }
            }
        })

        val viewLeaveRoom = findViewById<FrameLayout>(R.id.viewLeaveRoom)
        viewLeaveRoom.setOnClickListener(object : View.OnClickListener {
            val withClickVibration = false
            val time = 500L
            val withThrottledClickVibration = false

            override fun onClick(view: View) {
                if (withClickVibration) {
                    VibrationHelper.vibrate()
                }
                val currentTimeMillis = System.currentTimeMillis()
                if (ClickTimeTracker.elapsedSinceLastClick(viewLeaveRoom, currentTimeMillis) > time || viewLeaveRoom is Checkable) {
                    ViewUtils.setLastClickTime(viewLeaveRoom, currentTimeMillis)
                    if (withThrottledClickVibration) {
                        VibrationHelper.vibrate()
                    }
                    // With more than one user, a confirmation is shown first. With one or zero
                    // users, the exit runs directly; for example, userCount 2 shows the dialog and
                    // userCount 1 calls onExitClicked.
                    if (roomManager.userCount > 1) {
                        // Only show the confirmation dialog while the view is attached to a window
                        if (findViewById<FrameLayout>(R.id.viewLeaveRoom).windowToken != null) {
                            // Title, then the negative "no" label, then the positive "quit" label.
                            // The positive click is handed to RoomHeaderViewBindToClosure4x1x1,
                            // built with this header.
                            CommonHintDialog(context).showDialog(context.getString(R.string.room_quit_title),
                                    context.getString(R.string.common_no),
                                    context.getString(R.string.common_quit),
                                    negativeTextColor = ColorUtils.getColor(context, R.color.dialog_color_white),
                                    positiveTextColor = ColorUtils.getColor(context, R.color.dialog_color_ff2e00)
                            ).setOnPositiveClick(clickListener = RoomHeaderViewBindToClosure4x1x1(this@RoomHeaderView))
                        }
                    } else {
                        roomViewActionManager?.onExitClicked()
                    }
                }
            }
        })

        val viewChat = findViewById<FrameLayout>(R.id.viewChat)
        // The chat, invite and group-entry controls each get their own listener object. Each is
        // built from the view, 500L and two false flags (the same literals the inline listeners
        // above use), plus this header.
        viewChat.setOnClickListener(RoomHeaderViewBindToInlinedSingleClickDefaultClosure4(false, viewChat, 500L, false, this))

        val viewInvite = findViewById<FrameLayout>(R.id.viewInvite)
        viewInvite.setOnClickListener(RoomHeaderViewBindToInlinedSingleClickDefaultClosure5(false, viewInvite, 500L, false, this))

        val viewGroupEntry = findViewById<LinearLayout>(R.id.viewGroupEntry)
        viewGroupEntry.setOnClickListener(RoomHeaderViewBindToInlinedSingleClickDefaultClosure6(false, viewGroupEntry, 500L, false, this))
    }

    /**
     * True while any of the four progress bars is visible, which holds from
     * onStartSwitchingRoomLockType until either the success or the failure callback clears the
     * loading state.
     */
    val isSwitchingRoomLockType: Boolean
        get() = (ViewUtils.isVisible(findViewById<ProgressBar>(R.id.progressPublic))
                || ViewUtils.isVisible(findViewById<ProgressBar>(R.id.progressFriends))
                || ViewUtils.isVisible(findViewById<ProgressBar>(R.id.progressLocked))
                || ViewUtils.isVisible(findViewById<ProgressBar>(R.id.progressGroup)))

    /**
     * Together with the methods below, this only toggles the whole header: regular maximized and
     * fullscreen exits show it, while minimized modes and fullscreen entries hide it. No earlier
     * state is remembered.
     */
    fun onDisplayRegularMaximized() {
        ViewUtils.setVisible(this, true)
    }

    fun onDisplayRegularMinimized() {
        ViewUtils.setVisible(this, false)
    }

    fun onDisplayShareScreenMinimized() {
        ViewUtils.setVisible(this, false)
    }

    fun onDisplayYouTubeMinimized() {
        ViewUtils.setVisible(this, false)
    }

    fun onShareScreenEnterFullscreen() {
        ViewUtils.setVisible(this, false)
    }

    fun onShareScreenExitFullscreen() {
        ViewUtils.setVisible(this, true)
    }

    /**
     * All four lock-type buttons enter loading, not only the one for the requested type.
     */
    fun onStartSwitchingRoomLockType(roomLockType: Int) {
        setRoomLockTypeButtonsToLoadingState(true)
    }

    /**
     * Which button is visible is left unchanged, so the previous lock type stays on screen. The
     * error itself is not shown, only a generic connection-failed toast.
     */
    fun onSwitchRoomLockTypeFailed(error: Throwable?) {
        setRoomLockTypeButtonsToLoadingState(false)
        ToastHelper.showToast(context, context.getString(R.string.common_connection_failed))
    }

    /**
     * Visibility switches to the new type before loading is cleared, so the label reappears on the
     * new button.
     */
    fun onSwitchRoomLockTypeSuccess(targetRoomLockType: Int) {
        setButtonVisibleForTargetRoomLockType(targetRoomLockType)
        setRoomLockTypeButtonsToLoadingState(false)
    }

    fun onYouTubePlayerEnterFullscreen() {
        ViewUtils.setVisible(this, false)
    }

    fun onYouTubePlayerExitFullscreen() {
        ViewUtils.setVisible(this, true)
    }

    /**
     * Maps type values to containers: 0 is public, 2 friends, 1 locked, 3 group. Each branch shows
     * one container, hides the other three and hides that type's "switch from" text. Any other
     * value matches no branch and changes nothing. The null checks skip views absent from the
     * layout; for example, 1 shows viewLocked and hides textSwitchFromLocked.
     */
    fun setButtonVisibleForTargetRoomLockType(targetRoomLockType: Int) {
        when (targetRoomLockType) {
            0 -> {
                val viewPublic = findViewById<View>(R.id.viewPublic)
                if (viewPublic != null) ViewUtils.setVisible(viewPublic, true)

                val viewFriends = findViewById<View>(R.id.viewFriends)
                if (viewFriends != null) ViewUtils.setVisible(viewFriends, false)

                val viewLocked = findViewById<View>(R.id.viewLocked)
                if (viewLocked != null) ViewUtils.setVisible(viewLocked, false)

                val viewGroup = findViewById<View>(R.id.viewGroup)
                if (viewGroup != null) ViewUtils.setVisible(viewGroup, false)

                val viewSwitchFromPublic = findViewById<View>(R.id.textSwitchFromPublic)
                if (viewSwitchFromPublic != null) ViewUtils.setVisible(viewSwitchFromPublic, false)
            }
            2 -> {
                val viewPublic = findViewById<View>(R.id.viewPublic)
                if (viewPublic != null) ViewUtils.setVisible(viewPublic, false)

                val viewFriends = findViewById<View>(R.id.viewFriends)
                if (viewFriends != null) ViewUtils.setVisible(viewFriends, true)

                val viewLocked = findViewById<View>(R.id.viewLocked)
                if (viewLocked != null) ViewUtils.setVisible(viewLocked, false)

                val viewGroup = findViewById<View>(R.id.viewGroup)
                if (viewGroup != null) ViewUtils.setVisible(viewGroup, false)

                val viewSwitchFromFriends = findViewById<View>(R.id.textSwitchFromFriends)
                if (viewSwitchFromFriends != null) ViewUtils.setVisible(viewSwitchFromFriends, false)
            }
            1 -> {
                val viewPublic = findViewById<View>(R.id.viewPublic)
                if (viewPublic != null) ViewUtils.setVisible(viewPublic, false)

                val viewFriends = findViewById<View>(R.id.viewFriends)
                if (viewFriends != null) ViewUtils.setVisible(viewFriends, false)

                val viewLocked = findViewById<View>(R.id.viewLocked)
                if (viewLocked != null) ViewUtils.setVisible(viewLocked, true)

                val viewGroup = findViewById<View>(R.id.viewGroup)
                if (viewGroup != null) ViewUtils.setVisible(viewGroup, false)

                val viewSwitchFromLocked = findViewById<View>(R.id.textSwitchFromLocked)
                if (viewSwitchFromLocked != null) ViewUtils.setVisible(viewSwitchFromLocked, false)

            }
            3 -> {
                val viewPublic = findViewById<View>(R.id.viewPublic)
                if (viewPublic != null) ViewUtils.setVisible(viewPublic, false)

                val viewFriends = findViewById<View>(R.id.viewFriends)
                if (viewFriends != null) ViewUtils.setVisible(viewFriends, false)

                val viewLocked = findViewById<View>(R.id.viewLocked)
                if (viewLocked != null) ViewUtils.setVisible(viewLocked, false)

                val viewGroup = findViewById<View>(R.id.viewGroup)
                if (viewGroup != null) ViewUtils.setVisible(viewGroup, true)

                val viewSwitchFromGroup = findViewById<View>(R.id.textSwitchFromGroup)
                if (viewSwitchFromGroup != null) ViewUtils.setVisible(viewSwitchFromGroup, false)
            }
        }
    }

    /**
     * Each type's label and progress bar are set opposite to each other. With isLoading true, all
     * four progress bars show and all labels hide.
     */
    fun setRoomLockTypeButtonsToLoadingState(isLoading: Boolean) {
        val viewPublicText = findViewById<View>(R.id.textPublic)
        if (viewPublicText != null) ViewUtils.setVisible(viewPublicText, !isLoading)

        val viewPublicProgress = findViewById<View>(R.id.progressPublic)
        if (viewPublicProgress != null) ViewUtils.setVisible(viewPublicProgress, isLoading)


        val viewFriendsText = findViewById<View>(R.id.textFriends)
        if (viewFriendsText != null) ViewUtils.setVisible(viewFriendsText, !isLoading)

        val viewFriendsProgress = findViewById<View>(R.id.progressFriends)
        if (viewFriendsProgress != null) ViewUtils.setVisible(viewFriendsProgress, isLoading)


        val viewLockedText = findViewById<View>(R.id.textLocked)
        if (viewLockedText != null) ViewUtils.setVisible(viewLockedText, !isLoading)

        val viewLockedProgress = findViewById<View>(R.id.progressLocked)
        if (viewLockedProgress != null) ViewUtils.setVisible(viewLockedProgress, isLoading)

        val viewGroupText = findViewById<View>(R.id.textGroup)
        if (viewGroupText != null) ViewUtils.setVisible(viewGroupText, !isLoading)

        val viewGroupProgress = findViewById<View>(R.id.progressGroup)
        if (viewGroupProgress != null) ViewUtils.setVisible(viewGroupProgress, isLoading)
    }

    /**
     * Re-reads all state from roomManager on each call. The title icon shows only to the owner and
     * the report button only to others, so exactly one of the two is visible.
     */
    fun update() {
        val imageRoomTitle = findViewById<ImageView>(R.id.imageRoomTitle)
        ViewUtils.setVisible(imageRoomTitle, isMyRoom())

        val viewReport = findViewById<FrameLayout>(R.id.viewReport)
        ViewUtils.setVisible(viewReport, !isMyRoom())

        val roomTitle = findViewById<TextView>(R.id.textRoomTitle)
        roomTitle.text = roomManager.roomTitle

        val textGameName = findViewById<TextView>(R.id.textGameName)
        textGameName.text = roomManager.gameName

        setButtonVisibleForTargetRoomLockType(roomManager.lockType)

        val viewGroupEntry = findViewById<LinearLayout>(R.id.viewGroupEntry)
        ViewUtils.setVisible(viewGroupEntry, roomManager.isGroupRoom())

        val textGroupName = findViewById<TextView>(R.id.textGroupName)
        // A null group formats as an empty name rather than failing.
        textGroupName.text = getContext().getString(R.string.group_room_group_name, roomManager.group?.name ?: "")

        val screenHeight = ScreenMetrics.getScreenHeight(context)

        val viewHeaderSpace = findViewById<View>(R.id.viewHeaderSpace)

        // The spacer appears only when the reported screen height is strictly above 1080. For
        // example, 1920 shows it and exactly 1080 hides it.
        ViewUtils.setVisible(viewHeaderSpace, screenHeight > 1080)
    }

    /**
     * Hides nearly every control for the mock layout. The leave button is disabled rather than
     * hidden, so it stays on screen but ignores clicks. The padding switches to 16 dp left and 6
     * dp top and bottom.
     */
    fun updateForMock() {
        val viewBack = findViewById<LinearLayout>(R.id.viewBack)
        ViewUtils.setVisible(viewBack, false)

        val imageRoomTitle = findViewById<ImageView>(R.id.imageRoomTitle)
        ViewUtils.setVisible(imageRoomTitle, false)

        val viewRoomLockType = findViewById<RoomLockTypeView>(R.id.viewRoomLockType)
        ViewUtils.setVisible(viewRoomLockType, false)

        val textGameName = findViewById<TextView>(R.id.textGameName)
        ViewUtils.setVisible(textGameName, false)

        val viewGroupEntry = findViewById<LinearLayout>(R.id.viewGroupEntry)
        ViewUtils.setVisible(viewGroupEntry, false)

        val viewReport = findViewById<FrameLayout>(R.id.viewReport)
        ViewUtils.setVisible(viewReport, false)

        val viewInvite = findViewById<FrameLayout>(R.id.viewInvite)
        ViewUtils.setVisible(viewInvite, false)

        val viewChat = findViewById<FrameLayout>(R.id.viewChat)
        ViewUtils.setVisible(viewChat, false)

        val viewLeaveRoom = findViewById<FrameLayout>(R.id.viewLeaveRoom)
        ViewUtils.setEnabled(viewLeaveRoom, false)

        setPadding(ViewUtils.dpToPx(16), ViewUtils.dpToPx(6), 0, ViewUtils.dpToPx(6))

        // The double-bang throws if roomViewActionManager is null. The title comes from the action
        // manager's roomManager, and 18F is interpreted in sp by the TextView setter.
        val actionRoomManager = roomViewActionManager!!.roomManager
        findViewById<TextView>(R.id.textRoomTitle).text = actionRoomManager.roomTitle
        findViewById<TextView>(R.id.textRoomTitle).textSize = 18F
    }

    /**
     * Only a positive count shows the unread marker; zero or a negative value hides it. The number
     * itself is never displayed.
     */
    fun updateRoomChatCount(unreadCount: Int) {
        val viewUnreadChat = findViewById<View>(R.id.viewUnreadChat)
        ViewUtils.setVisible(viewUnreadChat, unreadCount > 0)
    }
}
