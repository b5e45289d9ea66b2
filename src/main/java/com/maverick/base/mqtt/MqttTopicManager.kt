/*
 * Tracks the MQTT topics this client follows in three sets, one per topic type, and keeps them in
 * step with app events. RxBus listeners registered in init run on the main thread: on reconnect
 * they resubscribe the tracked topics, on reset or logout they clear sets, and on follow or seat
 * changes they subscribe or unsubscribe user topics. The subscribe and unsubscribe methods build
 * topic strings, compare them with the tracked sets, and send only the difference to AppMqttClient
 * along with callback objects. This object never adds to the user or room sets itself; it only
 * clears them or removes entries. Publishing always targets the current user's own activity topic.
 */
package com.maverick.base.mqtt

import android.util.ArrayMap
import com.maverick.base.event.FollowState
import com.maverick.base.event.RemoveRoomEvent
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AccountManager
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import app.event.LogoutEvent
import app.event.MyRoomInfoChangeEvent
import app.event.RoomSeatEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import app.chat.parseClientInfo
import app.chat.toUserPbBuilder
import app.chat.format.IdGenerator

/**
 * Handles subscribing to MQTT topics.
 *
 */
object MqttTopicManager {

    /**
     * Each value keys its own set in topicsByType; publishMessage accepts only UserActivity.
     */
    enum class MqttTopicType{
        UserActivity,
        RoomActivity,
        ProfileActivity
    }

    /**
     * Filled with one empty set per enum value at creation, so the non-null assertions in the
     * getters below cannot fail; entries are never replaced, only the sets inside them change.
     */
    private val topicsByType = ArrayMap<MqttTopicType, HashSet<String>>().apply {
        put(MqttTopicType.UserActivity, HashSet<String>())
        put(MqttTopicType.RoomActivity, HashSet<String>())
        put(MqttTopicType.ProfileActivity, HashSet<String>())
    }

    /**
     * These return the live map and sets rather than copies, so any caller that mutates them
     * changes the state used to skip duplicate subscriptions.
     */
    val subscribedTopics: Map<MqttTopicType, HashSet<String>> get() = topicsByType
    val userActivityTopics: HashSet<String> get() = topicsByType[MqttTopicType.UserActivity]!!
    val roomActivityTopics: HashSet<String> get() = topicsByType[MqttTopicType.RoomActivity]!!
    val profileActivityTopics: HashSet<String> get() = topicsByType[MqttTopicType.ProfileActivity]!!

    /**
     * Runs once, on first access to the object, so none of these listeners exist until something
     * touches MqttTopicManager; each handler observes on the main thread, which keeps its set
     * changes on that one thread.
     */
    init {
        RxBus.getInstance().toObservable(MqttClientConnectedEvent::class.java)
                .filter { !LocalStore.getInstance().isLogoutProcess }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Stamped on every connect event that arrives outside a logout.
                    LocalStore.getInstance().imDisconnectTimestamp = System.currentTimeMillis()
                    // resubscribe user activity topic
                    userActivityTopics.let {
                        // The whole tracked user set is sent again because a new connection may
                        // not keep earlier subscriptions; an empty set makes no call, and the
                        // profile set is not resubscribed here.
                        if (it.isNotEmpty()) {
                            AppMqttClient.subscribe(it.toList(), {
                                LogUtil.debugWithTag("MqttTopicSubscriber", "resubscribe user activity topic success")
                            }, { error ->
                                LogUtil.errorWithTag("MqttTopicSubscriber", "failed to resubscribe user activity topic", error)
                            })
                        }
                    }
                    // resubscribe room activity topic
                    roomActivityTopics.let {
                        if (it.isNotEmpty()) {
                            AppMqttClient.subscribe(it.toList(), {
                                LogUtil.debugWithTag("MqttTopicSubscriber", "resubscribe room activity topic success")
                            }, { error ->
                                LogUtil.errorWithTag("MqttTopicSubscriber", "failed to resubscribe room activity topic", error)
                            })
                        }
                    }
                }

        RxBus.getInstance()
                .toObservable(MqttSessionResetEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // After a session reset both sets are emptied, so later subscribe calls treat
                    // every topic as new; the profile set is kept.
                    userActivityTopics.clear()
                    roomActivityTopics.clear()
                }

        RxBus.getInstance()
                .toObservable(FollowState::class.java)
                .filter { AccountManager.isLoggedIn() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // When the followed user's topic is among those AppMqttClient reports as
                    // published, the event is ignored entirely.
                    val publishedTopics = AppMqttClient.publishedTopics()
                    if (publishedTopics.contains(buildUserActivityTopic(it.userId))) {
                        return@subscribe
                    }

                    // Following the user (relationship 2, or 3 for friends) subscribes to the
                    // user's activity topic; any other relationship unsubscribes from it.
                    if (it.relationship == 2 || it.relationship == 3) {
                        subscribeTopicsOfUserActivity(listOf(it.userId))
                    } else {
                        unsubscribeTopicsOfUserActivity(listOf(it.userId))
                    }
                }

        RxBus.getInstance()
                .toObservable(HeartBeatEvent::class.java)
                .filter { AccountManager.isLoggedIn() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Each heartbeat while logged in publishes an MQTT_TIME_OUT response carrying
                    // the current user's UserPB to that user's own activity topic.
                    val userPb = RequestBuilderHelper.fillUserBuilder(LobbyProto.UserPB.newBuilder(), AccountManager.get()).build()
                    MqttTopicManager.publishMessage(MqttTopicType.UserActivity, RequestBuilderHelper.fillMqttResponseBuilder(
                            timeOut = LobbyProto.TimeOutPB.newBuilder().setUser(userPb),
                            type = LobbyProto.MQTTType.MQTT_TIME_OUT
                    ).build())
                }

        RxBus.getInstance()
                .toObservable(LogoutEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Logout clears only the user set; room and profile topics stay tracked.
                    userActivityTopics.clear()
                }

        RxBus.getInstance()
                .toObservable(RemoveRoomEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Drops the room topic from the tracked set without calling
                    // AppMqttClient.unsubscribe.
                    roomActivityTopics.remove(buildRoomActivityTopic(it.roomId))
                }

        RxBus.getInstance()
                .toObservable(RoomSeatEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // A seat change may change who is in the room: stale topics are dropped first,
                    // then everyone now in the current room is subscribed.
                    unsubscribeExpiredTopic()
                    // Example: members with uids 1 and 2 lead to user_activity/1 and
                    // user_activity/2 being subscribed unless they are already tracked.
                    val activeMemberUserIds = RoomModule.service.getCurrentRoomMembers()
                            .map { member -> member.uid }
                            .toList()
                    subscribeTopicsOfUserActivity(activeMemberUserIds)
                }
    }

    /**
     * Unsubscribes user topics for anyone no longer in the current room. The current user's own
     * topic is never removed here.
     */
    private fun unsubscribeExpiredTopic() {
        val activeMemberUserIds = RoomModule.service.getCurrentRoomMembers()
                .map { member -> member.uid }
                .toList()

        // The id is the text after the last slash, so "user_activity/42" gives "42".
        val subscribedUserIds = userActivityTopics.map { it.substringAfterLast("/") }
        // Example: tracked ids 1, 2 and the current user's id with room members [1] give expired
        // [2].
        val expiredUserIds = subscribedUserIds.filter { !activeMemberUserIds.contains(it) && AccountManager.getUserId() != it}
        unsubscribeTopicsOfUserActivity(expiredUserIds)
    }

    fun publishMessage(type: MqttTopicType, response: LobbyProto.MQTTResponse?, qos: Int = 0,
                       success: ((topic: String, response: LobbyProto.MQTTResponse?) -> Unit)? = null) {
        // runCatching swallows every exception here, including the one thrown for a
        // non-UserActivity type and any publish failure, so callers get no error; success runs
        // only when publish returns without throwing.
        runCatching {
            when (type) {
                MqttTopicType.UserActivity -> {
                    // The topic is always the current user's own, whatever the response contains;
                    // a null response publishes a null payload.
                    val topic = buildUserActivityTopic(AccountManager.getUserId())
                    AppMqttClient.publish(topic, response?.toByteArray(), qos)
                    success?.invoke(topic, response)
                }
                else ->
                    throw IllegalArgumentException("unknown topic type")
            }
        }
    }

    /**
     * Example: "42" becomes "user_activity/42"; unsubscribeExpiredTopic depends on the id
     * following the last slash.
     */
    fun buildUserActivityTopic(userId: String) = "user_activity/$userId"

    fun publishFollowingOnlineMessage() {
        // The response carries no room, only client id, client info, user, a generated message id
        // and the current time.
        val response =
                LobbyProto.MQTTResponse.newBuilder().setType(LobbyProto.MQTTType.MQTT_FOLLOWING_ONLINE)
                        .setClientId(AccountManager.getClientId())
                        .setClientInfo(AccountManager.get().parseClientInfo())
                        .setUser(AccountManager.get().toUserPbBuilder().build())
                        .setMessageId(IdGenerator.generateId())
                        .setTimestamp(System.currentTimeMillis())
                        .build()

        MqttTopicManager.publishMessage(MqttTopicType.UserActivity, response, success = { topic, _ ->
                // myself room info change, send MyRoomInfoChangeEvent
                if (response.room.roomId.isNotBlank() && RoomModule.service.isInMyRoom()) {
                    RxBus.getInstance()
                            .post(MyRoomInfoChangeEvent(topic, response))
                }
            })
    }

    fun publishFollowingGamingMessage(room: LobbyProto.RoomPB, mediaItem: LobbyProto.MediaItemPB?, isRoomChanged: Boolean) {
        // Any failure while building, such as the blank room id check or the group lookup, is
        // swallowed and nothing is published.
        runCatching {
            if (room.roomId.isNullOrBlank()) throw IllegalArgumentException("invalid room data")

            val response =
                    LobbyProto.MQTTResponse.newBuilder().setType(LobbyProto.MQTTType.MQTT_FOLLOWING_GAMING)
                            .setClientId(AccountManager.getClientId())
                            .setClientInfo(AccountManager.get().parseClientInfo())
                            .setUser(AccountManager.get().toUserPbBuilder().build())
                            .setMessageId(IdGenerator.generateId())
                            .setTimestamp(System.currentTimeMillis())
                            .setRoom(LobbyProto.RoomPB.newBuilder(room)
                                    .setSeatingOccupied(RoomModule.service.getRoomMembersCount())
                                    .setJoinLock(false)
                                    .setRoomLock(RoomModule.service.getRoomLockType())
                                    .apply {
                                        // The given room is copied, then seat count, join lock and
                                        // room lock are overwritten from RoomModule before
                                        // optional fields are added.
                                        if (mediaItem != null) {
                                            setMediaItem(mediaItem)
                                        }
                                        // groupId is read from the builder, i.e. the value copied
                                        // from room; when it is blank no group is attached.
                                        if (groupId.isNotBlank()) {
                                            val group = GroupModule.service.getGroupById(groupId)
                                            setGroup(LobbyProto.GroupPB.newBuilder().setGroupId(groupId)
                                                    .setName(group.name)
                                                    .setProfilePic(group.profilePic)
                                                    .build())
                                        }
                                        // Called last, after every field above is set, with both
                                        // this builder and the original room.
                                        RoomBuilderHelperV2.fillRoomBuilderV2(this, room, isRoomChanged)
                                    }.build())
                            .build()


            MqttTopicManager.publishMessage(MqttTopicType.UserActivity, response, success = { topic, _ ->
                // myself room info change, send MyRoomInfoChangeEvent
                if (response.room.roomId.isNotBlank() && RoomModule.service.isInMyRoom()) {
                    RxBus.getInstance()
                            .post(MyRoomInfoChangeEvent(topic, response))
                }
            })
        }
    }

    private fun buildRoomActivityTopic(roomId: String) = "room_activity/$roomId"

    fun subscribePlayingFriends(data: List<LobbyProto.FriendsPlayingUnitPB>) {
        var memberList = mutableListOf<LobbyProto.UserPB>()
        LogUtil.info("MqttTopicSubscriber","===> subscribePlayingFriends ")
        for (mem in data) {
            // A unit without a room contributes its single user; a unit with a room contributes
            // the user of every seat.
            memberList.addAll(if (mem.room.roomId.isNullOrBlank()) {
                listOf(mem.user)
            } else {
                mem.room.seatsList.map { it.user }
            })
        }
        // Only online users (offlineTimestamp zero or less) with relationship 2 or 3 are kept.
        // Example: unit A without a room holding u1 (relationship 2, online) and unit B in room r1
        // with u2 (relationship 3) and u3 (relationship 0) give users [u1, u2] and rooms [r1].
        val userIdsPlaying = memberList.asSequence()
                .filter { it.offlineTimestamp <= 0 }
                .filter {
                    val relationship = it.relationship.toInt()
                    relationship == 3 || relationship == 2
                }
                .map { it.uid }
                .toList()
        val roomIds = data.asSequence()
                .filter { it.room.roomId.isNotBlank() }
                .map { it.room.roomId }
                .toList()
        subscribeTopicsOfUserActivity(userIdsPlaying)
        subscribeTopicsOfRoomActivity(roomIds)
    }

    fun subscribeTopicsOfRoomActivity(roomIds: List<String>) {
        // Blank ids are dropped and toSet removes duplicates before the tracked set is compared.
        val topics = roomIds
                .filter { !it.isNullOrBlank() }
                .map { buildRoomActivityTopic(it) }
                .toSet()
        // subtract subscribed topics
        val newTopics = (topics subtract roomActivityTopics.intersect(topics)).toList()

        // Skips the client call when nothing new remains; the callbacks below still receive the
        // full topic set, not only the new topics.
        if (newTopics.isEmpty()) return

        AppMqttClient.subscribe(newTopics,
                MqttTopicManagerSubscribeTopicsOfRoomActivityClosure(topics),
                MqttTopicManagerSubscribeTopicsOfRoomActivityClosure2(topics))
    }

    fun subscribeTopicsOfUserActivity(userIds: List<String>) {
        val topics = userIds
                .filter { !it.isNullOrBlank() }
                .map { buildUserActivityTopic(it) }
                .toSet()
        // subtract subscribed topics
        val newTopics = (topics subtract userActivityTopics.intersect(topics)).toList()

        if (newTopics.isEmpty()) return

        AppMqttClient.subscribe(newTopics,
                MqttTopicManagerSubscribeTopicsOfUserActivityClosure(topics),
                MqttTopicManagerSubscribeTopicsOfUserActivityClosure2(topics))
    }

    fun unsubscribeTopicsOfRoomActivity(roomIds: List<String>) {
        val topics = roomIds
                .filter { !it.isNullOrBlank() }
                .map { buildRoomActivityTopic(it) }
                .toSet()
        // subtract unsubscribed topics
        val newTopics = topics.intersect(roomActivityTopics).toList()

        if (newTopics.isEmpty()) return

        AppMqttClient.unsubscribe(newTopics,
                MqttTopicManagerUnsubscribeTopicsOfRoomActivityClosure(topics),
                MqttTopicManagerUnsubscribeTopicsOfRoomActivityClosure2(topics))
    }

    fun unsubscribeTopicsOfUserActivity(userIds: List<String>) {
        val topics = userIds
                .filter { !it.isNullOrBlank() }
                .map { buildUserActivityTopic(it) }
                .toSet()
        // subtract unsubscribed topics
        val newTopics = topics.intersect(userActivityTopics).toList()

        // When none of the given users are tracked, no unsubscribe call is made.
        if (newTopics.isEmpty()) return

        AppMqttClient.unsubscribe(newTopics,
                MqttTopicManagerUnsubscribeTopicsOfUserActivityClosure(topics),
                MqttTopicManagerUnsubscribeTopicsOfUserActivityClosure2(topics))
    }
}
