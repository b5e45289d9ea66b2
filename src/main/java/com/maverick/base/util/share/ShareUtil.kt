/*
 * Resolves share-link scenes into a room, user or group by calling the share-link API, and maps
 * numeric scene types to scene-name strings. Each lookup launches a coroutine, awaits the API
 * response, then switches to Dispatchers.Main, so every callback runs on the main thread. For each
 * request that completes, the caller gets exactly one callback: a success callback when the
 * response identifies a target, otherwise onDismiss. No state is kept between calls.
 */
package com.maverick.base.util.share

import android.text.TextUtils
import com.maverick.base.http.ApiService
import com.maverick.base.kotlin_ext.rxJavaScope
import com.maverick.base.util.GroupCallback
import com.maverick.base.util.LogUtil
import com.maverick.base.util.RoomIdCallBack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.chat.toGroupDefault

object ShareUtil {
    var TAG = "ShareUtil"
    /**
     * Looks up what a room share scene points at. The first matching branch wins: a non-empty
     * message is used as the room id, else a user with a non-empty uid, else dismissal.
     */
    fun getRoomIdByScene(
        scene: String,
        getRoomIdCallBack: RoomIdCallBack
    ) {
        rxJavaScope().launch {
            LogUtil.info(
                "$TAG",
                "getRoomIdByScene()---   handleDeeplink come in scene = $scene"
            )
            // The API call runs inside the launched coroutine, before the switch to the main
            // dispatcher.
            val apiResponse = ApiService.defaultApi.getRoomShareLink(scene)
            // Reading the response and invoking callbacks both happen on the main dispatcher.
            withContext(Dispatchers.Main) {
                val result = apiResponse.body()
                if (result != null && apiResponse.isSuccessful) {
                    val roomId = result.message
                    val group = result.group
                    val user = result.user
                    val room = result.room
                    // A user whose userStatus equals 2 is routed to onDismiss instead of
                    // onUserFound.
                    val isDead = user != null && user.userStatus == 2
                    val hasUser = user != null && !TextUtils.isEmpty(user.uid)
                    // isGroup tells onRoomId whether the response also carried a group with a
                    // non-empty groupId.
                    val isGroup = group != null && !TextUtils.isEmpty(group.groupId)
                    val isCampusRoom = room.roomLock == 4
                    LogUtil.info(
                        "$TAG",
                        "getRoomIdByScene()---   handleDeeplink roomId = $roomId  && roomType = ${room.roomLock}" +
                            "  && isCampusRoom = $isCampusRoom"
                    )
                    when {
                        // The room id takes priority: if message is non-empty, onRoomId fires even
                        // when a user is also present, and roomLock is passed through unchanged.
                        TextUtils.isEmpty(roomId).not() -> {
                            getRoomIdCallBack.onRoomId(
                                roomId,
                                isGroup,
                                room.roomLock
                            )
                        }
                        // Example: with an empty message and a non-empty user uid, userStatus 2
                        // leads to onDismiss, while userStatus 1 leads to onUserFound(user).
                        hasUser -> {
                            if (!isDead) {
                                LogUtil.info(
                                    "$TAG",
                                    "getRoomIdByScene()---   handleDeeplink roomId isEmpty has user"
                                )
                                getRoomIdCallBack.onUserFound(user)
                            } else {
                                LogUtil.info(
                                    "$TAG",
                                    "getRoomIdByScene()---   handleDeeplink roomId isEmpty has user, but user is online"
                                )
                                getRoomIdCallBack.onDismiss()
                            }
                        }
                        else -> {
                            LogUtil.info(
                                "$TAG",
                                "getRoomIdByScene()---   handleDeeplink roomId isEmpty has not user"
                            )
                            getRoomIdCallBack.onDismiss()
                        }
                    }
                } else {
                    // A null body or an unsuccessful status leads to dismissal. The HTTP code is
                    // logged after the callback has fired.
                    getRoomIdCallBack.onDismiss()
                    LogUtil.info(
                        "$TAG",
                        "getRoomIdByScene()---   handleDeeplink getRoomIdCallBack.onFailure() code = ${apiResponse.code()}"
                    )
                }
            }
        }
    }

    /**
     * Resolves a group share scene. Only a group with a non-empty groupId counts as success; it is
     * converted with toGroupDefault and then passed to onGroupChanged.
     */
    fun getGroupInfoByScene(
        scene: String,
        getGroupInfoCallBack: GroupCallback
    ) {
        rxJavaScope().launch {
            LogUtil.info(
                "$TAG",
                "getGroupInfoByScene()---   handleDeeplink come in scene = $scene"
            )
            val apiResponse = ApiService.defaultApi.getGroupShareLink(scene)
            withContext(Dispatchers.Main) {
                val result = apiResponse.body()
                if (result != null && apiResponse.isSuccessful) {
                    val group = result.group
                    // A null group and a group with an empty groupId are both treated as no group.
                    if (group != null && !TextUtils.isEmpty(group.groupId)) {
                        LogUtil.info(
                            "$TAG",
                            "getGroupInfoByScene()---   handleDeeplink groupId = ${group.groupId}"
                        )
                        getGroupInfoCallBack.onGroupChanged(
                            toGroupDefault(
                                group,
                                null,
                                1
                            )
                        )
                    } else {
                        // A successful response without a usable group is dismissed, the same as a
                        // failed request.
                        getGroupInfoCallBack.onDismiss()
                        LogUtil.info(
                            "$TAG",
                            "getGroupInfoByScene()---   handleDeeplink getGroupInfoCallBack.onFailure() 111 "
                        )
                    }
                } else {
                    // A failed request or a null body also dismisses; the two log lines differ
                    // only by their trailing marker.
                    getGroupInfoCallBack.onDismiss()
                    LogUtil.info(
                        "$TAG",
                        "getGroupInfoByScene()---   handleDeeplink getGroupInfoCallBack.onFailure() 222"
                    )
                }
            }
        }
    }

    /**
     * Maps a numeric scene type to its scene-name string. For example, 3 gives "explore_rollcall",
     * while unlisted values such as 0, 2 or 4 fall back to "homepage".
     */
    fun sceneName(sceneType: Int): String {
        return when (sceneType) {
            1 -> {
                "homepage_freetotalk"
            }
            5 -> {
                "profile"
            }
            6 -> {
                "homepage_lotto"
            }
            3 -> {
                "explore_rollcall"
            }
            else -> {
                "homepage"
            }
        }
    }
}
