/*
 * Serves as the IMainProvider registered at the ARouter path /main/service, so other modules can
 * open the main screen and its side activities, build notification PendingIntents and control the
 * room foreground service. Queries about the live screen go through topActivity and answer only
 * when HomeNavigator holds a MainActivity; otherwise they fall back to defaults such as
 * MainTab.Home, 0, an empty PointF or false. Login launch may request permissions first and then
 * hands off to DailyCallLaunchCallback, which calls back into launchMainForDailyCall.
 */
package app.main.provider

import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.media.AudioRecordingConfiguration
import android.os.Build
import android.os.Parcelable
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.CommunityCultureFrom
import com.maverick.base.entity.MissionCardShareInfo
import com.maverick.base.modules.MainModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.main.IMainProvider
import com.maverick.base.modules.main.MainTab
import com.maverick.base.modules.room.getDefaultRoomWithRoomId
import com.maverick.base.util.FlagLogUtil
import com.maverick.base.util.AccountManager
import com.maverick.base.util.LogUtil
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.permission.PermissionRequest
import com.maverick.common.explore.data.ExplorePublicRoom
import com.maverick.common.utils.manager.communnity.CommunityCultureManager
import com.maverick.common.utils.popwin.PopWinManager
import com.maverick.main.ext.recordingConfigs
import com.maverick.lobby.R
import com.maverick.main.activity.MainActivity
import com.maverick.main.rule.CommunityCultureActivity
import com.maverick.main.rule.RulesActivity
import com.maverick.main.service.RoomForegroundService
import com.maverick.missioncard.activity.MissionCardActivity
import app.jump.DeepLinkChecker
import signup.SignupManager
import community.banner.HomeNavigator

@Route(path = "/main/service")
class MainProviderImpl : IMainProvider {
    /** The activity HomeNavigator holds, or null while none is set or it has been collected. */
    private fun topActivity(): BaseActivity? = runCatching { HomeNavigator.activity }.getOrNull()

    /**
     * Nothing to set up: the provider has no fields and reads all state from HomeNavigator and the
     * module services.
     */
    override fun init(context: Context) {
    }

    override fun launchRulesFragment(from: Int) {
        // Moves within the main navigation graph by a global action instead of starting
        // RulesActivity, as launchRulesAct does.
        HomeNavigator.navigateMain(
            R.id.action_global_rulesFragment, bundleOf("from" to from)
        )
    }

    override fun launchNameCardAct(context: Context, nameCardShareInfo: MissionCardShareInfo) {
        // context must be an Activity: the cast runs after startActivity, so any other context
        // opens the screen and then throws.
        Intent(context, MissionCardActivity::class.java).run {
            putExtra("ARG_MISSION_CARD_SHARE_INFO", nameCardShareInfo)
            context.startActivity(this)
            (context as Activity).overridePendingTransition(0, 0)
        }
    }

    override fun launchRulesAct(context: Context, from: Int) {
        Intent(context, RulesActivity::class.java).run {
            putExtra("come_from", from)
            context.startActivity(this)
            (context as Activity).overridePendingTransition(0, 0)
        }
    }

    override fun getCurrentTab(): MainTab {
        // The Elvis also covers a null view model or tab value, so the result is never null; with
        // any other activity on top, Home is returned.
        val activity = topActivity()
        return if (activity is MainActivity) {
            activity.mainViewModel?.currentTab?.value
        } else {
            null
        } ?: MainTab.Home
    }

    override fun getStartAppJoinRoomTime(): Int {
        val activity = topActivity()
        return if (activity is MainActivity) {
            activity.lastTabId
        } else {
            null
        } ?: 0
    }

    override fun getCurrentHomeDestinationLabel(): String {
        return HomeNavigator.currentMainRoute
    }

    override fun getCurrentRoomDestinationLabel(): String {
        return HomeNavigator.currentRoomRoute
    }

    override fun getMainIntent(context: Context): Intent {
        return Intent(context, MainActivity::class.java)
    }

    /**
     * Unlike the name card and rules launchers, this accepts a non-Activity context: the safe cast
     * only skips the slide-in animation.
     */
    override fun launchCommunityCulture(context: Context, from: CommunityCultureFrom) {
        Intent(context, CommunityCultureActivity::class.java).run {
            putExtra("come_from", from)
            context.startActivity(this)
        }
        (context as? Activity)?.overridePendingTransition(R.anim.activity_right_to_screen_anim, 0)
    }


    override fun launchMainWithDefaultHomeTab(context: Context) {
        Intent(context, MainActivity::class.java).run {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(this)
        }
    }

    override fun launchMainWithDefaultHomeTabCleanActivityTop(context: Context) {
        Intent(context, MainActivity::class.java).run {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // CLEAR_TOP finishes whatever sits above an existing MainActivity in the task, so main
            // returns to the top instead of being stacked on other screens.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(this)
        }
    }

    override fun launchMainWithHomeTab(context: Context, tab: MainTab) {
        Intent(context, MainActivity::class.java).run {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The tab travels as its ordinal, so the reader must map it back by MainTab order; the
            // first constant is sent as 0, and reordering the enum changes each number's meaning.
            putExtra("_home_tab", tab.ordinal)
            context.startActivity(this)
        }
    }

    override fun launchMainAndEnterRoom(
        context: Context, roomId: String, inMic: Boolean, friendLuckRoom: Boolean
    ) {
        Intent(context, MainActivity::class.java).run {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("arg_room_id", roomId)
            // Keys differ from parameter names: inMic goes under arg_is_pop_up_party_room and
            // friendLuckRoom under arg_is_friend_roulette_room; arg_is_call_kit is always true
            // here.
            putExtra("arg_is_pop_up_party_room", inMic)
            putExtra("arg_is_friend_roulette_room", friendLuckRoom)
            putExtra("arg_is_call_kit", true)
            context.startActivity(this)
        }
    }

    override fun getMainPendingIntentByRoomCall(
        context: Context, roomId: String, isInParty: Boolean, messageBody: Parcelable
    ): PendingIntent {
        return Intent(context, MainActivity::class.java).run {
            putExtra("from_call", true)
            putExtra("arg_room_id", roomId)
            putExtra("arg_is_call_kit", true)
            putExtra("arg_is_pop_up_party_room", isInParty)
            putExtra("arg_room_call_push_message", messageBody)
            // Request codes 111 here and 0 and 112 in the other builders keep the three
            // PendingIntents apart, since Android matches them by request code and intent, not
            // extras; FLAG_UPDATE_CURRENT then overwrites a match's extras, so an older
            // notification opens the latest room.
            PendingIntent.getActivity(
                context, 111, this, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
    }

    override fun getMainPendingIntent(context: Context): PendingIntent {
        val roomInfo = getDefaultRoomWithRoomId(RoomModule.getService().getCurrentRoomId())
        return Intent(context, MainActivity::class.java).run {
            putExtra("from_foreground", true)
            // Here arg_room_id holds the getDefaultRoomWithRoomId result, not the plain id string
            // the room-call builder puts under the same key.
            putExtra("arg_room_id", roomInfo)
            PendingIntent.getActivity(
                context, 0, this, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
    }

    override fun getMainPendingIntentToChat(
        context: Context,
        groupId: String,
        catchUpUserId: String?,
        isCatchUpContact: Boolean,
        catchUpContactName: String?,
        catchUpContactPhoneNumber: String?
    ): PendingIntent {
        // Same room lookup as getMainPendingIntent, taken when the intent is built; absent
        // catch-up values are stored as null extras.
        val roomInfo = getDefaultRoomWithRoomId(RoomModule.getService().getCurrentRoomId())
        return Intent(context, MainActivity::class.java).run {
            putExtra("from_foreground", true)
            putExtra("arg_room_id", roomInfo)
            putExtra("arg_group_id", groupId)
            putExtra("arg_catch_up_user_id", catchUpUserId)
            putExtra("arg_is_catch_up_contact", isCatchUpContact)
            putExtra("arg_catch_up_name", catchUpContactName)
            putExtra("arg_catch_up_contact_phone_number", catchUpContactPhoneNumber)
            PendingIntent.getActivity(
                context, 112, this, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
    }

    override fun startForegroundService(context: Context) {
        // Nothing starts outside an active room or below API 26, where
        // Context.startForegroundService does not exist.
        if (RoomModule.getService().isInActiveRoom() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (RoomModule.getService().isInScreenShareMode()) {
                // 屏幕共享模式，若当前不是共享者，则显示前台服务；若是，则直接结束
                if (!RoomModule.getService().isScreenSharingByMe()) {
                    LogUtil.info("keep_alive", "startForegroundService")
                    context.startForegroundService(
                        Intent(
                            context, RoomForegroundService::class.java
                        )
                    )
                }
            } else {
                LogUtil.info("keep_alive", "startForegroundService")
                context.startForegroundService(Intent(context, RoomForegroundService::class.java))
            }
        }
    }

    override fun stopForegroundService(context: Context) {
        val intent = Intent(context, RoomForegroundService::class.java)
        // Matches the start guard, so below API 26 this does nothing; stopping a service that
        // isn't running simply returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LogUtil.info("keep_alive", "stopForegroundService")
            context.stopService(intent)
        }
    }

    override fun getAudioConfigs(): MutableList<AudioRecordingConfiguration> {
        return recordingConfigs
    }

    override fun getLastWindowPosition(): PointF {
        val activity = topActivity()
        // Defaults to a new PointF at (0, 0) when no MainActivity or behavior manager is
        // available.
        return (activity as? MainActivity)?.floatingViewBehaviorManager?.lastPosition ?: PointF()
    }

    override fun floatingViewIsGone(): Boolean {
        val activity = topActivity()
        return (activity as? MainActivity)?.floatingViewBehaviorManager?.isOnExcludedFragment ?: false
    }

    override fun launchMainHomeWhenLogin(context: Context, dailyCallEnabled: Boolean, dailyCallState: Int) {
        // Stamped first, before any permission prompt or launch, whichever branch runs.
        PopWinManager.recordLastShowAddFriendsTime(System.currentTimeMillis())
        // 检查 URI 是否需要申请存储权限
        val featureRequiresStorage = context is BaseActivity && DeepLinkChecker().check(SignupManager.signupUri)
        if (featureRequiresStorage) {
            // Main opens only once the request emits; the callback ignores the granted flag, so a
            // denial still launches and finishes.
            PermissionRequest(context as BaseActivity).permissions(
                WRITE_EXTERNAL_STORAGE,
                READ_EXTERNAL_STORAGE,
                BLUETOOTH_CONNECT
            ).subscribe(
                DailyCallLaunchCallback(
                    this,
                    context,
                    dailyCallEnabled,
                    dailyCallState
                )
            )
        } else {
            // A non-BaseActivity context lands here too, and the cast below throws after main has
            // already been started.
            launchMainForDailyCall(context, dailyCallEnabled, dailyCallState)
            (context as BaseActivity).finish()
        }
    }

    override fun isToCommunityCulture(context: Context, from: CommunityCultureFrom, data: Any?): Boolean {
        val flag = AccountManager.currentUser().flag
        // 0x40 位表示已签署社区文化
        val result = (flag and 0x40) == 64
        FlagLogUtil.log("isSignCommunityCulture()---    && flag = ", flag, "  && result = ", result, "FlagUtils")
        if (result) {
            return false
        }

        // Only ExplorePublicRoom data is stored; any other data, null included, leaves
        // CommunityCultureManager's stored room unchanged.
        if (data is ExplorePublicRoom) {
            CommunityCultureManager.explorePublicRoom = data
        }
        MainModule.getService().launchCommunityCulture(context, from)
        return true
    }

    override fun getDailyCallSwitchState(): Int {
        // Reads the state launchMainForDailyCall put on MainActivity's intent; 0 when the extra is
        // absent or no MainActivity is on top.
        return (topActivity() as? MainActivity)?.intent?.getIntExtra("arg_request_turn_on_daily_call", 0) ?: 0
    }

    /**
     * Public rather than an override so DailyCallLaunchCallback can call it; only dailyCallState
     * goes in the intent, while dailyCallEnabled goes solely to the delayed runnable.
     */
    fun launchMainForDailyCall(
        context: Context,
        dailyCallEnabled: Boolean,
        dailyCallState: Int,
    ) {
        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("arg_request_turn_on_daily_call", dailyCallState)
        context.startActivity(intent)

        // startActivity returns before MainActivity is created, so the runnable runs on the main
        // thread about 1500 ms after the request, not after the screen appears.
        MainThreadHandler.get().postDelayed(DailyCallResetRunnable(dailyCallEnabled), 1500)
    }
}
