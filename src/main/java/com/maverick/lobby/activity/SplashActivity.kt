/*
 * Builds the launch screen's start-up path. It first checks how many activities the current task
 * holds and, when this screen is alone, clears process-wide cached state. It then subscribes to
 * bus events that either log the user out or close this screen. Next it stores the launch intent's
 * deep link URI and a push payload parsed from the intent extras in the inherited deepLinkUri and
 * pushData fields. It may start a contacts upload, and ends by launching
 * BaseSplashActivityToTheRightViewClosure in the lifecycle scope.
 */
package com.maverick.lobby.activity

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.maverick.base.entity.push.PushGroup
import com.maverick.base.entity.push.PushRoom
import com.maverick.base.entity.push.PushSimpleData
import com.maverick.base.entity.push.PushUser
import com.maverick.base.event.HomeDeepLinkEvent
import com.maverick.base.manager.contacts.ContactsManager
import com.maverick.base.modules.CommonModule
import com.maverick.base.modules.LoginModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.JsonUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.room.manager.ActiveCallCounter
import com.maverick.common.utils.popwin.PopWinManager
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.ActivityEvent
import push.state.DeepLinkCache
import app.event.ShowOthersLoginMyAccountWinEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.launch
import pub.devrel.easypermissions.EasyPermissions
import signup.SignupManager

class SplashActivity : BaseSplashActivity() {
    companion object {
        @JvmField
        val flag = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // count stays 0 when no task info comes back, so the reset block below still runs in that
        // case.
        var count = 0

        val am = AppContext.context
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        // Only the most recent task is requested. Its numActivities of 1 means this splash screen
        // is the task's sole activity, as on a cold launch.
        val taskInfo = am.getRunningTasks(1)
        if (taskInfo != null && taskInfo.isNotEmpty()) {
            count = taskInfo[0].numActivities
            LogUtil.info("Utils", "numActivities()---   num = $count")
        }
        // Fresh task: reset the process-wide cached state
        if (count <= 1) {
            UserPropertyAmp.lastUserInfoReportTime = 0
            StringUtils.resetFlag = false
            PopWinManager.inviteResponse = null
            PopWinManager.pendingResponse = null
            PopWinManager.popWinDataMap.clear()
            SignupManager.signupReported = false
            SignupManager.signupUri = null
            ActiveCallCounter.count = 0
            // These two values are reset through the module service, not through a field, because
            // that state is held behind CommonModule.service.
            CommonModule.service.setLastPlayMediaType(0)
            CommonModule.service.setLastShareScreenBroadcasterId(0)
            DeepLinkCache.uri = null
            DeepLinkCache.pushData = null
        }



        // The subscription is disposed on DESTROY. Events whose type is 0 are ignored. No
        // scheduler switch is applied here, unlike the deep-link subscription below.
        RxBus.getInstance()
                .toObservable(ShowOthersLoginMyAccountWinEvent::class.java)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe{
                    if (it.type!=0){
                        LogUtil.info(getTag2(),"LOGOUT_TAG "+"ShowOthersLoginMyAccountWinEvent()---   launchLoginOut")
                        LoginModule.service.launchLogout(this@SplashActivity)
                    }
                }



        RxBus.getInstance()
                .toObservable(HomeDeepLinkEvent::class.java)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    LogUtil.info(getTag2(), "HomeDeepLinkEvent---   finish")
                    finish()
                }

        val intent = intent
        if (intent != null) {
            intent.getIntExtra("OPEN_ACT_FROM", 0)
            // deepLinkUri becomes null when the intent carries no data URI.
            deepLinkUri=intent.data
        }

        // Read the push payload carried by the launch intent extras
        val pushIntent = this.intent
        var pushSimpleData: PushSimpleData? = null
        if (pushIntent != null) {
            val extras = pushIntent.extras
            LogUtil.info("PushUtils", "getPushSimpleData()---  intent = $pushIntent")
            if (extras != null) {
                // Concatenating with "" turns an Int or String extra into text, so 7 and "7" both
                // give "7". A missing key gives the text "null", which passes isNotEmpty, so the
                // result then depends on StringUtils.parseInt.
                val typeStr = "" + extras.get("type")
                val name = extras.getString("name", "")
                val timeStr = "" + extras.get("time")
                var time = 0L
                if (StringUtils.isNotEmpty(timeStr)) {
                    time = StringUtils.parseLong(timeStr)
                }
                LogUtil.info("PushUtils", "getPushSimpleData()---   typeStr = $typeStr")
                // -1 marks "no push". A payload whose type parses to -1 is therefore skipped as if
                // absent.
                val type = if (StringUtils.isNotEmpty(typeStr)) StringUtils.parseInt(typeStr) else -1
                if (type != -1) {
                    val simpleData = PushSimpleData(type)
                    simpleData.time = time
                    simpleData.name = name
                    when (type) {
                        // Room pushes
                        1, 7, 13 -> {
                            // Room pushes carry a JSON object in the "room" extra. If it is
                            // missing, fails to parse or has an empty roomId, only type, time and
                            // name are kept.
                            val roomJson = extras.getString("room")
                            if (!TextUtils.isEmpty(roomJson)) {
                                val room = JsonUtils.fromJson(roomJson, PushRoom::class.java)
                                LogUtil.info("PushUtils", "createPushSimpleData()---   room = $room")
                                if (room != null && !TextUtils.isEmpty(room.roomId)) {
                                    simpleData.roomId = room.roomId
                                    simpleData.entry = room.entry
                                    // invite is copied only when invited equals 1. Any other value
                                    // leaves the PushSimpleData default in place.
                                    if (room.invited == 1) {
                                        simpleData.invite = room.invited
                                    }
                                    if (room.seatType != 0 && room.seatType != 0) {
                                        simpleData.seatType = room.seatType
                                    } else {
                                        // A seatType of 0 falls back to 2, so 0 becomes 2 while 3
                                        // stays 3.
                                        simpleData.seatType = 2
                                    }
                                }
                            }
                        }
                        2 -> {
                            // The user id arrives inside a JSON "user" object. The group id is
                            // read the same way from a "group" object.
                            val userJson = extras.getString("user")
                            if (!TextUtils.isEmpty(userJson)) {
                                val user = JsonUtils.fromJson(userJson, PushUser::class.java)
                                LogUtil.info("PushUtils", "createPushSimpleData()---   user = $user")
                                if (user != null && !TextUtils.isEmpty(user.uid)) {
                                    simpleData.uid = user.uid
                                }
                            }
                        }
                        6 -> {
                            val groupJson = extras.getString("group")
                            if (!TextUtils.isEmpty(groupJson)) {
                                val group = JsonUtils.fromJson(groupJson, PushGroup::class.java)
                                LogUtil.info("PushUtils", "createPushSimpleData()---   group = $group")
                                if (group != null && !TextUtils.isEmpty(group.groupId)) {
                                    simpleData.groupId = group.groupId
                                }
                            }
                        }
                        8, 9, 10, 11 -> {
                            // Types 8 to 11 read the id from a plain "user_id" string rather than
                            // from JSON. An empty or missing value leaves uid unset.
                            val userId = extras.getString("user_id")
                            if (!TextUtils.isEmpty(userId)) {
                                simpleData.uid = userId
                            }
                            LogUtil.info("PushUtils", "createPushSimpleData()---   userId = $userId")
                        }
                        else -> {
                        }
                    }
                    // Any type other than -1 still yields a PushSimpleData. An unlisted type
                    // carries only type, time and name.
                    pushSimpleData = simpleData
                }
            }
        }
        // pushData is null when the intent has no extras or the type resolves to -1.
        pushData = pushSimpleData
        // The contacts upload starts only when an API token exists and READ_CONTACTS is granted.
        // runCatching swallows any exception from the permission check or from starting the
        // upload.
        if (LoginUtil.hasApiToken()){
            runCatching {
                if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_CONTACTS)) {
                    ContactsManager.upContactsInThread()
                }
            }
        }
        // deepLinkUri and pushData are assigned before this launch. The block runs in
        // lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch(block = BaseSplashActivityToTheRightViewClosure(this))
    }
}
