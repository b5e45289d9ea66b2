/*
 * Drives two screens against the test backend under Robolectric. In the first test, a picture sent
 * over MQTT to the signed-in user is found in the chat room's message list, and the chat's media
 * preview delegate must start PictureClientPreviewActivity showing that image. In the second, a
 * grid of eight photos stored on the server must ask for confirmation before deleting the first
 * one, and then drop it both on screen and on the server. The backend is set up once per class,
 * and each test signs up its own users, so the tests share no account.
 */
package com.maverick.common.picture

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.format.ChatUtil
import com.maverick.album.adapter.MediaEditAdapter
import com.maverick.album.fragment.PhotoEditFragment
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.modules.AlbumModule
import com.maverick.base.modules.ChatModule
import com.maverick.base.http.ApiServices
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.UserManager
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.login.LoginUtil
import com.maverick.chat.adapter.ChatListAdapter
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.common.chat.data.RealChatMessageItem
import com.maverick.common.chat.delegate.ChatMediaPreviewDelegate
import com.maverick.common.picture.bean.PreviewMedia
import com.maverick.common.album.repository.MediaRepository
import com.maverick.common.utils.dialog.DeleteConfirmDialogFragment
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestScreens
import com.maverick.main.activity.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** The chat's picture preview, opened by tapping a picture message, and the delete confirmation of the photo editor. */
@RunWith(RobolectricTestRunner::class)
class PicturePreviewTest {

    companion object {
        /**
         * JvmStatic is needed because JUnit calls only static BeforeClass methods, so the backend
         * is started once before any test creates users or activities.
         */
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    /**
     * Runs before every test, not once per class, because Robolectric gives each test a new
     * application for the router to use.
     */
    @Before
    fun routerOnThisApplication() = TestBackend.routerOnThisApplication()

    /** [from] sends [toUid] a picture from its own device over MQTT, as the app does. */
    private fun sendPicture(from: LobbyProto.EnumResponse, toUid: String, image: String) {
        val uid = from.user.uid
        // The smaller uid goes first, so both sides of a pair build the same chat id whoever
        // sends; for uids b and a the id is a_b.
        val chat = LobbyProto.ChatPB.newBuilder()
            .setChatId("${minOf(uid, toUid)}_${maxOf(uid, toUid)}")
            .setMessageId(UUID.randomUUID().toString())
            .setType(LobbyProto.MessageType.MESSAGE_TYPE_TEXT)
            .setSubType(1)
            .setMedia(LobbyProto.MediaPB.newBuilder().setImage(image).setWidth(640).setHeight(480).setModerationStatus(2))
        TestScreens.publishChatFromDevice(from, chat)
    }

    @Test
    fun tappingAPictureInAChatOpensItsPreview() {
        // The sender only signs up, while the receiver signs up and signs in, so the app under
        // test runs as the receiver.
        val bob = TestBackend.signUp("Bob")
        val annUid = TestBackend.signUpAndSignIn("Ann")
        val image = "https://cdn.example.com/chat/cat.jpg"
        sendPicture(bob, annUid, image)
        // The picture was published before the main screen exists, so it has to reach the chat
        // after the login below connects MQTT.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        LoginUtil.doSthSuccessLogin(2)
        TestBackend.idleUntil { AppMqttClient.isConnected() }
        // The private chat id is built from the sender's uid, and the opened room is then read
        // from the main nav host.
        ChatModule.service.launchChatRoom(ChatEntity(ChatUtil.buildChatIdByType(ChatType.PRIVATE_CHAT, bob.user.uid)))
        TestBackend.idle(2)
        val chat = TestBackend.shownIn(activity, R.id.navHostForMain) as ChatRoomFragment
        val messages = chat.requireView().findViewById<RecyclerView>(R.id.rvUserChats).adapter as ChatListAdapter
        // Looked up afresh on each call because the list fills in asynchronously; the result is
        // null until a message carrying this image arrives.
        fun picture() = messages.messageList.filterIsInstance<RealChatMessageItem>().firstOrNull { it.chat.mediaInfo?.image == image }
        assertTrue("the picture reached the chat", TestBackend.idleUntil { picture() != null })
        // what a tap on the picture does (ChatImageMessageHolder.previewPhotoAndVideo); the tap itself can't be
        // made here: item_chat_item_base.xml doesn't bind (viewMsgContentContainer needs a FrameLayout parent)
        ChatMediaPreviewDelegate().previewChatMedia(chat, picture()!!.chat, messages.messageList, PreviewMedia(image, image, false, false, 640, 480))
        TestBackend.idle(1)
        // nextStartedActivity takes the intent off Robolectric's queue, so it is read once and
        // reused to build the preview activity.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity!!
        assertEquals(PictureClientPreviewActivity::class.java.name, intent.component!!.className)
        val preview = Robolectric.buildActivity(PictureClientPreviewActivity::class.java, intent).setup().get()
        TestBackend.idle(1)
        // The preview's adapter holds exactly this one image.
        assertEquals(listOf(image), preview.adapter.data.map { it.mediaInfo?.image })
        val item = preview.findViewById<RecyclerView>(R.id.viewPreviewContent).getChildAt(0)
        // After setup, the first page's small preview view must be visible.
        assertEquals(View.VISIBLE, item.findViewById<View>(R.id.imageItemSmallPreview).visibility)
    }

    @Test
    fun deletingAPhotoAsksFirstThenDeletesIt() {
        // a full grid of eight photos (an empty cell can't be shown here: item_empty_item_to_add.xml lacks viewAddPhoto)
        val photos = listOf("sea.png", "hill.png", "cat.png", "dog.png", "sky.png", "sun.png", "car.png", "bus.png")
        TestBackend.signUpAndSignIn("Pia")
        // The eight names are stored on the server as one comma-joined string before the main
        // screen starts.
        runBlocking { MediaRepository().updateSelfPics(photos.joinToString(",")) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // what the app does when it comes to the foreground: it sends its client info and takes the user back
        LoginUtil.updateClientInfo(0, 0, true)
        // Waits until the cached current user holds all eight pictures, so the edit page reads the
        // full list.
        assertTrue(TestBackend.idleUntil { UserManager.currentUser.pictures.size == 8 })
        AlbumModule.service.launchPhotoEditPage(activity)
        TestBackend.idle(2)
        val edit = TestBackend.shownIn(activity, R.id.navHostForMain) as PhotoEditFragment
        val grid = edit.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = grid.adapter as MediaEditAdapter
        // Cells with a blank url hold no photo and are dropped, so the result compares directly
        // with the photo names.
        fun urls() = adapter.items.mapNotNull { it.url.takeIf { u -> u.isNotBlank() } }
        assertEquals(photos, urls())
        // The RecyclerView creates no view holders until it is measured and laid out; without this
        // pass, findViewHolderForAdapterPosition would return null.
        grid.measure(0, 0); grid.layout(0, 0, 900, 900)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.viewDelete).performClick()
        TestBackend.idle(1)
        // The confirmation is looked up by its tag among the edit fragment's child fragments.
        val dialog = edit.childFragmentManager.findFragmentByTag(DeleteConfirmDialogFragment.TAG) as DeleteConfirmDialogFragment
        assertTrue(dialog.isResumed && dialog.dialog!!.isShowing)
        // While the dialog is showing, the grid still holds all eight photos.
        assertEquals(photos, urls())
        dialog.requireView().findViewById<View>(R.id.textDelete).performClick()
        assertTrue(TestBackend.idleUntil { urls() == photos.drop(1) })
        // Reads the user back from the API, so the test checks that the server dropped the first
        // photo and not just the local grid.
        val me = runBlocking { ApiServices.api.getUserInfo(LoginUtil.getCurrentUid()) }
        assertEquals(photos.drop(1), me.body()!!.picturesList)
    }
}
