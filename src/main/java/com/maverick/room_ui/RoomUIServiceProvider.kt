/*
 * Implements the room UI service registered with ARouter, turning requests to open rooms, the room
 * creator, summaries, screenshots, the title editor and room chat into navigation. It uses
 * Navigation actions through HomeNavigator with argument bundles, activity intents, or ARouter
 * paths. It also controls the floating window: showOrHideFloatingWindow stores a fresh
 * floating-elements adapter on the room manager and starts RoomFloatService, or stops the service.
 * isPiPOpened reports whether that adapter is set. The bundle and extra keys are the contract with
 * the destination screens, so renaming one changes what they receive.
 */
package com.maverick.room_ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.AppForegroundTracker
import com.maverick.base.entity.RoomPhotoInfo
import com.maverick.base.event.KeyboardShowOrHideEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.manager.user.repository.RepositoryLog
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.medialist.AbstractMediaItem
import com.maverick.base.modules.room_ui.IRoomUIProvider
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.ARouterLazyInitDelegate
import com.maverick.base.util.AppPrefs
import com.maverick.lobby.R
import com.maverick.room.RoomProvider
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.utils.RoomMetaDataStore
import com.maverick.room_ui.activity.RoomChatActivity
import com.maverick.room_ui.activity.RoomScreenshotActivity
import com.maverick.room_ui.adapter.RoomFloatingElementsAdapter
import com.maverick.room.service.RoomFloatService
import community.banner.HomeNavigator

@Route(path = "/room_ui/service")
class RoomUIServiceProvider : IRoomUIProvider {
    override fun init(context: Context) {
        
    }

    override fun hideFloatingWindow(context: Context) {
        RoomFloatService.stop(context)
    }

    override fun isPiPOpened(): Boolean {
        // True once showOrHideFloatingWindow has stored a floating-elements adapter on the room
        // manager.
        return RoomMetaDataStore.roomManager.pendingElementsAction != null
    }

    override fun launchOverlayGuideAct(context: Context) {
        // Show the guide at most once an hour, and only while the app is in the foreground
        if (!RoomModule.getService().isInActiveRoom() || Settings.canDrawOverlays(context)
            || System.currentTimeMillis() - AppPrefs.getLong("key_overlay_permission_requested_time") < 3600 * 1000 || !AppForegroundTracker.isInForeground
        ) {
            // Also returns when there is no active room or overlay permission is already granted;
            // e.g. a request stored 30 minutes ago gives 1,800,000 < 3,600,000 ms and returns
            // here.
            return
        }

        ARouterLazyInitDelegate.getInstance().build("/room_ui/act/overlay_guide").navigation()
    }

    override fun launchRoom(
        context: Context,
        room: LobbyProto.RoomPB,
        userIdWillInvited: String,
        mediaItem: AbstractMediaItem,
        needMini: Boolean,
        createdByMyself: Boolean,
        enterByMatching: Boolean,
        muteLocalAudio: Boolean,
        loadMusicOnly: Boolean,
        openVideoChat: Boolean,
        checkMediaToggle: Boolean,
        openFromTakingOver: Boolean,
        openWithRobot: Boolean,
        requestUserId: String
    ) {

        // Every parameter except context and room goes into the bundle; the room itself travels
        // through RoomManagerImpl.DEFAULT_ROOM.
        val bundle = bundleOf(
            "arg_user_id" to userIdWillInvited,
            "arg_room_media_item" to mediaItem,
            "arg_room_need_mini" to needMini,
            "arg_room_created_by_myself" to createdByMyself,
            "arg_room_enter_by_matching" to enterByMatching,
            "arg_room_mute_local_audio" to muteLocalAudio,
            "arg_room_load_music_only" to loadMusicOnly,
            "arg_room_open_video_chat" to openVideoChat,
            "arg_room_check_media_toggle" to checkMediaToggle,
            "arg_room_open_with_robot" to openWithRobot,
            "arg_room_open_from_taking_over" to openFromTakingOver,
            "arg_room_request_user_id" to requestUserId,
        )

        // The event carries an empty string, not the room id, and is posted before the room is
        // stored.
        RxBus.getInstance()
            .post(LaunchRoomEvent(""))
        // Stored in a shared static field before navigating, since the bundle does not carry the
        // room; each launch overwrites it.
        RoomManagerImpl.DEFAULT_ROOM = room
        HomeNavigator.roomNavController.navigate(
            R.id.action_global_gameRoomFragment,
            bundle,
            null,
            null
        )
    }

    override fun launchRoomByCreator(
        context: Context,
        userId: String,
        roomNeedMini: Boolean
    ) {
        RepositoryLog.logWithFlag(roomNeedMini, "launchGameRoomCreator()---  roomNeedMini = ", RoomProvider.tag.value.orEmpty())
        val homeNavigator = HomeNavigator
        val bundle = bundleOf(
            "arg_user_id" to userId,
            "arg_room_need_mini" to roomNeedMini
        )
        // Navigates through navigateMain, unlike launchRoom, which uses roomNavController.
        homeNavigator.navigateMain(R.id.action_global_gameRoomCreatorFragment, bundle)
    }

    override fun launchRoomScreenshotAct(
        context: Context,
        roomId: String,
        userList: LobbyProto.UserList,
        info: RoomPhotoInfo?
    ) {
        // Extras use the same keys as the bundle in launchRoomScreenshotFragment, so both routes
        // pass arguments under identical names.
        val intent = Intent(context, RoomScreenshotActivity::class.java)
        intent.putExtra("arg_room_id", roomId)
        intent.putExtra("arg_room_screenshot_userlist", userList)
        intent.putExtra("arg_room_group_pic_info", info)
        // context must be an Activity: the cast after starting the activity throws
        // ClassCastException otherwise.
        context.startActivity(intent)
        (context as Activity).overridePendingTransition(R.anim.activity_right_to_screen_anim, 0)
    }

    override fun launchRoomScreenshotFragment(
        roomId: String,
        userList: LobbyProto.UserList,
        info: RoomPhotoInfo?
    ) {

        val bundle = bundleOf(
            "arg_room_id" to roomId,
            "arg_room_screenshot_userlist" to userList,
            "arg_room_group_pic_info" to info
        )

        HomeNavigator
            .navigateMain(R.id.action_global_room_screenshot, bundle)
    }

    override fun launchRoomSummary(
        roomId: String,
        roomTitle: String,
        isPopupParty: Boolean,
        isRouletteCall: Boolean,
        roomLock: Int,
        isShowCreate: Boolean,
        info: RoomPhotoInfo?,
        groupId: String,
        catchUpCallUserId: String,
        catchUpId: String,
        isCatchUpCallWithContact: Boolean
    ) {
        // arg_show_rate_dialog is fixed to true; every other entry comes from a parameter.
        val bundle = bundleOf(
            "arg_room_id" to roomId,
            "arg_room_title" to roomTitle,
            "arg_is_popup_party" to isPopupParty,
            "arg_is_roulette_call" to isRouletteCall,
            "arg_show_rate_dialog" to true,
            "arg_room_room_lock" to roomLock,
            "arg_room_is_show_create" to isShowCreate,
            "arg_room_group_pic_info" to info,
            "arg_room_group_id" to groupId,
            "arg_catch_up_user_id" to catchUpCallUserId,
            "arg_catch_up_chat_id" to catchUpId,
            "arg_is_catch_up_call_with_contact" to isCatchUpCallWithContact
        )

        HomeNavigator
            .navigateMain(R.id.action_global_gameSummaryFragment, bundle)
    }

    override fun launchRoomTitleEditor(context: Context, roomTitle: String) {
        // Announces the keyboard-show event before the title editor opens.
        RxBus.getInstance()
            .post(KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.GAME_ROOM_EDIT_SHOW))

        ARouterLazyInitDelegate.getInstance().build("/room_ui/act/update_room_title")
            .withString("arg_room_title", roomTitle)
            .navigation()
    }

    override fun launchRouletteCallEmptySummary() {
        HomeNavigator.navigateMain(R.id.action_global_rouletteRoomSummaryFragment)
    }

    override fun navigateToRoomChat(context: Context) {
        context.startActivity(Intent(context, RoomChatActivity::class.java))
        // Only an Activity can override the transition, so other contexts keep the default
        // animation.
        if (context is Activity)
            context.overridePendingTransition(R.anim.activity_right_to_screen_anim, 0)
    }

    override fun showOrHideFloatingWindow(context: Context) {
        // The companion is bound to service only for stop; isRunning is read through the class
        // name.
        RoomFloatService.Companion.let { service ->
            when {
                Settings.canDrawOverlays(context) -> {
                    // Shows the float only in an active room that is minimized or while the app is
                    // in the background; e.g. in a room, not minimized, app in the foreground, the
                    // service is stopped.
                    if (RoomModule.getService().isInActiveRoom() && (RoomModule.getService().isRoomMinimized() || AppForegroundTracker.isInBackground)) {
                        // Calls while the service is running skip creating a second adapter.
                        if (!RoomFloatService.isRunning) {
                            // Set before startService, so isPiPOpened turns true at this point;
                            // the !! throws if the room manager has no roomViewManager.
                            RoomMetaDataStore.roomManager.pendingElementsAction =
                                RoomFloatingElementsAdapter(RoomMetaDataStore.roomManager.roomViewManager!!)
                                    .apply { setHasStableIds(false) }

                            context.startService(Intent(context, RoomFloatService::class.java))
                        }
                    } else {
                        service.stop(context)
                    }
                }
                else -> {
                    // Without overlay permission the service is stopped whatever the room state.
                    service.stop(context)
                }
            }
        }
    }
}
