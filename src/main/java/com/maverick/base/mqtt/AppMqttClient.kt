package com.maverick.base.mqtt

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.maverick.base.AppEnvConfig
import com.maverick.base.message.response.MQTTProcessorManager
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import java.util.Collections
import java.util.UUID
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

/**
 * The app's one MQTT connection (Paho), to the broker at [AppEnvConfig.mqttServerUri].
 *
 * Connecting and disconnecting run on the client's own thread and are asked for through
 * [handler]: message [MSG_CONNECT] (obj: the reason, for the log) connects when signed in and not
 * connected yet, [MSG_DISCONNECT] disconnects for a logout. The client signs in with the user id
 * and API token, subscribes to the user's own topic ([userTopic]) on every connect and then posts
 * [MqttClientConnectedEvent] on the RxBus (and [MqttResyncEvent] when it came back after losing
 * the connection). Incoming messages go to MQTTProcessorManager. Paho reconnects by itself after
 * a lost connection.
 */
object AppMqttClient {

    private const val TAG = "AppMqttClient"
    const val MSG_CONNECT = 1
    const val MSG_DISCONNECT = 2
    private const val KEEP_ALIVE_SECONDS = 60
    private const val CONNECT_TIMEOUT_SECONDS = 30
    private const val USER_TOPIC_QOS = 1

    @JvmField
    val handler: Handler = object : Handler(startThread()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_CONNECT -> connectIfNeeded(msg.obj?.toString() ?: "")
                MSG_DISCONNECT -> disconnect()
            }
        }
    }

    /** Time (ms) the last connection came up. */
    @Volatile
    var lastConnectTime: Long = 0L
        private set

    @Volatile
    private var client: MqttAsyncClient? = null

    @Volatile
    private var connecting = false

    private val published = Collections.synchronizedSet(HashSet<String>())

    @get:JvmName("getIsConnected")
    val isConnected: Boolean
        get() = client?.isConnected == true

    fun isConnected(): Boolean = client?.isConnected == true

    /** Connected, or a connect is under way. */
    fun isMatching(): Boolean = isConnected() || connecting

    /** Connects unless connected already; [reason] only goes to the log. */
    fun requestConnect(reason: String) {
        LocalStore.getInstance().isLogoutProcess = false
        handler.sendMessage(Message.obtain(handler, MSG_CONNECT, reason))
    }

    /**
     * Publishes [payload] to [topic]. Throws an [MqttException] when not connected or when the
     * client refuses the message.
     */
    fun publish(topic: String, payload: ByteArray?, qos: Int) {
        val c = client
        if (c == null || !c.isConnected) {
            throw MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED.toInt())
        }
        c.publish(topic, payload ?: ByteArray(0), qos, false)
        published.add(topic)
    }

    /** Topics this client has published to since it was created. */
    fun publishedTopics(): Set<String> = synchronized(published) { HashSet(published) }

    /** Subscribes to [topics] (QoS 1); exactly one of the callbacks runs. */
    fun subscribe(topics: List<String>, onSuccess: () -> Unit, onFailure: (Throwable) -> Unit) {
        val c = client
        if (c == null || !c.isConnected) {
            onFailure(MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED.toInt()))
            return
        }
        try {
            MqttTopicSubscriber.subscribe(
                c, topics, topics.map { USER_TOPIC_QOS }, null, actionListener(onSuccess, onFailure)
            )
        } catch (e: Throwable) {
            onFailure(e)
        }
    }

    /** Unsubscribes from [topics]; exactly one of the callbacks runs. */
    fun unsubscribe(topics: List<String>, onSuccess: () -> Unit, onFailure: (Throwable) -> Unit) {
        val c = client
        if (c == null || !c.isConnected) {
            onFailure(MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED.toInt()))
            return
        }
        try {
            MqttTopicSubscriber.unsubscribe(c, topics, null, actionListener(onSuccess, onFailure))
        } catch (e: Throwable) {
            onFailure(e)
        }
    }

    /** The topic the server sends this user's messages to. */
    fun userTopic(userId: String): String = "user/$userId"

    private fun startThread(): Looper {
        val thread = HandlerThread("AppMqttClient")
        thread.start()
        return thread.looper
    }

    private fun actionListener(onSuccess: () -> Unit, onFailure: (Throwable) -> Unit) =
        object : IMqttActionListener {
            override fun onSuccess(asyncActionToken: IMqttToken?) {
                onSuccess()
            }

            override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                onFailure(exception ?: MqttException(MqttException.REASON_CODE_CLIENT_EXCEPTION.toInt()))
            }
        }

    private fun connectIfNeeded(reason: String) {
        if (isConnected() || connecting) return
        if (!LoginUtil.hasApiToken()) {
            LogUtil.info(TAG, "connect skipped, not signed in ($reason)")
            return
        }
        val user = UserManager.getCurrentUser()
        val clientId = UserManager.getClientId().ifEmpty { UUID.randomUUID().toString() }
        try {
            val c = client ?: MqttAsyncClient(AppEnvConfig.mqttServerUri, clientId, MemoryPersistence())
                .also { client = it }
            c.setCallback(callback)
            val options = MqttConnectOptions().apply {
                isCleanSession = true
                isAutomaticReconnect = true
                keepAliveInterval = KEEP_ALIVE_SECONDS
                connectionTimeout = CONNECT_TIMEOUT_SECONDS
                userName = user.uid
                password = user.apiToken.toCharArray()
            }
            connecting = true
            LogUtil.info(TAG, "connecting to ${AppEnvConfig.mqttServerUri} ($reason)")
            c.connect(options, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    connecting = false
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    connecting = false
                    LogUtil.info(TAG, "connect failed: ${exception?.message}")
                }
            })
        } catch (e: Throwable) {
            connecting = false
            LogUtil.info(TAG, "connect error: ${e.message}")
        }
    }

    private fun disconnect() {
        LocalStore.getInstance().isLogoutProcess = true
        val c = client ?: return
        client = null
        connecting = false
        published.clear()
        try {
            if (c.isConnected) {
                c.disconnect().waitForCompletion()
            } else {
                c.disconnectForcibly(0, 0, false)
            }
        } catch (e: Throwable) {
            LogUtil.info(TAG, "disconnect error: ${e.message}")
        } finally {
            try {
                c.close()
            } catch (e: Throwable) {
                LogUtil.info(TAG, "close error: ${e.message}")
            }
        }
    }

    private val callback = object : MqttCallbackExtended {
        override fun connectComplete(reconnect: Boolean, serverURI: String?) {
            lastConnectTime = System.currentTimeMillis()
            LogUtil.info(TAG, "connected to $serverURI reconnect = $reconnect")
            val uid = UserManager.getCurrentUser().uid
            if (uid.isNotEmpty()) {
                subscribe(listOf(userTopic(uid)), {}, { e ->
                    LogUtil.info(TAG, "user topic subscribe failed: ${e.message}")
                })
            }
            RxBus.getInstance().post(MqttClientConnectedEvent())
            if (reconnect) {
                RxBus.getInstance().post(MqttResyncEvent())
            }
        }

        override fun connectionLost(cause: Throwable?) {
            LocalStore.getInstance().imDisconnectTimestamp = System.currentTimeMillis()
            LogUtil.info(TAG, "connection lost: ${cause?.message}")
        }

        override fun messageArrived(topic: String, message: MqttMessage) {
            MQTTProcessorManager.messageArrived(topic, message) {}
        }

        override fun deliveryComplete(token: IMqttDeliveryToken?) {
        }
    }
}
