package com.maverick.medialist

import androidx.lifecycle.lifecycleScope
import app.mapper.TrackMapper
import com.googlecode.protobuf.format.JsonFormat
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.medialist.SuggestedTitle
import com.maverick.base.modules.medialist.YouTubeItem
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.login.LoginUtil
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestBackend.call
import com.maverick.lobby.TestScreens
import com.maverick.main.activity.MainActivity
import com.maverick.medialist.fragment.YouTubeMediaListFragment
import com.maverick.room_ui.fragment.RoomFragment
import com.maverick.room_ui.widget.RoomFragmentContainerView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URLEncoder
import app.event.RoomMediaSync
import com.maverick.base.thirdparty.RxBus
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import org.junit.Assert.assertEquals

/**
 * Rae listens in Bob's room with its video queue sheet open; what Bob (the host) and Cal (another listener) do to the
 * room's media lists on their phones reaches her app as the room's queue events.
 */
@RunWith(RobolectricTestRunner::class)
class RoomMediaEventsTest {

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

    private class InRoom(val activity: MainActivity, val roomId: String, val bob: LobbyProto.EnumResponse)

    private fun video(title: String) = YouTubeVideo(id = "v" + System.nanoTime(), title = title, duration = "PT3M5S")

    /** [who] adds [video] to the room's list from their phone: the host's plays or waits up next, a listener's is a suggestion. */
    private fun addVideo(who: LobbyProto.EnumResponse, video: YouTubeVideo): LobbyProto.MediaItemPB =
        LobbyProto.MediaItemPB.parseFrom(call(who, "POST", "room/AddToList",
            "item=" + URLEncoder.encode(JsonFormat().printToString(TrackMapper.buildYouTubeMediaItem(video)), "UTF-8")))

    /** Bob hosts a just-chilling room playing a video; Rae joins it from her app and sees his video. */
    private fun raeInBobsRoom(): InRoom {
        val bob = TestBackend.signUp("Bob")
        val roomId = LobbyProto.RoomPB.parseFrom(call(bob, "GET", "room/Create", "game_id=3")).roomId
        val playing = video("Sunset timelapse")
        addVideo(bob, playing)
        val activity = TestBackend.openMain("Rae")
        TestScreens.allowRoomPermissionsAndPlayer(activity)
        LoginUtil.doSthSuccessLogin(2)
        assertTrue("connected", TestBackend.idleUntil { AppMqttClient.isConnected() })
        RoomModule.service.joinRoomWithRejoinCheck(activity, activity.lifecycleScope, 0L, roomId, onJoinSuccess = {}, onJoinFailed = {})
        assertTrue("in Bob's room, with his video", TestBackend.idleUntil {
            (TestBackend.shownIn(activity, R.id.navHostForRoom) as? RoomFragment)?.isResumed == true &&
                (RoomModule.service.getCurrentYouTubeVideoItem() as? YouTubeItem)?.video?.id == playing.id
        })
        return InRoom(activity, roomId, bob)
    }

    private fun roomOf(activity: MainActivity) = TestBackend.shownIn(activity, R.id.navHostForRoom) as RoomFragment

    /** Opens the room's video queue sheet, as the room's player does, and returns it. */
    private fun openVideoQueue(activity: MainActivity): YouTubeMediaListFragment {
        val container = roomOf(activity).requireView().findViewById<RoomFragmentContainerView>(R.id.viewRoomFragmentContainer)
        container.showMediaListFragment(LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE)
        assertTrue("queue sheet", TestBackend.idleUntil {
            container.fragmentManager.fragments.filterIsInstance<YouTubeMediaListFragment>().singleOrNull()?.isResumed == true
        })
        return container.fragmentManager.fragments.filterIsInstance<YouTubeMediaListFragment>().single()
    }

    /** The videos the sheet lists under its "Suggested" header. */
    private fun suggestedIn(sheet: YouTubeMediaListFragment): List<String> {
        val rows = sheet.mediaListAdapter.items
        val header = rows.indexOfFirst { it is SuggestedTitle }
        return if (header < 0) emptyList() else rows.drop(header + 1).mapNotNull { (it as? YouTubeItem)?.videoId }
    }

    /** Cal joins the room from his phone and suggests [video] there. */
    private fun calSuggests(roomId: String, video: YouTubeVideo): LobbyProto.MediaItemPB {
        val cal = TestBackend.signUp("Cal")
        call(cal, "GET", "room/Join", "room_id=$roomId")
        return addVideo(cal, video)
    }

    @Test
    fun aListenersVideoSuggestionShowsUnderSuggestedInTheQueueSheet() {
        val room = raeInBobsRoom()
        val sheet = openVideoQueue(room.activity)
        assertTrue(suggestedIn(sheet).isEmpty())
        val suggested = video("Night train")
        calSuggests(room.roomId, suggested)
        assertTrue("suggestion in the sheet", TestBackend.idleUntil { suggestedIn(sheet) == listOf(suggested.id) })
    }

    @Test
    fun aSuggestionTheHostRemovesLeavesTheQueueSheet() {
        val room = raeInBobsRoom()
        val sheet = openVideoQueue(room.activity)
        val kept = video("Night train")
        val removed = video("City lights")
        calSuggests(room.roomId, kept)
        val item = calSuggests(room.roomId, removed)
        assertTrue("both suggestions in the sheet", TestBackend.idleUntil { suggestedIn(sheet) == listOf(kept.id, removed.id) })
        call(room.bob, "POST", "room/RemoveFromSuggested", "media_type=1&seq_id=${item.seqId}")
        assertTrue("removed one gone", TestBackend.idleUntil { suggestedIn(sheet) == listOf(kept.id) })
    }

    @Test
    fun theHostClearingSuggestionsEmptiesTheSheetsSuggestedSection() {
        val room = raeInBobsRoom()
        val sheet = openVideoQueue(room.activity)
        calSuggests(room.roomId, video("Night train"))
        assertTrue("suggestion in the sheet", TestBackend.idleUntil { suggestedIn(sheet).size == 1 })
        call(room.bob, "POST", "room/ClearSuggested", "media_type=1")
        assertTrue("no suggested section", TestBackend.idleUntil { sheet.mediaListAdapter.items.none { it is SuggestedTitle } })
    }

    @Test
    fun theHostsPlaySyncAtANewPositionSeeksHerPlayerThere() {
        val room = raeInBobsRoom()
        val item = (RoomModule.service.getCurrentYouTubeVideoItem() as YouTubeItem).raw
        // the room's YouTube page never gets ready here (no web page runs), so the room gets a player, as its ready
        // listener gives it, that notes where it is sent
        val seeks = mutableListOf<Float>()
        roomOf(room.activity).roomActionManager.youTubePlayerUiController.progressListener.player = object : YouTubePlayer {
            override fun loadVideo(videoId: String, startSeconds: Float) {}
            override fun cueVideo(videoId: String, startSeconds: Float) {}
            override fun play() {}
            override fun pause() {}
            override fun mute() {}
            override fun unMute() {}
            override fun setVolume(volumePercent: Int) {}
            override fun seekTo(time: Float) { seeks += time }
            override fun setPlaybackRate(playbackRate: PlayerConstants.PlaybackRate) {}
            override fun addListener(listener: YouTubePlayerListener) = true
            override fun removeListener(listener: YouTubePlayerListener) = true
        }
        // Bob's video syncs reach her app as the room's media sync events (what RoomMediaSyncProcessor posts)
        fun bobSyncs(status: Int, seekTo: Long) = RxBus.getInstance().post(RoomMediaSync("room_${room.roomId}",
            LobbyProto.MQTTResponse.newBuilder().setType(LobbyProto.MQTTType.MQTT_CHAT).setChat(LobbyProto.ChatPB.newBuilder()
                .setChatId("room_${room.roomId}").setType(LobbyProto.MessageType.MESSAGE_TYPE_MEDIA_SYNC).setFromUser(room.bob.user)
                .setMediaItem(item.toBuilder().setVideo(item.video.toBuilder().setStatus(status).setSeekTo(seekTo)))).build()))
        // Bob starts his video in the room, then, having moved it to 95 s while paused, plays it on
        bobSyncs(4, 0)
        assertTrue("his video in her player", TestBackend.idleUntil {
            roomOf(room.activity).ytPlayerViewModel.currentMediaItem.seqId == item.seqId
        })
        bobSyncs(1, 95)
        TestBackend.idle(2)
        assertEquals(95f, seeks.lastOrNull())
    }
}
