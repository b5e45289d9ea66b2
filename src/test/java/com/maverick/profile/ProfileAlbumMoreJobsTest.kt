/*
 * Sends a voice message from a second user through the MQTT broker and checks that the app stores
 * it, shows it and downloads its audio. A local HTTP server serves the recording. Bob's device
 * publishes the chat, and Ann's signed-in app receives it into the Room chat table. Opening the
 * chat room and laying out its lists makes the voice row fetch the clip. The test passes when the
 * stored message is marked downloaded and its copied file matches the served bytes.
 */
package com.maverick.profile

import app.chat.format.ChatUtil
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.modules.ChatModule
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.lobby.R
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.chat.ChatType
import com.maverick.lobby.TestBackend
import com.maverick.base.util.login.LoginUtil
import com.maverick.main.activity.MainActivity
import org.robolectric.Robolectric
import retrofit2.Response
import com.sun.net.httpserver.HttpServer
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/** More profile, album and peek jobs, reached the way the app reaches them. */
@RunWith(RobolectricTestRunner::class)
class ProfileAlbumMoreJobsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @Before
    fun routerOnThisApplication() = TestBackend.routerOnThisApplication()

    /** A voice message from another user, shown in the chat room (VoiceMessageHolder), is fetched by PeekDownloadManager and its stored message marked downloaded. */
    @Test
    fun voiceMessageFromAnotherUserIsDownloaded() {
        // Each byte is its index truncated to a byte, so the clip is not uniform and the final
        // byte comparison catches truncated or reordered data.
        val clip = ByteArray(4096) { it.toByte() }
        // where the sender's recording lives (the media storage)
        val media = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // The context sends the exact length as Content-Length and then writes the whole clip.
            createContext("/voice/clip.m4a") { ex -> ex.sendResponseHeaders(200, clip.size.toLong()); ex.responseBody.use { it.write(clip) } }
            // Port 0 lets the OS choose a free port, which the audio URL below reads back from
            // media.address.port.
            start()
        }
        val bob = TestBackend.signUp("Bob")
        TestBackend.startProviders()
        // signed in as the splash does, so the app connects to the broker
        LoginUtil.handleLoginUserInfo(Response.success(TestBackend.signUp("Ann")), 3)
        LoginUtil.doSthSuccessLogin(2)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The app must be connected before Bob publishes, or it may miss the message.
        assertTrue(TestBackend.idleUntil { AppMqttClient.isConnected() })
        // In-memory persistence keeps the second client from writing state files, and its id is
        // derived from Bob's uid.
        val device = MqttClient(TestBackend.server.mqttUrl(), "device-${bob.user.uid}", MemoryPersistence())
        try {
            device.connect(MqttConnectOptions().apply { userName = bob.user.uid; password = bob.oauth.accessToken.toCharArray() })
            // The same chat id is used both in the published message and in the database lookup
            // below.
            val chatId = ChatUtil.buildChatIdByType(ChatType.PRIVATE_CHAT, bob.user.uid)
            val chat = LobbyProto.ChatPB.newBuilder().setChatId(chatId).setMessageId(UUID.randomUUID().toString())
                .setType(LobbyProto.MessageType.MESSAGE_TYPE_VOICE)
                .setMedia(LobbyProto.MediaPB.newBuilder().setAudio("http://127.0.0.1:${media.address.port}/voice/clip.m4a"))
            // Published with QoS 1 and not retained, wrapped in an MQTTRequest of type MQTT_CHAT.
            device.publish("chat", LobbyProto.MQTTRequest.newBuilder().setType(LobbyProto.MQTTType.MQTT_CHAT).setChat(chat).build().toByteArray(), 1, false)
            val dao = AppRoomDatabase.getInstance(RuntimeEnvironment.getApplication()).chatDao()
            // Room rejects queries on the main thread by default, so each lookup runs on a worker
            // thread and blocks on get().
            fun stored() = Executors.newSingleThreadExecutor().submit(Callable { dao.findByOwner(chatId) }).get()
            assertTrue(TestBackend.idleUntil { stored() != null })
            // the chat room shows it (VoiceMessageHolder), which fetches the recording
            ChatModule.service.launchChatRoom(ChatEntity(chatId))
            TestBackend.idle(2)
            // The cast throws if the navigation host shows any other fragment, which fails the
            // test early.
            val room = TestBackend.shownIn(activity, R.id.navHostForMain) as ChatRoomFragment
            // Collects every RecyclerView depth first, including the root view itself and lists
            // nested inside other lists.
            fun lists(v: View): List<RecyclerView> = listOfNotNull(v as? RecyclerView) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } } ?: emptyList())
            // Robolectric does not lay out these lists on its own here, so measuring and laying
            // them out at 1080 by 1920 makes them bind their rows, and binding the voice row
            // starts the fetch.
            lists(room.requireView()).forEach { it.measure(0, 0); it.layout(0, 0, 1080, 1920) }
            assertTrue(TestBackend.idleUntil { stored()?.isMediaFileDownloaded() == true })
            assertArrayEquals(clip, File(stored()!!.mediaFileCopyPath!!).readBytes())
        } finally {
            // disconnect is called only while connected, then the client is closed, and the server
            // stops with no delay even if an assertion failed.
            if (device.isConnected) device.disconnect()
            device.close()
            media.stop(0)
        }
    }
}
