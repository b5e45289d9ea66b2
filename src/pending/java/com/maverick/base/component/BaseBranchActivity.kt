/*
 * Base activity that starts a Branch session on each start and re-initializes it on a new intent,
 * using one callback object for both. handleBranchDeepLink2 reads a deep-link JSON payload and
 * uses its "type" to open a profile, join a group and open its chat, join a room, or join a group
 * and then open a room. Navigation is posted to the main thread with a 500 ms delay. Subclasses
 * override needFinishAfterDeepTo2 to close the activity when a link is missing fields, is
 * rejected, or has been handed off.
 */
package com.maverick.base.component

import android.content.Intent
import android.text.TextUtils
import app.chat.format.ChatUtil
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.repository.GroupRepository
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.kotlin_ext.ioScope
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.CommonModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.login.LoginUtil
import com.maverick.login.activity.LoginActivity
import deeplink.BranchInitCallback
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.Logger
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.chat.ChatType
import io.branch.referral.Branch
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import profile.OpenProfileRunnable
import router.OpenRoomRunnable

open class BaseBranchActivity : BaseActivity() {
    companion object {
        const val ZERO = 0
    }

    @JvmField
    var branchParams: JSONObject? = null

    /**
     * The default of false keeps the activity open after every deep-link outcome.
     */
    open fun needFinishAfterDeepTo2(): Boolean {
        return false
    }

    /**
     * Nothing happens without a "type" key, inside a LoginActivity, or without an API token. The
     * type is compared with string literals, so a type stored as a JSON number matches no branch
     * and falls to the final else.
     */
    open fun handleBranchDeepLink2(extra: JSONObject) {
        if (extra.has("type")) {
            val deepLinkType = extra["type"]
            val enableDeepLink2 = (this as Any) !is LoginActivity
            Logger.logi("handleBranchDeepLink()---      && enableBranchDeepLinkTo() = $enableDeepLink2 " +
                    "&& needFinishAfterDeepTo() = ${needFinishAfterDeepTo2()} " +
                    "&& type =  $deepLinkType")
            if (enableDeepLink2) {
                if (LoginUtil.hasApiToken()) {
                    // Types "1" and "2" lead to the same profile flow.
                    if (deepLinkType == "1") {
                        deepLinkToProfile(extra)
                    } else if (deepLinkType == "2") {
                        deepLinkToProfile(extra)
                    } else if (deepLinkType == "4") {
                        // Group link: group_id, uid and t must all be present and non-empty before
                        // the join is attempted; otherwise the activity only finishes if the
                        // subclass asks for it.
                        if (extra.has("group_id") && extra.has("uid") && extra.has("t")) {
                            val repo = GroupRepository(
                                AppRoomDatabase.getInstance(AppContextHolder.get()).groupDao()
                            )
                            val groupIdDeepLink = extra["group_id"].toString()
                            val uid = extra["uid"].toString()
                            val t = extra["t"].toString()

                            Logger.logi("readyHandleDeepLinkToGroup---  Branch groupId =  $groupIdDeepLink")

                            if (TextUtils.isEmpty(groupIdDeepLink) || TextUtils.isEmpty(uid) ||
                                TextUtils.isEmpty(t)
                            ) {
                                if (needFinishAfterDeepTo2()) {
                                    finish()
                                }
                            } else {
                                // The join request runs off the main thread, and its boolean
                                // result decides whether the group chat is opened.
                                ioScope().launch {
                                    val isSuccess = repo.joinGroupLink(uid, groupIdDeepLink, t)
                                    if (isSuccess) {
                                        // Built as a Runnable so the chat launch and finish run on
                                        // the main thread through the handler below.
                                        val roomsRunnable = Runnable {
                                            ChatModule.getService().launchChatRoom(
                                                ChatEntity(ChatUtil.buildChatIdByType(ChatType.GROUP_CHAT, groupIdDeepLink))
                                            )
                                            if (needFinishAfterDeepTo2()) {
                                                finish()
                                            }
                                        }
                                        MainThreadHandler.handler().postDelayed(roomsRunnable, 500)
                                    } else {
                                        if (needFinishAfterDeepTo2()) {
                                            finish()
                                        }
                                    }
                                }
                            }
                        } else {
                            if (needFinishAfterDeepTo2()) {
                                finish()
                            }
                        }
                    } else if (deepLinkType == "3") {
                        // Room invite: the inviter is followed when uid is non-empty, even if
                        // room_id turns out to be empty.
                        if (extra.has("room_id") && extra.has("uid")) {
                            val uid = extra["uid"].toString()
                            if (!TextUtils.isEmpty(uid)) {
                                CommonModule.getService().followAction(uid, "InviteDeepLink")
                            }
                            val roomId = extra["room_id"].toString()
                            if (TextUtils.isEmpty(roomId)) {
                                if (needFinishAfterDeepTo2()) {
                                    finish()
                                }
                            } else {
                                // Passes invite = 1 and fixed source labels to the JoinRoomEvent
                                // posted by deepLinkToRoom2.
                                deepLinkToRoom2("DeepLink", "N/A", roomId, 1)
                            }
                        } else {
                            if (needFinishAfterDeepTo2()) {
                                finish()
                            }
                        }
                    } else if (deepLinkType == "5") {
                        // 群聊邀请链接
                        if (extra.has("room_id") && extra.has("group_id") &&
                            extra.has("uid") && extra.has("t")) {
                            // Group-plus-room invite: only room_id and group_id are checked for
                            // emptiness; uid and t are passed to joinGroupLink as they are.
                            val repo = GroupRepository(
                                AppRoomDatabase.getInstance(AppContextHolder.get()).groupDao()
                            )
                            // 发起邀请链接的用户
                            val uid = extra["uid"].toString()
                            // 房间
                            val roomId = extra["room_id"].toString()
                            // 群聊 id
                            val groupIdD = extra["group_id"].toString()
                            // 群聊 token
                            val t = extra["t"].toString()

                            if (!TextUtils.isEmpty(uid)) {
                                CommonModule.getService().followAction(uid, "InviteDeepLink")
                            }

                            if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(groupIdD)) {
                                if (needFinishAfterDeepTo2()) {
                                    finish()
                                }
                            } else {
                                ioScope().launch {
                                    val isSuccess = repo.joinGroupLink(uid, groupIdD, t)
                                    if (isSuccess) {
                                        // On success this path hands the activity to
                                        // OpenRoomRunnable and does not call finish here itself.
                                        val roomsRunnable = OpenRoomRunnable(this@BaseBranchActivity, roomId, 0)
                                        MainThreadHandler.handler().postDelayed(roomsRunnable, 500)
                                    } else {
                                        if (needFinishAfterDeepTo2()) {
                                            finish()
                                        }
                                    }
                                }
                            }
                        } else {
                            if (needFinishAfterDeepTo2()) {
                                finish()
                            }
                        }
                    } else {
                        // Any other type value is not handled beyond the optional finish.
                        if (needFinishAfterDeepTo2()) {
                            finish()
                        }
                    }
                } else {
                }
            } else {
            }
        } else {
            Logger.logi("handleBranchDeepLink()---  NO TYPE")
        }
    }

    /**
     * Created once per activity instance and reused by both onStart and onNewIntent.
     */
    @JvmField
    val branchInitListener = BranchInitCallback(this)

    public override fun onStart() {
        super.onStart()
        // A session builder is made on every onStart, fed with the launching intent's data URI.
        val branch: Branch.InitSessionBuilder = Branch.sessionBuilder(this)
        branch.withCallback(branchInitListener)
        branch.withData(intent?.data)
        branch.init()
    }

    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val branch: Branch.InitSessionBuilder = Branch.sessionBuilder(this)
        // reInit is used for an activity that is already running and receives a new intent.
        branch.withCallback(branchInitListener).reInit()
    }

    @Throws(JSONException::class)
    fun deepLinkToProfile(nd: JSONObject) {
        // The uid key is checked first, so a missing uid leads to a log line and the optional
        // finish, not an exception.
        if (nd.has("uid")) {
            val uid = nd["uid"].toString()

            Logger.logi("readyToDeepLinkToProfile---   Branch uid =  $uid")

            if (TextUtils.isEmpty(uid)) {
                if (needFinishAfterDeepTo2()) {
                    finish()
                }
            } else {
                // The profile owner is followed before the profile screen is posted; this path
                // does not finish the activity.
                CommonModule.getService().followAction(uid, "InviteDeepLink")
                val profileRunnable = OpenProfileRunnable(uid, this)
                MainThreadHandler.handler().postDelayed(profileRunnable, 500)
            }
        } else {
            Logger.logi("handleBranchDeepLink()---  Jump To User Profile:  NO UID")
            if (needFinishAfterDeepTo2()) {
                finish()
            }
        }
    }

    /**
     * Posts a JoinRoomEvent for listeners to act on, then finishes at once if asked, without
     * waiting for the room to open.
     */
    fun deepLinkToRoom2(refer: String, activityType: String, roomId: String, invite: Int) {
        Logger.logi("deepLinkToRoom()---   sourceType = $refer && activityType = $activityType && " +
                "roomId = $roomId && invite = $invite")
        RxBus.getInstance().post(JoinRoomEvent(refer, activityType, roomId, invite))
        if (needFinishAfterDeepTo2()) {
            finish()
        }
    }
}
