/*
 * Relays a group update MQTT response as a GroupUpdateEvent carrying the proto group on RxBus;
 * unlike the managers variant, it does not call the group service.
 */
package com.maverick.base.message.response.processor

import event.GroupUpdateEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil

class GroupUpdateProcessor(response: LobbyProto.MQTTResponse) : ResponseProcessor(response) {
    override suspend fun process2(topic : String) {
        LogUtil.debugWithTag("MqttProcessor", "收到 GroupUpdate ：${response}")
        RxBus.getInstance().post(GroupUpdateEvent(response.group))
    }

}
