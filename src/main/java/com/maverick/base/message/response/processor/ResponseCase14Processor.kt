/*
 * Stores an incoming user activity in one of two Room tables and then recounts unread activities
 * in both. Types 2 and 17 go to the add-friend table and all others go to the normal one. Each
 * table is counted from its own last-look time in AppPrefs, and a UserActivityNewMsgEvent is
 * published only when at least one count is non-zero. Responses without a user activity are only
 * logged.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.event.UserActivityNewMsgEvent
import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import app.mapper.ProtoMapper

class ResponseCase14Processor(response: MQTTResponse) : ResponseProcessor(response) {
    override suspend fun process2(topic: String) {
        LogUtil.info(
            "UserActivityProcessor",
            "process: hasUserActivity = ${response.hasUserActivity()}"
        )
        val daoNormal = AppRoomDatabase.getInstance(AppContext.context).normalActivityDao()
        val daoAdd5 = AppRoomDatabase.getInstance(AppContext.context).addFriendActivityDao()
        if (response.hasUserActivity()) {
            if (response.userActivity.activityType == 2
                || response.userActivity.activityType == 17
            ) {
                daoAdd5.insertOrUpdate(ProtoMapper.toAddFriendActivity(response.userActivity))
            } else {
                daoNormal.insertOrUpdate(ProtoMapper.toNormalActivity(response.userActivity))
            }
            // Duplicates by activityId count once: three rows since the last look, two sharing an
            // id, give a count of 2.
            val unreadNormalList =
                daoNormal.querySince(AppPrefs.normalLastLookTime).distinctBy { it.activityId }
            val unreadAddFriendList =
                daoAdd5.querySince(AppPrefs.addFriendsLastLookTime)
                    .distinctBy { it.activityId }
            if (unreadNormalList.isNotEmpty() || unreadAddFriendList.isNotEmpty()) {
                // Argument order is add-friend count first, then normal count.
                RxBus.instance.subject.onNext(
                    UserActivityNewMsgEvent(
                        unreadAddFriendList.size,
                        unreadNormalList.size
                    )
                )
            }
        }
    }
}
