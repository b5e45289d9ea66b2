package com.maverick.common.room

import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.mapper.TrackMapper
import com.googlecode.protobuf.format.JsonFormat
import com.maverick.base.component.ApiResult
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.modules.RoomUIModule
import com.maverick.base.proto.MessageType
import app.roomitem.ChatMessageItem
import com.maverick.room.widget.RoomChatList
import com.maverick.room_ui.activity.RoomChatActivity
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.soundcloud.model.MiniUserEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.util.JsonUtils
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.room.repository.RoomRepository
import com.maverick.common.room.suggest.SuggestSoundCloudDialogFragment
import com.maverick.common.room.suggest.SuggestVideoDialogFragment
import com.maverick.common.widget.SuggestMusicContentView
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestScreens
import com.maverick.lobby.TestBackend.call
import com.maverick.main.activity.MainActivity
import com.maverick.mtask.param.VideoRecommendParam
import com.maverick.room_ui.fragment.RoomFragment
import com.maverick.room_ui.viewholder.SuggestMusicClickSpan
import com.maverick.room_ui.viewholder.SuggestVideoSpan
import kotlinx.coroutines.runBlocking
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder
import java.util.UUID
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.UserManager
import com.maverick.base.widget.dialog.confirm.SwitchRoomModeDialog
import com.maverick.common.youtube.YouTubeUtil
import org.robolectric.shadows.ShadowDialog

/**
 * A listener suggests a video or a track in the host's just-chilling room; the host taps the link in the room's chat,
 * the suggestion sheet comes up and "Play" makes the room play it.
 */
@RunWith(RobolectricTestRunner::class)
class SuggestMediaTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    /** Leave the room and sign out (which ends the MQTT connection), so the next test starts its own. */
    @After
    fun leaveRoom() = TestScreens.leaveRoomAndSignOut()

    /**
     * The host opens the main screen and starts a public room from Explore's "create public room" button: a
     * just-chilling room (game 3), the kind of room that plays media.
     */
    private fun openMediaRoom(): Pair<MainActivity, String> {
        val activity = TestScreens.openMainWithExplore("Rae")
        return activity to TestScreens.tapCreatePublicRoomOnExplore(activity).roomManager.roomId
    }

    /**
     * [who] takes a seat in the room from another device; then the host's app goes online (what the splash does for a
     * signed-in user: among others it connects to MQTT), so the seat's join event is not delivered to it.
     */
    private fun joinThenGoOnline(who: LobbyProto.EnumResponse, roomId: String) {
        call(who, "GET", "room/Join", "room_id=$roomId")
        LoginUtil.doSthSuccessLogin(2)
        assertTrue("connected", TestBackend.idleUntil { AppMqttClient.isConnected() })
    }

    /** Suggestions that reached the room's chat. */
    private fun suggestions(activity: MainActivity): Int =
        (TestBackend.shownIn(activity, R.id.navHostForRoom) as RoomFragment).roomManager.chatDelegate.items
            .count { it is ChatMessageItem && it.chat.messageType in listOf(MessageType.MESSAGE_TYPE_VIDEO_RECOMMEND.value, MessageType.MESSAGE_TYPE_TRACK_RECOMMEND.value) }

    /** Opens the room's chat screen as the room does and returns it with the first chat row's link of [type]. */
    private fun <T> linkInRoomChat(activity: MainActivity, type: Class<T>): Pair<RoomChatActivity, Pair<TextView, T>> {
        RoomUIModule.service.navigateToRoomChat(activity)
        val chat = Robolectric.buildActivity(RoomChatActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        TestBackend.idle(1)
        return chat to linkIn(chat.findViewById<RoomChatList>(R.id.roomChatList), type)!!
    }

    /** The first chat text in [root] carrying a link span of [type]. */
    private fun <T> linkIn(root: View, type: Class<T>): Pair<TextView, T>? {
        if (root is TextView) {
            (root.text as? Spanned)?.getSpans(0, root.text.length, type)?.firstOrNull()?.let { return root to it }
        }
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) linkIn(root.getChildAt(i), type)?.let { return it }
        }
        return null
    }

    /** [who] adds a track to the room's list from their device, which reaches the host's room chat as a suggestion. */
    private fun suggestTrack(who: LobbyProto.EnumResponse, activity: MainActivity): TrackEntity {
        val track = TrackEntity().apply {
            id = "t" + System.nanoTime(); kind = "track"; title = "Night drive"; duration = "215000"
            user = MiniUserEntity().apply { username = "Lo Fi Lab" }
        }
        call(who, "POST", "room/AddToList",
            "item=" + URLEncoder.encode(JsonFormat().printToString(TrackMapper.buildTrackMediaItem(track)), "UTF-8"))
        assertTrue("suggestion in the room's chat", TestBackend.idleUntil { suggestions(activity) > 0 })
        return track
    }

    private fun playingOnServer(roomId: String): LobbyProto.MediaItemPB {
        val room = runBlocking { RoomRepository().fetchRoomInfo(roomId) }
        assertTrue("server room: $room", room is ApiResult.Success)
        return (room as ApiResult.Success).data.mediaItem
    }

    /** Bob suggests [video] in the room from his device, and the room's chat link to it is tapped: the video sheet it opens, and the room. */
    private fun suggestedVideoSheet(video: YouTubeVideo): Pair<SuggestVideoDialogFragment, String> {
        val (activity, roomId) = openMediaRoom()
        val bob = TestBackend.signUp("Bob")
        joinThenGoOnline(bob, roomId)
        // the app's video recommendation message in the room's chat
        val suggestion = VideoRecommendParam().apply {
            setChatId(ChatType.ROOM_CHAT.ordinal, roomId)
            setYoutubeVideoInfo(video.id, video.title, JsonUtils.toJson(video))
        }.toMqttRequest().let { it.toBuilder().setChat(it.chat.toBuilder().setMessageId(UUID.randomUUID().toString())).build() }
        MqttClient(TestBackend.server.mqttUrl(), "device-${bob.user.uid}", MemoryPersistence()).apply {
            connect(MqttConnectOptions().apply { userName = bob.user.uid; password = bob.oauth.accessToken.toCharArray() })
            publish("chat", suggestion.toByteArray(), 1, false)
            Thread.sleep(300)
            disconnect()
            close()
        }
        assertTrue("suggestion in the room's chat", TestBackend.idleUntil { suggestions(activity) > 0 })
        val (chat, link) = linkInRoomChat(activity, SuggestVideoSpan::class.java)
        link.second.onClick(link.first)
        TestBackend.idle(1)
        return chat.supportFragmentManager.findFragmentByTag("SuggestVideoDialogFragment") as SuggestVideoDialogFragment to roomId
    }

    @Test
    fun suggestedVideoLinkOpensTheVideoSheetWhosePlayStartsTheVideo() {
        val video = YouTubeVideo(id = "v" + System.nanoTime(), title = "Sunset timelapse", duration = "PT3M5S")
        val (sheet, roomId) = suggestedVideoSheet(video)
        assertTrue(sheet.isResumed)
        assertEquals(video.title, sheet.requireView().findViewById<TextView>(R.id.suggestVideoSubTitleTv).text.toString())
        sheet.requireView().findViewById<View>(R.id.viewPlayVideo).performClick()
        assertTrue("video plays in the room", TestBackend.idleUntil { playingOnServer(roomId).video.videoId == video.id })
    }

    @Test
    fun anHourLongSuggestedVideoShowsItsHoursOnTheVideoSheet() {
        val (sheet, _) = suggestedVideoSheet(YouTubeVideo(id = "v" + System.nanoTime(), title = "Night train", duration = "PT1H"))
        assertEquals("01:00:00", sheet.requireView().findViewById<TextView>(R.id.videoDuration).text.toString())
    }

    @Test
    fun suggestedTrackLinkOpensTheMusicSheetWhosePlayStartsTheTrack() {
        val (activity, roomId) = openMediaRoom()
        val bob = TestBackend.signUp("Bob")
        joinThenGoOnline(bob, roomId)
        // Bob adds a track from his device; not being the host, it reaches the room as a suggestion
        val track = suggestTrack(bob, activity)
        val (chat, link) = linkInRoomChat(activity, SuggestMusicClickSpan::class.java)
        link.second.onClick(link.first)
        TestBackend.idle(1)

        val sheet = chat.supportFragmentManager.findFragmentByTag("SuggestVideoDialogFragment") as SuggestSoundCloudDialogFragment
        assertTrue(sheet.isResumed)
        val content = sheet.requireView().findViewById<SuggestMusicContentView>(R.id.viewSuggestMusicContent)
        assertEquals(track.title, content.findViewById<TextView>(R.id.textSongName).text.toString())
        assertEquals("Lo Fi Lab", content.findViewById<TextView>(R.id.textAuthorName).text.toString())
        sheet.requireView().findViewById<View>(R.id.viewPlayTrack).performClick()
        assertTrue("track plays in the room", TestBackend.idleUntil { playingOnServer(roomId).track.dataJson.contains(track.id) })
    }

    @Test
    fun playingASuggestedTrackWhileAVideoPlaysAsksToSwitchToMusicAndSwitches() {
        val (activity, roomId) = openMediaRoom()
        val bob = TestBackend.signUp("Bob")
        joinThenGoOnline(bob, roomId)
        // Rae's account has YouTube on (flag bit 0x10, which the server sets per account); she plays a video in the room
        UserManager.saveUser(UserManager.getCurrentUser().apply { flag = flag or 0x10 })
        val video = YouTubeVideo(id = "v" + System.nanoTime(), title = "Sunset timelapse", duration = "PT3M5S")
        YouTubeUtil.playYouTube(activity, video, {}, {})
        assertTrue("video mode", TestBackend.idleUntil { RoomModule.service.isInYouTubeMode() })
        // Bob suggests a track; playing it from its sheet first asks Rae to switch the room from the video to music
        val track = suggestTrack(bob, activity)
        val (chat, link) = linkInRoomChat(activity, SuggestMusicClickSpan::class.java)
        link.second.onClick(link.first)
        TestBackend.idle(1)
        val sheet = chat.supportFragmentManager.findFragmentByTag("SuggestVideoDialogFragment") as SuggestSoundCloudDialogFragment
        sheet.requireView().findViewById<View>(R.id.viewPlayTrack).performClick()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("switch dialog: $dialog", dialog is SwitchRoomModeDialog && dialog.isShowing)
        assertEquals(chat.getString(R.string.room_soundcloud_switch_popup), dialog.findViewById<TextView>(R.id.textHintContent).text.toString())
        assertEquals("still the video until confirmed", video.id, playingOnServer(roomId).video.videoId)
        dialog.findViewById<View>(R.id.textHintPositive).performClick()
        assertTrue("track plays in the room", TestBackend.idleUntil { playingOnServer(roomId).track.dataJson.contains(track.id) })
    }
}
