/*
 * Runs the app's MQTT client against the test backend's broker: a second client connected as the
 * receiving user listens on that user's topic, the app signs in as the sender and sends a text
 * through MsgTaskManager, and the test decodes what arrives. AppMqttClient works on its own
 * handler thread, so connects and disconnects are requests, and the tests wait either for that
 * thread to drain or by polling a condition while idling the main looper. Each test starts and
 * ends with a disconnect, so one test's connection does not carry into the next.
 */
package com.maverick.base.mqtt

import android.os.Looper
import android.os.Message
import app.chat.format.ChatUtil
import app.mapper.ChatMapper
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.User
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.UserManager
import com.maverick.base.util.chat.ChatType
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestScreens
import com.maverick.mtask.MsgTaskManager
import com.maverick.mtask.param.TextChatParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The app's MQTT connection: it signs in with the current user's uid and API token, sends chat
 * messages through the broker stand-in and stays off while no one is signed in.
 */
@RunWith(RobolectricTestRunner::class)
class AppMqttClientTest {

    /**
     * Backend setup shared by all tests, done once before the class.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }

        /** [who]'s own device, connected to the broker stand-in and putting what reaches [who]'s topic into [received]. */
        fun deviceListeningAs(who: LobbyProto.EnumResponse, received: MutableCollection<MqttMessage>): MqttClient =
            TestScreens.deviceConnectedAs(who).apply { subscribe(AppMqttClient.userTopic(who.user.uid), 1) { _, message -> received.add(message) } }
    }

    /**
     * Runs both before and after each test, so each one begins and ends disconnected.
     */
    @Before
    @After
    fun disconnect() {
        // The disconnect is sent as a message to the client's handler, like its other commands,
        // and then awaited.
        AppMqttClient.handler.sendMessage(Message.obtain(AppMqttClient.handler, AppMqttClient.MSG_DISCONNECT))
        drainClientThread()
    }

    /** Waits until the client's thread has handled what was asked of it so far. */
    private fun drainClientThread() {
        val done = CountDownLatch(1)
        // The handler's queue runs in order, so this runnable runs only after every earlier
        // message has been handled; the latch turns that into a wait.
        AppMqttClient.handler.post { done.countDown() }
        // Fails after 10 s if the client thread is stuck, instead of hanging the test.
        assertTrue(done.await(10, TimeUnit.SECONDS))
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Gives up after 30 s with an AssertionError naming what was awaited.
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            // the app hands some of its work to the main thread, which is this one
            shadowOf(Looper.getMainLooper()).idle()
            // A short pause lets the client thread and the broker make progress between checks
            // without a busy loop.
            Thread.sleep(20)
        }
    }

    @Test
    fun textMessageReachesTheOtherUsersTopic() {
        val bob = TestBackend.signUp("Bob")
        val bobUid = bob.user.uid
        val received = LinkedBlockingQueue<MqttMessage>()
        // The receiver subscribes before the sender connects, so nothing sent to that topic is
        // missed.
        val bobDevice = deviceListeningAs(bob, received)
        try {
            val annUid = TestBackend.signUpAndSignIn("Ann")
            // Requested after sign-in so the connection uses the newly signed-in account.
            AppMqttClient.requestConnect("test")
            waitFor("the app's connection") { AppMqttClient.isConnected() }

            // sendTask returns the client message id it gave the message, checked below against
            // what arrives and what is stored.
            val messageId = MsgTaskManager.sendTask(TextChatParam().apply {
                // The PRIVATE_CHAT ordinal with the peer uid selects a private chat with that
                // user.
                setChatId(ChatType.PRIVATE_CHAT.ordinal, bobUid)
                text = "hello Bob"
            })

            // other events may reach Bob's topic before the chat message
            val arrived = mutableListOf<LobbyProto.MQTTResponse>()
            val isChat = { r: LobbyProto.MQTTResponse -> r.type == LobbyProto.MQTTType.MQTT_CHAT }
            waitFor("a chat message on Bob's topic") {
                // Takes at most one queued message per check and parses its payload as an
                // MQTTResponse, keeping every one, so non-chat events that come first are passed
                // over.
                received.poll()?.let { arrived += LobbyProto.MQTTResponse.parseFrom(it.payload) }
                arrived.any(isChat)
            }
            // The first chat-type response is mapped to a Chat the way the app maps incoming MQTT
            // chats.
            val chat = ChatMapper.fromMqttResponse(arrived.first(isChat))
            // The private chat id is built from both uids, so it must equal the id built here from
            // sender and receiver.
            assertEquals(ChatUtil.buildPrivateChatId(annUid, bobUid), chat.chatId)
            assertEquals("hello Bob", chat.text)
            assertEquals(annUid, chat.fromUserId)
            assertEquals(messageId, chat.messageIdClient)
            // the sender keeps the message in its own chat history
            val dao = AppRoomDatabase.getInstance(RuntimeEnvironment.getApplication()).chatDao()
            // Storing may finish after delivery, so this polls the DAO on Dispatchers.IO until the
            // row with the sent client id holds the text.
            waitFor("the sent message in the database") {
                runBlocking(Dispatchers.IO) { dao.findPrivate(messageId) }?.text == "hello Bob"
            }
        } finally {
            // In finally, so a failed assertion does not leave the listening client connected for
            // later tests.
            bobDevice.disconnect()
            bobDevice.close()
        }
    }

    @Test
    fun signedOutClientDoesNotConnectAndRefusesToPublish() {
        // Saving an empty User signs the app out.
        UserManager.saveUser(User())
        AppMqttClient.requestConnect("test")
        // Once the connect request has been handled, isMatching() must be false: no connection is
        // attempted.
        drainClientThread()
        assertFalse(AppMqttClient.isMatching())
        // With no connection, publish throws MqttException instead of queuing the message.
        assertThrows(MqttException::class.java) {
            AppMqttClient.publish("chat", ByteArray(1), 1)
        }
    }

    @Test
    fun tokenTheServerDoesNotKnowIsRejected() {
        val uid = TestBackend.signUpAndSignIn("Cy")
        // Keeps the uid but swaps in an access token the server never issued and clears authToken.
        UserManager.saveUser(UserManager.getCurrentUser().apply {
            accessToken = "expired-$uid"
            authToken = ""
        })
        AppMqttClient.requestConnect("test")
        drainClientThread()
        // The attempt runs asynchronously; once isMatching() turns false it has ended, and the
        // client must not be connected.
        waitFor("the connect attempt to end") { !AppMqttClient.isMatching() }
        assertFalse(AppMqttClient.isConnected())
    }
}
