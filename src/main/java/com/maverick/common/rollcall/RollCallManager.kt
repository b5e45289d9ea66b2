/*
 * Keeps the roll call items known in memory and the id of the one posted by the signed-in user.
 * The bus subscribers registered in init write both on the main thread, and callers read them to
 * look up an item or check that the current one has not expired.
 */
package com.maverick.common.rollcall

import com.maverick.base.event.DeleteRollCallOnlineEvent
import com.maverick.base.event.UpdateRollCallOnlineEvent
import com.maverick.base.thirdparty.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import app.chat.RollCallItem
import java.util.concurrent.ConcurrentHashMap

/*聚合管理当前的idcall数据*/
object RollCallManager {
    val rollCallMap = ConcurrentHashMap<String, RollCallItem>()
    var currentRollCallId = ""

    /**
     * Kotlin runs this block on the object's first access, so the bus subscriptions start only
     * once something touches RollCallManager.
     */
    init {
        RxBus.getInstance().toObservable(UpdateRollCallOnlineEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UpdateRollCallSubscriber)

        RxBus.getInstance().toObservable(DeleteRollCallOnlineEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DeleteRollCallSubscriber)
    }

    fun getRollCall(rollCallId: String): RollCallItem? {
        return rollCallMap[rollCallId]
    }

    fun isCurrentRollCallValid(): Boolean {
        return if (currentRollCallId.isBlank()) {
            false
        } else {
            // expireAt is scaled by 1000 to milliseconds, so 100 becomes 100000. A missing raw or
            // expireAt counts as 0, which reads as expired.
            if (rollCallMap[currentRollCallId] != null) {
                ((rollCallMap[currentRollCallId]?.raw?.expireAt
                    ?: 0) * 1000) > System.currentTimeMillis()
            } else {
                false
            }
        }
    }
}
