/*
 * Handles a new-follower MQTT response. The follower's uid and relationship are saved through the
 * Room database's simple DAO, the user manager and the user info handler are updated, and two
 * RxBus events report the follow: one with the stored follow count and one with the new
 * relationship.
 */
package com.maverick.base.message.response.processor

import android.util.Log
import app.chat.NewFollowBean
import event.FollowRelationEvent
import app.event.UserUpdateHandler
import app.mapper.ProtoMapper
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.message.event.NewFollowEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext

open class NewFollowProcessor(response: LobbyProto.MQTTResponse) : ResponseProcessor(response) {
    override suspend fun process2(topic : String) {
        Log.i("TAG", "process: 收到新关注消息 userName = ${response.user.nickname} userId = ${response.user.uid}  ${Thread.currentThread().name} ")
        // Stops before any database or event work if the response has no user.
        val user = response.user ?: return
        val newFollowDao = AppRoomDatabase.getInstance(AppContext.context).simpleDao()
        newFollowDao.insert(NewFollowBean(user.uid, user.relationship.toInt()))
        AppUserManager.updateUserForFollow(ProtoMapper.toUserWithFlag(user))
        // The count posted in NewFollowEvent is the number of rows queryAll returns, read after
        // the insert above.
        val topNewFollows = newFollowDao.queryAll()
        RxBus.getInstance().post(NewFollowEvent(1, true,topNewFollows.size))
        RxBus.getInstance().post(FollowRelationEvent(user.uid,user.relationship))
        UserUpdateHandler.updateUserInfo(user)
    }
}
