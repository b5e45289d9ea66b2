package com.maverick.chat

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.chat.format.ChatUtil
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.modules.ChatModule
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.login.LoginUtil
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.common.chat.data.RealChatMessageItem
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestBackend.call
import com.maverick.lobby.TestScreens
import com.maverick.lobby.TestScreens.openMainAs
import com.maverick.main.activity.MainActivity
import com.maverick.room_ui.RoomJoinTest
import com.maverick.room_ui.widget.tip.RoomKnockTipView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Response
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/** Social and chat events the server pushes to the signed-in user, each caused by another device or user. */
@RunWith(RobolectricTestRunner::class)
class ChatEventsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    /** Leave any room and sign out, so the next test starts its own connection. */
    @After
    fun signOut() = TestScreens.leaveRoomAndSignOut()

    private fun <T : View> View.find(type: Class<T>): List<T> =
        (if (type.isInstance(this)) listOf(type.cast(this)!!) else emptyList()) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).find(type) } } ?: emptyList())

    /** Reads the local database off the main thread (Room refuses the main thread). */
    private fun <T> database(read: AppRoomDatabase.() -> T): T =
        Executors.newSingleThreadExecutor().let { e ->
            try { e.submit(Callable { AppRoomDatabase.getInstance(RuntimeEnvironment.getApplication()).read() }).get() } finally { e.shutdown() }
        }

    @Test
    fun chatDeletedOnMyOtherDeviceEmptiesTheOpenChatRoom() {
        val bob = TestBackend.signUp("Bob")
        val ann = TestBackend.signUp("Ann")
        val chatId = ChatUtil.buildPrivateChatId(ann.user.uid, bob.user.uid)
        // Bob writes to Ann from his phone
        TestScreens.publishChatFromDevice(bob, LobbyProto.ChatPB.newBuilder().setChatId(chatId).setMessageId(UUID.randomUUID().toString())
            .setType(LobbyProto.MessageType.MESSAGE_TYPE_TEXT).setMessage("hello Ann"))
        val activity = openMainAs(ann)
        ChatModule.service.launchChatRoom(ChatEntity(chatId))
        TestBackend.idle(2)
        val room = TestBackend.shownIn(activity, R.id.navHostForMain) as ChatRoomFragment
        fun shown() = room.listViewController.getChatAdapter().messageList.filterIsInstance<RealChatMessageItem>()
        assertTrue(TestBackend.idleUntil { shown().any { it.chat.text == "hello Ann" } })
        // Ann deletes the chat on her other phone, which asks the server as the app's chat tab does
        call(ann, "POST", "user/DelChatThread", "chat_id=$chatId")
        // the server's DELETE_CHAT_THREAD empties the chat open on this phone and drops it from its database
        assertTrue(TestBackend.idleUntil { shown().isEmpty() })
        assertTrue(TestBackend.idleUntil { database { chatThreadInfoDao().findById(chatId) == null && chatDao().queryAllByOwner(chatId).isEmpty() } })
    }

    @Test
    fun someoneKnockingOnMyRoomShowsTheKnockBubble() {
        val activity = TestBackend.openMain("Rae")
        val room = RoomJoinTest.startRoom(activity)
        // the app goes online (the splash's work for a signed-in user), which connects it to MQTT
        LoginUtil.doSthSuccessLogin(2)
        assertTrue("connected", TestBackend.idleUntil { AppMqttClient.isConnected() })
        // Bob, outside the room, knocks on it from his phone, as the app's locked-room notice does
        call(TestBackend.signUp("Bob"), "POST", "room/KnockApply", "room_id=${room.roomManager.roomId}")
        fun bubble() = room.requireView().find(RoomKnockTipView::class.java).firstOrNull()
            ?.findViewById<TextView>(R.id.textKnockTip)?.takeIf { (it.parent as View).visibility == View.VISIBLE }?.text?.toString()
        assertTrue(TestBackend.idleUntil { bubble()?.contains("Bob") == true })
    }
}
