/*
 * Runs chat screens under Robolectric against the test backend, which is set up once for the
 * class. The first test signs up a second account whose own MQTT device listens into a queue,
 * opens the main screen as another account, and waits for the broker connection. It then opens a
 * private chat to the listener, sends typed text through the editor's send action, and polls the
 * queue until a chat-typed MQTT response arrives. The second test checks that a DM opens in the
 * overlay host instead of the main one.
 */
package app.chat.service

import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.modules.ChatModule
import com.maverick.base.util.chat.ChatType
import app.chat.format.ChatUtil
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.chat.fragment.DmDialogFragment
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.base.mqtt.AppMqttClientTest.Companion.deviceListeningAs
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.mapper.ChatMapper
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.util.login.LoginUtil
import com.maverick.base.proto.LobbyProto
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.junit.Assert.assertEquals
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat module opens a chat with another user over the tabs, where a typed message goes out to that user, and a DM over everything. */
@RunWith(RobolectricTestRunner::class)
class ChatServiceTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @Test
    fun messageTypedInAChatRoomReachesTheOtherUser() {
        val bob = TestBackend.signUp("Bob")
        val bobUid = bob.user.uid
        val received = LinkedBlockingQueue<MqttMessage>()
        // Every message the listening device gets goes into received; the finally block
        // disconnects and closes the device even when an assertion fails.
        val bobDevice = deviceListeningAs(bob, received)
        try {
            val activity = TestBackend.openMain("Ann")
            // what the splash does for a signed-in user: among others it connects to the broker
            LoginUtil.doSthSuccessLogin(2)
            val connectBy = System.currentTimeMillis() + 10_000
            // Waits up to 10 seconds, idling the main looper every 20 ms so callbacks posted to it
            // can run; if the client never connects, the loop just ends and the later wait for the
            // message fails.
            while (!AppMqttClient.isConnected() && System.currentTimeMillis() < connectBy) TestBackend.idle(0).also { Thread.sleep(20) }
            ChatModule.service.launchChatRoom(ChatEntity(ChatUtil.buildChatIdByType(ChatType.PRIVATE_CHAT, bobUid)))
            TestBackend.idle(2)
            val shown = TestBackend.shownIn(activity, R.id.navHostForMain)
            assertTrue(shown is ChatRoomFragment && shown.isResumed)

            val input = shown!!.requireView().findViewById<EditText>(R.id.viewChatMessageInput)
            input.setText("hi Bob")
            input.onEditorAction(EditorInfo.IME_ACTION_SEND)
            val end = System.currentTimeMillis() + 10_000
            var chat: LobbyProto.MQTTResponse? = null
            // Polls in 50 ms steps for up to 10 seconds; responses of other MQTT types are
            // dropped, and the first chat one ends the loop. If none arrives, chat stays null and
            // the !! below throws.
            while (chat == null && System.currentTimeMillis() < end) {
                TestBackend.idle(0)
                received.poll(50, TimeUnit.MILLISECONDS)?.let { m ->
                    LobbyProto.MQTTResponse.parseFrom(m.payload).takeIf { it.type == LobbyProto.MQTTType.MQTT_CHAT }?.let { chat = it }
                }
            }
            assertEquals("hi Bob", ChatMapper.fromMqttResponse(chat!!).text)
            // The field is expected to be cleared once the message has gone out.
            assertEquals("", input.text.toString())
        } finally {
            bobDevice.disconnect()
            bobDevice.close()
        }
    }

    @Test
    fun dmOpensInTheOverlay() {
        val bob = TestBackend.signUp("Bob").user.uid
        val activity = TestBackend.openMain("Cid")
        ChatModule.service.launchDm(ChatEntity(ChatUtil.buildChatIdByType(ChatType.PRIVATE_CHAT, bob)))
        TestBackend.idle(2)
        val shown = TestBackend.shownIn(activity, R.id.navHostForOverlay)
        assertTrue(shown is DmDialogFragment && shown.isResumed)
    }
}
