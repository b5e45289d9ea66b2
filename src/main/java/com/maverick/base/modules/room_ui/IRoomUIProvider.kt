/*
 * Declares the room UI service that ARouter reaches at ROOM_UI_SERVICE, along with the route paths
 * of the room activities and the runtime permissions a room needs. Its methods open the room chat,
 * screenshot, title editor and overlay guide screens, and they launch rooms and room summaries.
 * They also report whether PiP is open and show or hide the floating window. The permission array
 * and the tips message are each chosen once, from the SDK level of the running device.
 */
package com.maverick.base.modules.room_ui

import android.Manifest
import android.content.Context
import android.os.Build
import com.alibaba.android.arouter.facade.template.IProvider
import com.maverick.base.entity.RoomPhotoInfo
import com.maverick.base.modules.medialist.AbstractMediaItem
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContext
import com.maverick.lobby.R

interface IRoomUIProvider : IProvider {
    companion object {
        const val ROOM_UI_SERVICE = "/room_ui/service"
        const val GAME_ROOM_CHAT_ACT = "/room_ui/act/game_room_chat"
        const val OVER_LAY_GUIDE_ACT = "/room_ui/act/overlay_guide"
        const val ROOM_SCREENSHOT_ACT = "/room_ui/act/room_screenshot"
        const val ROOM_TITLE_UPDATE_PAGE = "/room_ui/act/update_room_title"
        const val INVITE_CODE_UPDATE_PAGE = "/room_ui/act/update_inviteCode"
        /**
         * Unlike the constants above it, this is a plain string without the /room_ui/ path prefix.
         */
        const val ROOM_STATE_PLAYED_WELCOME_VIDEO = "room_state_played_robot_video"

        // Android 12+ also needs the nearby-device (Bluetooth) permissions
        val permissionsToRequest =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                arrayOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            } else {
                // Below Android 12, only the microphone permission is listed.
                arrayOf(Manifest.permission.RECORD_AUDIO)
            }

        /**
         * Companion properties are computed once, when the companion is first used, so
         * AppContext.context must already be set by then, and the message keeps the string
         * resolved at that moment.
         */
        @Suppress("DEPRECATION")
        val roomPermissionTipsMsg =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                AppContext.context
                    .getString(R.string.room_create_permission_request_nearbydevice)
            } else {
                AppContext.context.getString(R.string.microphone_permission_popup_title)
            }
    }

    fun navigateToRoomChat(fragmentActivity: Context)

    fun launchRoomScreenshotAct(context: Context, roomId: String, caller: LobbyProto.UserList, info: RoomPhotoInfo?)

    fun launchRoomScreenshotFragment(roomId: String, caller: LobbyProto.UserList, info: RoomPhotoInfo?)

    fun launchRouletteCallEmptySummary()

    /**
     * roomId defaults to an empty string, so a caller can omit it.
     */
    fun launchRoomByCreator(context: Context, roomId: String = "", isCPRoom: Boolean, )

    /**
     * Only context and roompb are required; every other flag and string has a default, so callers
     * name just the ones they set.
     */
    fun launchRoom(
        context: Context,
        roompb: LobbyProto.RoomPB,
        password: String = "",
        clickedMediaItem: AbstractMediaItem = AbstractMediaItem(),
        fromInvite: Boolean = false,
        isMinimized: Boolean = false,
        fromShortcut: Boolean = false,
        isAudioOnly: Boolean = false,
        isCameraOn: Boolean = false,
        isScreenShare: Boolean = false,
        isSpeaker: Boolean = false,
        fromNoti: Boolean = false,
        fromDeepLink: Boolean = false,
        inviteCode: String = ""
    )

    /**
     * The first six parameters are required and the last five are optional; self1 is the only
     * nullable one.
     */
    fun launchRoomSummary(
        roomId: String,
        nickough: String,
        isSelf: Boolean,
        self: Boolean,
        number: Int,
        public: Boolean,
        self1: RoomPhotoInfo? = null,
        roomId1: String = "",
        roomExtra: String = "",
        extra: String = "",
        roomState: Boolean = false,
    )

    fun isPiPOpened(): Boolean

    /**
     * Unlike hideFloatingWindow, this entry point can also show the window.
     */
    fun showOrHideFloatingWindow(context: Context)

    fun hideFloatingWindow(context: Context)

    fun launchRoomTitleEditor(context: Context, roomId: String)

    fun launchOverlayGuideAct(context: Context)
}
