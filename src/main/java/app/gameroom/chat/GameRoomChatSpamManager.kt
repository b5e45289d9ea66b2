/*
 * Limits how often a user who is not the room host can suggest music in room chat. addSentInfo
 * keeps a rolling list of the last ten sent entries. canSuggestMusic2 counts the entries for the
 * same group that were sent within the past three seconds. When that count reaches six, it starts
 * a fifteen-second cooldown, and every non-host request during the cooldown is refused with a
 * toast. reset clears the caches, the rolling list and the cooldown, and clearAll also empties the
 * list exposed as chatSentList.
 */
package app.gameroom.chat

import android.text.TextUtils
import com.maverick.base.entity.ChatSentInfo
import com.maverick.base.modules.RoomModule
import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.util.AppContext
import com.maverick.base.util.login.LoginUtil
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import toast.ToastUtils
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

object GameRoomChatSpamManager {

    /**
     * Track and playlist caches keyed by string, emptied together by reset.
     */
    var trackCache = ConcurrentHashMap<String, TrackEntity>()
    var playlistCache = ConcurrentHashMap<String, PlaylistEntity>()


    fun clearAll() {
        reset()
        sentMessages.clear()
    }

    fun reset() {
        trackCache.clear()
        playlistCache.clear()

        recentSentInfos.clear()

        lastSuggestTime = 0
    }

    private var sentMessages: MutableList<ChatSentInfo> = ArrayList()

    /** The room chat messages sent lately (the chat keeps at most 10), checked for repeats. */
    val chatSentList: MutableList<ChatSentInfo>
        get() = sentMessages

    // 触发限制的时间，之后冷却15秒
    private var lastSuggestTime: Long = 0

    // 3秒内只能发6首歌
    // 最近发送的消息，最多保留10条
    private var recentSentInfos: MutableList<ChatSentInfo> = ArrayList()
    /**
     * Only reads state and may start the cooldown. Counts grow only when callers record each send
     * through addSentInfo. The host check comes first, so the host is never throttled.
     */
    fun canSuggestMusic2(targetGroupId: String?): Boolean {
        // 如果是房主
        if (RoomModule.getService().getCurrentRoomHost() != null && RoomModule.getService()
                .getCurrentRoomHost()!!.uid == LoginUtil.getCurrentUid()
        ) {
            LogUtil.info(
                "GameRoomChatSpamManager",
                "canSuggestMusic()---   我是房主，我可以发， 不受限制"
            )
            return true
        }
        val currentTime = System.currentTimeMillis()
        //冷却15秒之内不能再发歌
        if (lastSuggestTime > 0 && currentTime - lastSuggestTime > 0) {
            if (currentTime - lastSuggestTime < 15 * 1000L) {
                LogUtil.info(
                    "GameRoomChatSpamManager",
                    "canSuggestMusic()---   冷却15秒时间还没过"
                )
                ToastUtils.show(
                    AppContext.getContext(),
                    AppContext.getContext().getString(R.string.chat_dont_spam)
                )
                return false
            }
        }
        var canSuggest = true
        if (recentSentInfos.size > 0) {
            var msgSentCount = 0
            for (sentInfo in recentSentInfos) {
                // When targetGroupId is null or empty, nothing is counted and the call returns
                // true.
                if (!TextUtils.isEmpty(targetGroupId) && targetGroupId == sentInfo.groupId) {
                    val timeInterval = currentTime - sentInfo.sentTime
                    LogUtil.info(
                        "GameRoomChatSpamManager",
                        "canSuggestMusic()---   timeInterval = $timeInterval"
                    )
                    // Counts only entries strictly older than now and at most 3000 ms old, so a
                    // timestamp equal to now is skipped.
                    if (timeInterval > 0 && timeInterval <= 3 * 1000L) {
                        msgSentCount++
                        LogUtil.info(
                            "GameRoomChatSpamManager",
                            "canSuggestMusic()---   msgSentCount = $msgSentCount"
                        )
                        // Six matches start the cooldown; e.g. sends for one group at
                        // t=1000,1500,...,3500 make a call at t=4000 fail and block until t=19000.
                        if (msgSentCount >= 6) {
                            lastSuggestTime = currentTime
                            ToastUtils.show(
                                AppContext.getContext(),
                                AppContext.getContext().getString(R.string.chat_dont_spam)
                            )
                            LogUtil.info(
                                "GameRoomChatSpamManager",
                                "canSuggestMusic()---   3s内suggest>6首歌"
                            )
                            canSuggest = false
                            break
                        }
                    }
                }
            }
        }
        LogUtil.info("GameRoomChatSpamManager", "canSuggestMusic()---   canSuggestMusic = $canSuggest")
        return canSuggest
    }


    // 记录已发送的消息，最多保留10条
    fun addSentInfo(newInfo: ChatSentInfo) {
        // Drops the oldest entry first, so the list never passes ten and the burst check sees at
        // most the last ten sends.
        if (recentSentInfos.size >= 10) {
            recentSentInfos.removeAt(0)
        }
        recentSentInfos.add(newInfo)
    }
}
