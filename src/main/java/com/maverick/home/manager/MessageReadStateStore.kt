/*
 * Keeps profile chat read states per user in memory, restores them from a JSON string in AppPrefs
 * on first access and writes the whole map back through saveReadStates. Initialization also
 * subscribes UserProfileReadHandler to UserProfileReadEvent and UnreadProfileChatConsumer to
 * MqttReadChatEvent on the main thread, each behind a filter that passes only while a login API
 * token exists.
 */
package com.maverick.home.manager

import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.maverick.base.event.MqttReadChatEvent
import com.maverick.base.event.UserProfileReadEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppPrefs
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONObject

/**
 * With nothing stored, the "{}" default gives an empty map. The cast assumes Gson returns a
 * LinkedTreeMap for this map type.
 */
object MessageReadStateStore {
    // Read states restored from preferences, keyed by user id
    val readStates: LinkedTreeMap<String, MessageReadState> =
        Gson().fromJson<Map<String, MessageReadState>?>(
            AppPrefs.getString(
                "key_friend_last_profile_chat_message_read_states",
                JSONObject().toString()
            ), MessageReadStateTypeToken().type
        ) as LinkedTreeMap<String, MessageReadState>

    data class MessageReadState(
        val userId: String,
        val messageId: String,
        var read: Boolean,
        var fromMqtt: Boolean = false
    )

    /**
     * Property initializers and init blocks run in declaration order, so readStates is already
     * loaded before these subscriptions can deliver events.
     */
    init {
        RxBus.getInstance().toObservable(UserProfileReadEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(UserProfileReadFilter)
            .subscribe(UserProfileReadHandler)

        RxBus.getInstance().toObservable(MqttReadChatEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(MqttReadChatFilter)
            .subscribe(UnreadProfileChatConsumer)
    }

    /**
     * Serializes the entire map on every call, under the same key that readStates is loaded from.
     */
    fun saveReadStates() {
        val json = Gson().toJson(readStates, LinkedTreeMap::class.java)
        AppPrefs.putString("key_friend_last_profile_chat_message_read_states", json)
    }
}
