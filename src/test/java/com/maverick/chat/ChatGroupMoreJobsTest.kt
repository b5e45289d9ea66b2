package com.maverick.chat

import android.content.Intent
import app.chat.format.ChatUtil
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.event.GroupMessageCacheUpdated
import com.maverick.base.modules.ChatModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.login.LoginUtil
import com.maverick.chatd.manager.PlayerModeManager
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestBackend.call
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Response
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors

/**
 * The chat module's headset receiver and the group message cache filled when the chat threads are fetched at sign-in.
 * By name: the chat provider registers its headset receiver once per process, on the application it first runs in,
 * so the headset test runs first in this JVM.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class ChatGroupMoreJobsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @Before
    fun routerOnThisApplication() = TestBackend.routerOnThisApplication()

    @Test
    fun earphonePlugSwitchesVoicePlaybackToTheHeadset() {
        TestBackend.signUpAndSignIn("Ann")
        // the chat provider, as the app first looks it up: ARouter starts it, which registers the headset receiver
        ChatModule.service
        assertEquals(PlayerModeManager.PlayMode.Speaker, PlayerModeManager.playMode)
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1))
        TestBackend.idle(0)
        assertEquals(PlayerModeManager.PlayMode.Headset, PlayerModeManager.playMode)
    }

    @Test
    fun groupMessagesFetchedWithTheChatThreadsAtSignInAreCached() {
        val bob = TestBackend.signUp("Bob")
        val ann = TestBackend.signUp("Ann")
        val group = LobbyProto.EnumResponse.parseFrom(call(ann, "POST", "group/CreateGroup", "name=Book+club")).group
        call(ann, "POST", "group/AddGroupMembers", "group_id=${group.groupId}&user_ids=${bob.user.uid}")
        val chatId = ChatUtil.buildChatIdByType(ChatType.GROUP_CHAT, group.groupId)
        // Bob writes to the group from his own device while Ann is away
        MqttClient(TestBackend.server.mqttUrl(), "device-${bob.user.uid}", MemoryPersistence()).apply {
            connect(MqttConnectOptions().apply {
                isCleanSession = true
                userName = bob.user.uid
                password = bob.oauth.accessToken.toCharArray()
            })
            val chat = LobbyProto.ChatPB.newBuilder().setChatId(chatId).setMessageId(UUID.randomUUID().toString())
                .setType(LobbyProto.MessageType.MESSAGE_TYPE_TEXT).setMessage("see you Thursday")
            publish("chat", LobbyProto.MQTTRequest.newBuilder().setType(LobbyProto.MQTTType.MQTT_CHAT).setChat(chat).build().toByteArray(), 1, false)
            fun threads() = LobbyProto.ChatThreadList.parseFrom(call(ann, "GET", "user/ChatThreads", "limit=20")).chatThreadsList
            assertTrue(TestBackend.idleUntil { threads().any { it.chatId == chatId } })
            disconnect()
            close()
        }
        val announced = ConcurrentLinkedQueue<Set<String>>()
        val watch = RxBus.getInstance().toObservable(GroupMessageCacheUpdated::class.java).subscribe { announced.add(it.groupIds) }
        // Ann signs in: the splash's sign-in work fetches her chat threads
        if (LoginUtil.hasApiToken()) LoginUtil.logout()
        LoginUtil.handleLoginUserInfo(Response.success(ann), 3)
        LoginUtil.doSthSuccessLogin(2)
        val chats = AppRoomDatabase.getInstance(RuntimeEnvironment.getApplication()).chatDao()
        // Room refuses the main thread
        val reader = Executors.newSingleThreadExecutor()
        fun cached() = reader.submit<Boolean> { chats.queryAllByOwner(chatId).any { it.text == "see you Thursday" } }.get()
        assertTrue(TestBackend.idleUntil { cached() })
        // the announcement follows the write
        assertTrue(TestBackend.idleUntil { announced.any { group.groupId in it } })
        reader.shutdown()
        watch.dispose()
    }
}
