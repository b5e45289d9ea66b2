/*
 * The per-uid cooldowns live in InviteInAppUserManager, and expiry also clears the uid from
 * InviteUseCallManager.callStatusMap.
 */
package com.maverick.common.room.manager

import com.maverick.base.event.InviteCoolDownUpdatedEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Consumer

/**
 * 邀请冷却计时器：每次触发时将各用户的冷却时间减一，到期后移除并发送冷却更新事件。
 */
object InviteCooldownTicker : Consumer<HeartBeatEvent> {

    @Throws(Exception::class)
    override fun accept(event: HeartBeatEvent?) {
        // runCatching swallows any exception, so accept does not actually throw despite @Throws.
        runCatching {
            val uids = mutableListOf<String>()
            InviteInAppUserManager.uidToCooldownTime.keys().asSequence().forEach { uid ->
                val remaining = InviteInAppUserManager.uidToCooldownTime.getOrDefault(uid, 0) - 1
                InviteInAppUserManager.uidToCooldownTime[uid] = remaining
                if (remaining <= 0) {
                    uids.add(uid)
                }
            }
            // Expired uids are removed after the walk over the keys, not during it.
            uids.forEach { uid ->
                InviteInAppUserManager.uidToCooldownTime.remove(uid)
                InviteUseCallManager.callStatusMap.remove(uid)
                RxBus.getInstance().post(InviteCoolDownUpdatedEvent(uid))
            }
        }
    }
}
