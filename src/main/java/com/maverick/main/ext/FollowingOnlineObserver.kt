/*
 * Turns a UserFollowingEvent into a FollowingOnlineEvent posted on RxBus. The event must pass four
 * checks in turn: typeValue must be 8, UserFollowingEvent.count must not be 7, more than 5 s must
 * have passed since AppMqttClient's last connect, and ClickTimeCache.isClickPrompt must allow the
 * uid. Any other event is dropped silently.
 */
package com.maverick.main.ext

import app.clicktrack.ClickTimeCache
import app.event.UserFollowingEvent
import io.reactivex.functions.Consumer
import com.maverick.base.event.FollowingOnlineEvent
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.thirdparty.RxBus
import com.maverick.main.activity.MainActivity

/**
 * 状态类型为8时，同一用户30分钟内最多发送一次 FollowingOnlineEvent
 * （MQTT 连接后5秒内不发送）
 */
class FollowingOnlineObserver(private val activity: MainActivity) : Consumer<UserFollowingEvent> {
    override fun accept(event: UserFollowingEvent) {
        if (event.typeValue == 8) {
            if (UserFollowingEvent.count != 7) {
                val isConnect = System.currentTimeMillis()
                // isConnect holds the current time. With a connect at t, an event at t + 3000 ms
                // is dropped and one at t + 6000 ms passes.
                if (isConnect - AppMqttClient.lastConnectTime > 1000 * 5) {
                    val uid2 = event.uid
                    val isClickPrompt: Boolean =
                        ClickTimeCache.isClickPrompt(uid2)
                    if (isClickPrompt) {
                        RxBus.getInstance().post(FollowingOnlineEvent(event.user))
                    }
                }
            }
        }
    }
}
