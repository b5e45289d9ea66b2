/*
 * On each heartbeat it receives, records the current time as the interaction time of every speaker
 * in the current room other than the logged-in user, through
 * InviteManager.insertOrUpdateUserInteraction.
 */
package com.maverick.common.utils.manager.invite

import android.text.TextUtils
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil
import io.reactivex.functions.Consumer

/**
 * 刷新房间用户交互信息
 * */
object RoomInteractionConsumer : Consumer<HeartBeatEvent> {

    private const val TAG = "InviteManager"

    override fun accept(event: HeartBeatEvent?) {
        LogUtil.d(TAG, "refreshRoomInteraction()---  come in")
        if (LoginUtil.hasApiToken()) {
            var count = 0
            val speakerList = RoomModule.getService().getCurrentRoomSpeakers()
            if (speakerList.count()>0){
                speakerList.toList().forEach {
                    // The token is rechecked per speaker. Speakers with an empty uid and the user
                    // themself are skipped, so count only covers the speakers actually stamped.
                    if (LoginUtil.hasApiToken() && !TextUtils.isEmpty(it.uid) && !LoginUtil.isCurrentUser(it.uid)) {
                        count++
                        InviteManager.insertOrUpdateUserInteraction(it.uid, System.currentTimeMillis())
                    }
                }
            }
            LogUtil.d(TAG,"refreshRoomInteraction()---  count = $count")
        }
    }
}
