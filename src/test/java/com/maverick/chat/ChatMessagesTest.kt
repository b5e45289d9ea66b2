package com.maverick.chat

import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.format.ChatUtil
import app.lobby.mention.ChatMentionAdapter
import app.friends.ChatThreadUserIMItem
import chatitem.ChatThreadAddPartyGroupItem
import app.mapper.ChatMapper
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.Chat
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.entity.snapshot.SendToSource
import com.maverick.base.http.ApiServices
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.SendToModule
import com.maverick.base.modules.main.MainTab
import com.maverick.base.modules.profile.IProfileProvider
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.login.LoginUtil
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.chat.mutablechattool.MutableChatToolFragment
import com.maverick.chatd.data.MentionUser
import com.maverick.chat.mutablechattool.present.StickerViewTag
import com.maverick.chatthread.fragment.ChatThreadListFragment
import com.maverick.chatthread.fragment.PinChatDialogFragment
import com.maverick.common.chat.data.RealChatMessageItem
import com.maverick.common.picture.PictureClientPreviewSendActivity
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestScreens
import com.maverick.lobby.TestScreens.openMainAs
import com.maverick.lobby.TestBackend.call
import com.maverick.main.activity.MainActivity
import com.maverick.sendto.activity.SendToActivity
import kotlinx.coroutines.runBlocking
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Response
import java.io.File
import java.net.URL
import java.time.Duration
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Messages between users in the chat room, and the chat tab's pin and delete, each reaching the other side or the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatMessagesTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    /** [who]'s own device on the broker, collecting the chat messages sent to it. */
    private class Device(val who: LobbyProto.EnumResponse) {
        val received = LinkedBlockingQueue<LobbyProto.MQTTResponse>()
        val client = MqttClient(TestBackend.server.mqttUrl(), "device-${who.user.uid}", MemoryPersistence()).apply {
            connect(MqttConnectOptions().apply {
                isCleanSession = true
                userName = who.user.uid
                password = who.oauth.accessToken.toCharArray()
            })
            subscribe(AppMqttClient.userTopic(who.user.uid), 1) { _, m: MqttMessage ->
                LobbyProto.MQTTResponse.parseFrom(m.payload).takeIf { it.type == LobbyProto.MQTTType.MQTT_CHAT }?.let { received.add(it) }
            }
        }

        /** Sends [text] to the chat [chatId] as the app does over MQTT. */
        fun send(chatId: String, text: String) {
            val chat = LobbyProto.ChatPB.newBuilder().setChatId(chatId).setMessageId(UUID.randomUUID().toString())
                .setType(LobbyProto.MessageType.MESSAGE_TYPE_TEXT).setMessage(text)
            client.publish("chat", LobbyProto.MQTTRequest.newBuilder().setType(LobbyProto.MQTTType.MQTT_CHAT).setChat(chat).build().toByteArray(), 1, false)
        }

        /** The first chat message this device gets in the next 10 s that [matches], letting the app run meanwhile. */
        fun next(matches: (LobbyProto.MQTTResponse) -> Boolean = { true }): LobbyProto.MQTTResponse? {
            val end = System.currentTimeMillis() + 10_000
            while (System.currentTimeMillis() < end) {
                TestBackend.idle(0)
                received.poll(50, TimeUnit.MILLISECONDS)?.takeIf(matches)?.let { return it }
            }
            return null
        }

        /** The next text message this device gets in the chat [chatId]. */
        fun nextText(chatId: String) =
            next { it.chat.chatId == chatId && it.chat.type == LobbyProto.MessageType.MESSAGE_TYPE_TEXT }

        fun close() = client.run { disconnect(); close() }
    }

    private fun openChatRoom(activity: MainActivity, chatId: String): ChatRoomFragment {
        ChatModule.service.launchChatRoom(ChatEntity(chatId))
        TestBackend.idle(2)
        val shown = TestBackend.shownIn(activity, R.id.navHostForMain)
        assertTrue(shown is ChatRoomFragment && shown.isResumed)
        return shown as ChatRoomFragment
    }

    private fun ChatRoomFragment.shows(text: String) =
        listViewController.getChatAdapter().messageList.any { it is RealChatMessageItem && it.chat.text == text }

    private fun <T : View> View.find(type: Class<T>): List<T> =
        (if (type.isInstance(this)) listOf(type.cast(this)!!) else emptyList()) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).find(type) } } ?: emptyList())

    /** Long-presses [chatId]'s row on the chat tab and returns the pin sheet it opens. */
    private fun pinSheetFor(activity: MainActivity, chatId: String): PinChatDialogFragment {
        activity.findViewById<View>(R.id.viewTabChat).performClick()
        TestBackend.idle(3)
        val list = activity.supportFragmentManager.findFragmentByTag(MainTab.Chat.name) as ChatThreadListFragment
        fun row() = list.chatThreadListAdapter.items.indexOfFirst { it is ChatThreadUserIMItem && it.chatThread.chatId == chatId }
        assertTrue(TestBackend.idleUntil { row() >= 0 })
        val recycler = list.requireView().find(RecyclerView::class.java).single { it.adapter === list.chatThreadListAdapter }
        // the row as the list shows it
        val adapter = list.chatThreadListAdapter
        val holder = adapter.createViewHolder(recycler, adapter.getItemViewType(row()))
        adapter.bindViewHolder(holder, row())
        holder.itemView.findViewById<View>(R.id.viewChatThreadRoot).performLongClick()
        TestBackend.idle(1)
        val sheet = list.childFragmentManager.findFragmentByTag(PinChatDialogFragment.TAG) as PinChatDialogFragment
        assertTrue(sheet.isResumed)
        return sheet
    }

    /** Types [text] into the open chat room and sends it; returns the server's id for it once the echo has come back. */
    private fun ChatRoomFragment.sendText(text: String): String {
        val input = requireView().findViewById<EditText>(R.id.viewChatMessageInput)
        input.setText(text)
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        fun serverId() = listViewController.getChatAdapter().messageList
            .firstOrNull { it is RealChatMessageItem && it.chat.text == text }?.let { (it as RealChatMessageItem).chat.messageIdServer }
        assertTrue(TestBackend.idleUntil { !serverId().isNullOrEmpty() })
        return serverId()!!
    }

    /** Reads the local database off the main thread (Room refuses the main thread). */
    private fun <T> database(read: AppRoomDatabase.() -> T): T =
        Executors.newSingleThreadExecutor().let { e ->
            try { e.submit(Callable { AppRoomDatabase.getInstance(RuntimeEnvironment.getApplication()).read() }).get() } finally { e.shutdown() }
        }

    private fun threads() = runBlocking { ApiServices.api.getChatThreads("", 20).body()?.chatThreadsList.orEmpty() }

    @Test
    fun messageFromTheOtherUserShowsInTheOpenChatRoom() {
        val bob = TestBackend.signUp("Bob")
        val ann = TestBackend.signUp("Ann")
        val activity = openMainAs(ann)
        val chatId = ChatUtil.buildChatIdByType(ChatType.PRIVATE_CHAT, bob.user.uid)
        val room = openChatRoom(activity, chatId)
        val bobDevice = Device(bob)
        try {
            bobDevice.send(chatId, "hi Ann")
            assertTrue(TestBackend.idleUntil { room.shows("hi Ann") })
        } finally {
            bobDevice.close()
        }
    }

    @Test
    fun textSentInAGroupChatReachesAnotherMember() {
        val bob = TestBackend.signUp("Bob")
        val ann = TestBackend.signUp("Ann")
        // a group that Ann hosts, and one that Bob hosts and adds her to
        fun group(host: LobbyProto.EnumResponse, name: String, member: LobbyProto.EnumResponse) =
            LobbyProto.EnumResponse.parseFrom(call(host, "POST", "group/CreateGroup", "name=$name")).group.also {
                call(host, "POST", "group/AddGroupMembers", "group_id=${it.groupId}&user_ids=${member.user.uid}")
            }
        val groups = listOf(group(ann, "Book+club", bob) to "hi club", group(bob, "Hikers", ann) to "Trail at 9, Hikers?")
        val activity = openMainAs(ann)
        val bobDevice = Device(bob)
        try {
            for ((group, text) in groups) {
                val chatId = ChatUtil.buildChatIdByType(ChatType.GROUP_CHAT, group.groupId)
                val room = openChatRoom(activity, chatId)
                val input = room.requireView().findViewById<EditText>(R.id.viewChatMessageInput)
                input.setText(text)
                input.onEditorAction(EditorInfo.IME_ACTION_SEND)
                assertEquals(text, bobDevice.nextText(chatId)?.let { ChatMapper.fromMqttResponse(it).text })
                // the sent text scrolls fully into view at the list's bottom
                TestBackend.idle(2)
                val list = room.requireView().findViewById<RecyclerView>(R.id.rvUserChats)
                val row = list.findViewHolderForAdapterPosition(room.listViewController.getChatAdapter().lastRealChatPosition)!!.itemView
                assertTrue("row ${row.top}..${row.bottom} in a list ${list.height} high", row.top >= 0 && row.bottom <= list.height)
                // and the group's chat history on the server holds it
                val history = LobbyProto.MessageList.parseFrom(call(bob, "GET", "user/ChatMessage", "chat_id=$chatId")).messagesList
                assertTrue(history.any { it.chat.type == LobbyProto.MessageType.MESSAGE_TYPE_TEXT && it.chat.message == text })
                activity.onBackPressedDispatcher.onBackPressed()
                TestBackend.idle(1)
            }
        } finally {
            bobDevice.close()
        }
    }

    @Test
    fun typingAtAndTheFirstLetterOfAMembersNameListsHimToMention() {
        val kim = TestBackend.signUp("Kim")
        val ann = TestBackend.signUp("Ann")
        val group = LobbyProto.EnumResponse.parseFrom(call(ann, "POST", "group/CreateGroup", "name=Book+club")).group
        call(ann, "POST", "group/AddGroupMembers", "group_id=${group.groupId}&user_ids=${kim.user.uid}")
        val room = openChatRoom(openMainAs(ann), ChatUtil.buildChatIdByType(ChatType.GROUP_CHAT, group.groupId))
        // the names the member list holds; its stub is inflated once "@" is typed
        fun listed() = (room.requireView().findViewById<RecyclerView?>(R.id.viewMemberListSearch)?.adapter as ChatMentionAdapter?)
            ?.items?.map { (it as MentionUser).user.nickname }
        // typed as the keyboard types it: "@" lists the members, then his name's first letter, as his name shows it
        val keyboard = room.requireView().findViewById<EditText>(R.id.viewChatMessageInput).onCreateInputConnection(EditorInfo())
        keyboard.commitText("@", 1)
        assertTrue(TestBackend.idleUntil { listed() == listOf("Kim") })
        keyboard.commitText("K", 1)
        TestBackend.idle(1)
        assertEquals(listOf("Kim"), listed())
    }

    @Test
    fun longPressOnAMembersPictureMentionsHimAndHisPictureStillOpensHisProfile() {
        val kim = TestBackend.signUp("Kim")
        val ann = TestBackend.signUp("Ann")
        val group = LobbyProto.EnumResponse.parseFrom(call(ann, "POST", "group/CreateGroup", "name=Book+club")).group
        call(ann, "POST", "group/AddGroupMembers", "group_id=${group.groupId}&user_ids=${kim.user.uid}")
        val chatId = ChatUtil.buildChatIdByType(ChatType.GROUP_CHAT, group.groupId)
        val activity = openMainAs(ann)
        val room = openChatRoom(activity, chatId)
        val kimDevice = Device(kim)
        try {
            kimDevice.send(chatId, "see you at 8")
            val list = room.requireView().findViewById<RecyclerView>(R.id.rvUserChats)
            fun picture() = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.find(TextView::class.java).any { t -> t.text.toString() == "see you at 8" } }
                ?.findViewById<View>(R.id.ivHeadLeft)?.takeIf { it.isShown && it.width > 0 && !it.isLayoutRequested }
            assertTrue("his message shows with his picture", TestBackend.idleUntil { picture() != null })
            // a finger held on his picture past the long-press time, then lifted
            val head = picture()!!
            val t = SystemClock.uptimeMillis()
            val held = ViewConfiguration.getLongPressTimeout() + 100L
            head.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, head.width / 2f, head.height / 2f, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(held))
            head.dispatchTouchEvent(MotionEvent.obtain(t, t + held, MotionEvent.ACTION_UP, head.width / 2f, head.height / 2f, 0))
            TestBackend.idle(2)
            assertEquals("@Kim", room.requireView().findViewById<EditText>(R.id.viewChatMessageInput).text.toString().trim())
            // a later tap on his picture opens his profile; the picture takes one tap a second, timed on the wall clock
            Thread.sleep(1_000)
            TestScreens.tap(head)
            val opened = generateSequence { shadowOf(activity).nextStartedActivity }
                .mapNotNull { it.getParcelableExtra<UserProfileIntent>(IProfileProvider.ARG_USER_PROFILE_INTENT) }.firstOrNull()
            assertEquals(kim.user.uid, opened?.user?.uid)
        } finally {
            kimDevice.close()
        }
    }

    /**
     * Ann, in her chat with Bob, picks the file that [make] writes in her cache (a video when it has a duration) in the
     * media picker and taps send on its preview; returns the file and what Bob's device gets.
     */
    private fun sendToBobFromThePicker(mimeType: String, durationMs: Long = 0, make: (File) -> File): Pair<File, Chat> {
        val bob = TestBackend.signUp("Bob")
        val activity = openMainAs(TestBackend.signUp("Ann"))
        val room = openChatRoom(activity, ChatUtil.buildChatIdByType(ChatType.PRIVATE_CHAT, bob.user.uid))
        val bobDevice = Device(bob)
        try {
            val file = make(activity.cacheDir)
            // the picker drops a tap within 600 ms of its last one, timed on Robolectric's clock, which starts again with each test
            DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
            room.requireView().findViewById<View>(R.id.viewMedia).performClick()
            TestBackend.idle(1)
            val media = LocalMedia().apply { path = file.path; realPath = file.path; this.mimeType = mimeType; width = 1600; height = 1200; size = file.length(); duration = durationMs }
            SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(media))
            val preview = Robolectric.buildActivity(PictureClientPreviewSendActivity::class.java, shadowOf(activity).nextStartedActivity!!).setup().get()
            TestBackend.idle(1)
            preview.findViewById<View>(R.id.textPictureSend).performClick()
            return file to ChatMapper.fromMqttResponse(bobDevice.next()!!)
        } finally {
            bobDevice.close()
        }
    }

    /** The file that a message names by its storage key (the last part of its media url). */
    private fun stored(url: String): ByteArray = URL(TestBackend.server.baseUrl() + "aws/maverick-uploads/" + url.substringAfterLast('/')).readBytes()

    @Test
    fun pictureChosenAndSentInAChatIsUploadedAndReachesTheOtherUser() {
        // a photo over 500 KB, which the send task compresses before it uploads it
        val (picture, sent) = sendToBobFromThePicker("image/png") { dir ->
            File(dir, "beach.png").apply { outputStream().use { Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        }
        val image = sent.mediaInfo!!.image
        val stored = stored(image)
        assertTrue(image.endsWith(".jpg") && stored.isNotEmpty() && stored.size < picture.length())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture's PNG is written and read for real
    fun pictureSentToAFriendFromSendToReachesHisChat() {
        val marta = TestBackend.signUp("Marta")
        val theo = TestBackend.signUp("Theo")
        // Theo has a picture: the app keeps the friends list's users only with one
        call(theo, "POST", "user/UpdateProfile", "profile_photo=theo.jpg")
        call(marta, "POST", "follow/Follow", "followee_ids=" + theo.user.uid)
        call(theo, "POST", "follow/Follow", "followee_ids=" + marta.user.uid)
        val activity = openMainAs(marta)
        assertTrue("the home tab has her friends", TestBackend.idleUntil { HomeModule.service.getOnlineUserData().containsKey(theo.user.uid) })
        // the share sheet hands the app a picture, which opens Send To with it
        val picture = File(activity.cacheDir, "dunes.png").apply { outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        SendToModule.service.launchSendToActivity(activity, SendToDataEntity(SendToSource.SYSTEM_SHEET_IMAGE_TO_CHAT, path = picture.path, width = 64, height = 48))
        val sendTo = TestBackend.screen(SendToActivity::class.java, TestScreens.startedFromTheApp())
        // the row the list shows with his name, once it is laid out
        val list = sendTo.findViewById<RecyclerView>(R.id.recyclerView)
        fun theosRow() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.userName)?.text == "Theo" && !it.isLayoutRequested }
        assertTrue(TestBackend.idleUntil { theosRow() != null })
        TestScreens.tapInItsWindow(theosRow()!!)
        TestScreens.tapInItsWindow(sendTo.findViewById(R.id.viewDone))
        val chatId = ChatUtil.buildPrivateChatId(marta.user.uid, theo.user.uid)
        fun sent() = LobbyProto.MessageList.parseFrom(call(theo, "GET", "user/ChatMessage", "chat_id=$chatId")).messagesList
            .map { it.chat.media.image }.firstOrNull { it.isNotEmpty() }
        assertTrue("Theo's chat holds the picture", TestBackend.idleUntil { sent() != null })
        assertTrue(stored(sent()!!).isNotEmpty())
    }

    @Test
    fun videoChosenAndSentInAChatIsUploadedAndReachesTheOtherUser() {
        // a clip over 500 KB, which the send task passes through the video compressor before it uploads it
        val (clip, sent) = sendToBobFromThePicker("video/mp4", durationMs = 5_000) { dir ->
            File(dir, "party.mp4").apply { writeBytes(ByteArray(700 * 1024) { it.toByte() }) }
        }
        assertTrue(sent.mediaInfo!!.video.isNotEmpty())
        assertArrayEquals(clip.readBytes(), stored(sent.mediaInfo!!.video))
    }

    @Test
    fun longPressOnADirectChatPinsIt() {
        val bob = TestBackend.signUp("Bob")
        val ann = TestBackend.signUp("Ann")
        val chatId = ChatUtil.buildPrivateChatId(ann.user.uid, bob.user.uid)
        Device(bob).apply { send(chatId, "hello Ann"); Thread.sleep(300); close() }
        val activity = openMainAs(ann)
        pinSheetFor(activity, chatId).requireView().findViewById<View>(R.id.viewPinChat).performClick()
        assertTrue("the chat is pinned on the server", TestBackend.idleUntil { threads().any { it.pin && it.chatId == chatId } })
    }

    @Test
    fun deletingADirectChatFromTheChatTabRemovesItsThread() {
        val bob = TestBackend.signUp("Bob")
        val ann = TestBackend.signUp("Ann")
        val chatId = ChatUtil.buildPrivateChatId(ann.user.uid, bob.user.uid)
        Device(bob).apply { send(chatId, "hello Ann"); Thread.sleep(300); close() }
        val activity = openMainAs(ann)
        assertTrue(threads().any { it.chatId == chatId })
        pinSheetFor(activity, chatId).requireView().findViewById<View>(R.id.viewDeletePin).performClick()
        TestBackend.idle(1)
        // the delete is asked first, and goes through on Confirm
        val asked = org.robolectric.shadows.ShadowDialog.getLatestDialog() as com.maverick.base.widget.dialog.CommonHintDialog
        assertTrue(asked.isShowing && threads().any { it.chatId == chatId })
        TestScreens.tap(asked.findViewById(R.id.textHintPositive))
        assertTrue("the thread is gone on the server", TestBackend.idleUntil { threads().none { it.chatId == chatId } })
    }

    @Test
    fun messageDeletedFromMyOtherDeviceLeavesTheOpenChatRoom() {
        val bob = TestBackend.signUp("Bob")
        val ann = TestBackend.signUp("Ann")
        val activity = openMainAs(ann)
        val room = openChatRoom(activity, ChatUtil.buildChatIdByType(ChatType.PRIVATE_CHAT, bob.user.uid))
        val id = room.sendText("wrong chat, sorry")
        assertTrue(TestBackend.idleUntil { database { chatDao().findChat(id) } != null })
        // Ann deletes it on her other phone, which asks the server as the app's ChatRepository does
        call(ann, "POST", "user/DeleteChatMessage", "chat_id=${room.viewModel.chatIdInfo.chatId}&message_id=$id")
        // the server's DELETE_MESSAGE takes it out of this device's chat room and database
        assertTrue(TestBackend.idleUntil { !room.shows("wrong chat, sorry") })
        assertTrue(database { chatDao().findChat(id) } == null)
    }

    @Test
    fun myMessageReadByTheOtherUserIsMarkedReadInTheOpenChatRoom() {
        val bob = TestBackend.signUp("Bob")
        val ann = TestBackend.signUp("Ann")
        val activity = openMainAs(ann)
        val room = openChatRoom(activity, ChatUtil.buildChatIdByType(ChatType.PRIVATE_CHAT, bob.user.uid))
        val chatId = room.viewModel.chatIdInfo.chatId
        val id = room.sendText("lunch at one?")
        // the status line under my newest message
        fun status() = room.requireView().findViewById<TextView>(R.id.tvReadByOthersStatus)?.takeIf { it.isShown }?.text?.toString()
        assertTrue(TestBackend.idleUntil { status() == "Chat sent" })
        val bobDevice = Device(bob)
        try {
            // Bob's app reports the newest message it has read, as ReadChatTask does (its text is the server id)
            val read = LobbyProto.ChatPB.newBuilder().setChatId(chatId).setMessageId(UUID.randomUUID().toString())
                .setType(LobbyProto.MessageType.MESSAGE_TYPE_READ_CHAT).setMessage(id)
            bobDevice.client.publish("chat", LobbyProto.MQTTRequest.newBuilder().setType(LobbyProto.MQTTType.MQTT_CHAT).setChat(read).build().toByteArray(), 0, false)
            assertTrue(TestBackend.idleUntil { room.listViewController.getChatAdapter().getFellowLastReadMsgId() == id })
            assertEquals(id, database { chatThreadInfoDao().findById(chatId)?.msgIdServerOthersRead })
            assertTrue(TestBackend.idleUntil { status() == "Chat seen" })
        } finally {
            bobDevice.close()
        }
    }

    @Test
    fun stickerPickedInADirectChatReachesTheOtherUser() {
        val bob = TestBackend.signUp("Bob")
        val ann = TestBackend.signUp("Ann")
        // Ann keeps a sticker among her favourites (saved from another device)
        call(ann, "POST", "sticker/Fav", "sticker_id=st-wave")
        val activity = openMainAs(ann)
        val room = openChatRoom(activity, ChatUtil.buildChatIdByType(ChatType.PRIVATE_CHAT, bob.user.uid))
        val bobDevice = Device(bob)
        try {
            // the mood button of the input bar opens the sticker tool
            room.requireView().findViewById<View>(R.id.viewMood).performClick()
            TestBackend.idle(1)
            val tool = room.parentFragmentManager.findFragmentByTag(MutableChatToolFragment.TAG) as MutableChatToolFragment
            assertTrue(TestBackend.idleUntil { tool.stickerMap?.containsKey("st-wave") == true })
            val grid = tool.requireView().findViewById<RecyclerView>(R.id.rvSticker)
            fun shown() = (0 until grid.childCount).map { grid.getChildAt(it) }.firstOrNull { (it.tag as? StickerViewTag)?.sticker?.id == "st-wave" }
            // each row of the stand-in layouts fills the grid: scroll until the sticker is on screen
            var item: View? = null
            for (position in 0 until grid.adapter!!.itemCount) {
                grid.scrollToPosition(position)
                grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
                grid.layout(0, 0, 1080, 2000)
                item = shown() ?: continue
                break
            }
            val at = SystemClock.uptimeMillis()
            item!!.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            item.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
            TestBackend.idle(1)
            val sent = bobDevice.next()!!.chat
            assertEquals(LobbyProto.MessageType.MESSAGE_TYPE_GIF, sent.type)
            assertEquals("st-wave", sent.media.gif.id)
        } finally {
            bobDevice.close()
        }
    }

    @Test
    fun mentionWithoutATextColourStillCarriesItsUserAndBreaksWhenEdited() {
        val mention = com.maverick.chat.bean.MentionUser(com.maverick.base.database.entity.User(nickname = "bob"), -1, -1)
        val text = mention.getSpannableString() as android.text.SpannableStringBuilder
        assertEquals(1, text.getSpans(0, text.length, com.maverick.chat.bean.MentionUser::class.java).size)
        text.delete(1, 2)
        assertTrue(mention.isBreak(text))
    }
}

/** The Chat tab's new-party-group row (alone in its class: it needs a JVM whose sign-in no earlier test changed). */
@RunWith(RobolectricTestRunner::class)
class ChatPartyGroupTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @Test
    fun newPartyGroupRowOfTheChatTabMakesAGroupAndOpensItsChat() {
        // signed in as the splash leaves a user: chats and groups fetched, the providers started
        LoginUtil.handleLoginUserInfo(Response.success(TestBackend.signUp("Amy")), 3)
        LoginUtil.doSthSuccessLogin(2)
        TestBackend.startProviders()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(TestBackend.idleUntil { AppMqttClient.isConnected() })
        activity.findViewById<View>(R.id.viewTabChat).performClick()
        TestBackend.idle(3)
        val list = activity.supportFragmentManager.findFragmentByTag(MainTab.Chat.name) as ChatThreadListFragment
        val adapter = list.chatThreadListAdapter
        fun row() = adapter.items.indexOfFirst { it is ChatThreadAddPartyGroupItem }
        assertTrue(TestBackend.idleUntil { row() >= 0 })
        fun find(v: View): List<RecyclerView> = listOfNotNull(v as? RecyclerView) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { find(g.getChildAt(it)) } } ?: emptyList())
        val recycler = find(list.requireView()).single { it.adapter === adapter }
        val holder = adapter.createViewHolder(recycler, adapter.getItemViewType(row()))
        adapter.bindViewHolder(holder, row())
        holder.itemView.performClick()
        // the new group's chat opens, and over it the page to invite people into the group
        fun group() = TestBackend.shownIn(activity, R.id.navHostForMain)?.arguments?.getString("arg_group_id")
        assertTrue(TestBackend.idleUntil { group() != null })
        assertTrue("a member of the new group", GroupModule.service.meJoined(group()!!))
    }
}
