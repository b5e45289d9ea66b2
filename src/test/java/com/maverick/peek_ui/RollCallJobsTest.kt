package com.maverick.peek_ui

import android.content.Intent
import android.opengl.EGL14
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.chat.format.ChatUtil
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.modules.ChatModule
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.login.LoginUtil
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.common.chat.data.RealChatMessageItem
import com.maverick.common.rollcall.RollCallManager
import com.maverick.common.rollcall.RollCallSendManager
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestBackend.call
import com.maverick.lobby.TestScreens
import com.maverick.lobby.activity.SplashActivity
import com.maverick.main.activity.MainActivity
import com.maverick.peek.record.RollCallVideo
import com.maverick.peek_ui.activity.PeekCameraActivity
import com.maverick.peek_ui.activity.PeekPreviewActivity
import com.maverick.peek_ui.activity.PeekSendToPreviewActivity
import com.maverick.peek_ui.fragment.PeekCameraFragment
import com.maverick.peek_ui.fragment.PeekOptionDialogFragment
import com.maverick.peek_ui.fragment.PeekPreviewFragment
import com.maverick.sendto.activity.SendToActivity
import java.io.File
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import recording.RecordPair
import retrofit2.Response

/** A roll call sent from the roll-call camera that a notification opens, and its Delete (the stand-in keeps roll calls and tells friends). */
@RunWith(RobolectricTestRunner::class)
class RollCallJobsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @Before
    fun routerOnThisApplication() = TestBackend.routerOnThisApplication()

    /** EGL14's "none" handles, which Robolectric leaves unset (see PeekScreensTest). */
    @Before
    fun eglNoneHandles() {
        for ((field, type) in listOf("EGL_NO_DISPLAY" to EGLDisplay::class.java, "EGL_NO_CONTEXT" to EGLContext::class.java, "EGL_NO_SURFACE" to EGLSurface::class.java)) {
            EGL14::class.java.getField(field).set(null, type.getDeclaredConstructor(java.lang.Long.TYPE).apply { isAccessible = true }.newInstance(0L))
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun closeScreens() = TestBackend.closeScreens()

    /** The main screen signed in as [who] and connected to the broker, as TestScreens.openMainAs opens it, but closed with this test's screens. */
    private fun openAppAs(who: LobbyProto.EnumResponse): MainActivity {
        if (LoginUtil.hasApiToken()) LoginUtil.logout()
        assertTrue(TestBackend.idleUntil { !AppMqttClient.isConnected() })
        LoginUtil.handleLoginUserInfo(Response.success(who), 3)
        LoginUtil.doSthSuccessLogin(2)
        TestBackend.startProviders()
        val activity = TestBackend.screen(MainActivity::class.java).also { TestBackend.idle(2) }
        assertTrue(TestBackend.idleUntil { AppMqttClient.isConnected() })
        assertTrue(TestScreens.subscribedToUserTopic(who.user.uid))
        return activity
    }

    private fun tap(view: View) {
        assertTrue("$view can be tapped", view.isShown && view.isEnabled && view.width > 0 && view.height > 0)
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.width / 2f, view.height / 2f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, view.width / 2f, view.height / 2f, 0))
        TestBackend.idle(1)
    }

    private fun started(type: Class<*>): Intent {
        var found: Intent? = null
        assertTrue(type.simpleName, TestBackend.idleUntil {
            found = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
            found != null
        })
        return found!!
    }

    /** Nadia and her friend Lena, with Lena's phone connected: what the broker hands it, in order. */
    private inner class Friends {
        val lena = TestBackend.signUp("Lena")
        val nadia = TestBackend.signUp("Nadia")
        val lenasPhone = MqttClient(TestBackend.server.mqttUrl(), "phone-" + lena.user.uid, MemoryPersistence())
        val toLena = CopyOnWriteArrayList<LobbyProto.MQTTResponse>()

        init {
            call(nadia, "POST", "follow/Follow", "followee_ids=" + lena.user.uid)
            call(lena, "POST", "follow/Follow", "followee_ids=" + nadia.user.uid)
            lenasPhone.connect(MqttConnectOptions().apply { userName = lena.user.uid; password = lena.oauth.accessToken.toCharArray() })
            lenasPhone.subscribe("user/" + lena.user.uid) { _, m -> toLena += LobbyProto.MQTTResponse.parseFrom(m.payload) }
        }

        fun received(type: Int) = toLena.firstOrNull { it.typeValue == type }

        fun lenasApp(): MainActivity = openAppAs(lena)

        /**
         * The broker keeps nothing for an app that was not connected (clean sessions): what Lena's phone got while the
         * app was Nadia's reaches her app, once she is signed in on it, as the broker delivered it.
         */
        fun handOnToLenasApp(message: LobbyProto.MQTTResponse) = lenasPhone.publish("user/" + lena.user.uid, message.toByteArray(), 1, false)
    }

    /** What the camera records: two clips with their covers. */
    private fun recorded(): List<File> = listOf("rear.jpg", "rear.mp4", "front.jpg", "front.mp4").mapIndexed { i, name ->
        File(app.cacheDir, name).apply { writeBytes(ByteArray(2000 + i) { (it * (i + 3)).toByte() }) }
    }

    @Test
    fun rollCallSentFromTheNotificationsCameraReachesLena() {
        val f = Friends()
        // Lena wrote to Nadia, so Send To lists her
        TestScreens.publishChatFromDevice(f.lena, LobbyProto.ChatPB.newBuilder().setChatId(ChatUtil.buildPrivateChatId(f.lena.user.uid, f.nadia.user.uid))
            .setMessageId("hi-1").setType(LobbyProto.MessageType.MESSAGE_TYPE_TEXT).setMessage("hi"))
        // Nadia is signed in, the app in the background, not in a room; she taps the roll-call notification (push type 15)
        if (LoginUtil.hasApiToken()) LoginUtil.logout().also { TestBackend.idle(1) }
        LoginUtil.handleLoginUserInfo(Response.success(f.nadia), 3)
        TestBackend.startProviders()
        // the splash reads the push and hands it on in onCreate, finishing there (so it never starts)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(app, SplashActivity::class.java).putExtra("type", "15")).create()
        assertTrue(splash.get().isFinishing)
        splash.destroy()
        TestBackend.screen(MainActivity::class.java, started(MainActivity::class.java))
        val camera = TestBackend.screen(PeekCameraActivity::class.java, started(PeekCameraActivity::class.java))
        TestBackend.idle(1)
        TestScreens.answerPermissionPrompt(camera, grant = true)
        // the camera gives no frames here: its recorder's output is handed on as PeekRecordDelegate.onFinalVideosReady does
        val files = recorded()
        val shown = camera.supportFragmentManager.findFragmentByTag("PeekCameraFragment") as PeekCameraFragment
        shown.recordController.delegate.listeners.forEach {
            it.onFinalVideosReady(RecordPair(RollCallVideo(files[0].path, files[1].path), RollCallVideo(files[2].path, files[3].path)))
        }
        val preview = TestBackend.screen(PeekSendToPreviewActivity::class.java, started(PeekSendToPreviewActivity::class.java))
        TestBackend.idle(2)
        val item = preview.findViewById<RecyclerView>(R.id.recyclerRollCallPreview).getChildAt(0)
        tap(item.findViewById(R.id.itemRollCallPreviewSendTo))
        val sendTo = TestBackend.screen(SendToActivity::class.java, started(SendToActivity::class.java))
        val list = sendTo.findViewById<RecyclerView>(R.id.recyclerView)
        fun row(text: String) = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<android.widget.TextView>(R.id.userName)?.text == text }
        assertTrue(TestBackend.idleUntil { row("Lena") != null })
        // a caption at the 280 limit, all of it then typed over with her caption, as a keyboard types over a selection
        val caption = sendTo.findViewById<EditText>(R.id.editCaption).apply { setText("x".repeat(280)); selectAll() }
        caption.onCreateInputConnection(EditorInfo()).commitText("First day", 1)
        tap(row("Lena")!!)
        tap(sendTo.findViewById(R.id.viewDone))
        // the stand-in holds her roll call with the keys of the four files now in storage, and her caption
        assertTrue(TestBackend.idleUntil { TestBackend.server.rollCalls(f.nadia.user.uid).isNotEmpty() })
        val rollCall = TestBackend.server.rollCalls(f.nadia.user.uid).single()
        assertEquals("First day", rollCall.caption)
        val stored = listOf(rollCall.rearMedia.image, rollCall.rearMedia.video, rollCall.frontMedia.image, rollCall.frontMedia.video)
            .map { URL(TestBackend.server.baseUrl() + "aws/maverick-uploads/" + it.substringAfter("cdn.example/")).readBytes().toList() }
        assertEquals(files.map { it.readBytes().toList() }.toSet(), stored.toSet())
        // her app holds it as her current roll call
        assertTrue(TestBackend.idleUntil { RollCallManager.currentRollCallId == rollCall.rollCallId && RollCallManager.isCurrentRollCallValid() })
        // Lena's phone hears of it (MQTT type 18) and gets the roll call Nadia sent her in their chat
        assertTrue(TestBackend.idleUntil { f.received(18) != null && f.toLena.any { it.chat.subType == 9 } })
        assertEquals(rollCall, f.received(18)!!.rollCall)
        val lenasApp = f.lenasApp()
        f.handOnToLenasApp(f.received(18)!!)
        assertTrue(TestBackend.idleUntil { RollCallManager.getRollCall(rollCall.rollCallId) != null })
        ChatModule.service.launchChatRoom(ChatEntity(ChatUtil.buildPrivateChatId(f.lena.user.uid, f.nadia.user.uid)))
        TestBackend.idle(2)
        val chat = TestBackend.shownIn(lenasApp, R.id.navHostForMain) as ChatRoomFragment
        val rows = chat.requireView().findViewById<RecyclerView>(R.id.rvUserChats)
        fun sent() = chat.listViewController.getChatAdapter().messageList.indexOfFirst { (it as? RealChatMessageItem)?.chat?.messageSubType == 9 }
        assertTrue(TestBackend.idleUntil { sent() >= 0 && rows.findViewHolderForAdapterPosition(sent())?.itemView?.isShown == true })
    }

    @Test
    fun deleteFromHerRollCallsReplyRowDropsItForLena() {
        val f = Friends()
        val nadiasApp = openAppAs(f.nadia)
        // her roll call, sent as Send To's Done sends it
        val files = recorded()
        RollCallSendManager.updateSendingRollCallData2(files[0].path, files[1].path, files[2].path, files[3].path, "Second day", 0, System.currentTimeMillis())
        RollCallSendManager.sendRollCall()
        assertTrue(TestBackend.idleUntil { RollCallManager.isCurrentRollCallValid() && f.received(18) != null })
        val rollCallId = RollCallManager.currentRollCallId
        // Lena replies to it from her phone, as her app's reply sends it (ReplyRollCallParam)
        val chatId = ChatUtil.buildPrivateChatId(f.lena.user.uid, f.nadia.user.uid)
        TestScreens.publishChatFromDevice(f.lena, LobbyProto.ChatPB.newBuilder().setChatId(chatId).setMessageId("reply-1")
            .setType(LobbyProto.MessageType.MESSAGE_TYPE_TEXT).setSubType(7).setMessage("nice")
            .setRollCall(LobbyProto.RollCallPB.newBuilder().setRollCallId(rollCallId).setUser(f.lena.user)))
        // Nadia opens their chat, her roll call from the reply row, its menu, Delete
        ChatModule.service.launchChatRoom(ChatEntity(chatId))
        TestBackend.idle(2)
        val chat = TestBackend.shownIn(nadiasApp, R.id.navHostForMain) as ChatRoomFragment
        val rows = chat.requireView().findViewById<RecyclerView>(R.id.rvUserChats)
        fun replied() = rows.findViewHolderForAdapterPosition(chat.listViewController.getChatAdapter().lastRealChatPosition)
            ?.itemView?.findViewById<View>(R.id.viewBigImage)?.takeIf { it.isShown }
        assertTrue(TestBackend.idleUntil { replied() != null })
        tap(replied()!!)
        val preview = TestBackend.screen(PeekPreviewActivity::class.java, started(PeekPreviewActivity::class.java))
        TestBackend.idle(2)
        tap(preview.findViewById<RecyclerView>(R.id.recyclerRollCallPreview).getChildAt(0).findViewById(R.id.itemRollCallPreviewMenu))
        val options = preview.supportFragmentManager.findFragmentByTag(PeekPreviewFragment.TAG)!!
            .childFragmentManager.findFragmentByTag(PeekOptionDialogFragment.TAG) as PeekOptionDialogFragment
        tap(options.requireView().findViewById(R.id.viewDelete))
        // the stand-in no longer holds it; Lena's phone hears it gone (MQTT type 19), and her app drops it
        assertTrue(TestBackend.idleUntil { TestBackend.server.rollCalls(f.nadia.user.uid).isEmpty() && f.received(19) != null })
        assertEquals(rollCallId, f.received(19)!!.rollCall.rollCallId)
        f.lenasApp()
        f.handOnToLenasApp(f.received(18)!!)
        assertTrue(TestBackend.idleUntil { RollCallManager.getRollCall(rollCallId) != null })
        f.handOnToLenasApp(f.received(19)!!)
        assertTrue(TestBackend.idleUntil { RollCallManager.getRollCall(rollCallId) == null })
    }
}
