package com.maverick.common

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.mapper.TrackMapper
import app.youtube.adapter.YouTubeSearchAdapter
import com.googlecode.protobuf.format.JsonFormat
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.entity.youtube.YouTubeVideoData
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.medialist.YouTubeItem
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.room.suggest.VideoHandleConfirmDialog
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestBackend.call
import com.maverick.lobby.TestScreens
import com.maverick.room_ui.fragment.RoomFragment
import com.maverick.search.fragment.SearchYouTubeVideoFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.net.URLEncoder
import java.util.concurrent.CopyOnWriteArrayList

/** A room listener picks a trending video in the room's YouTube search: asked first, it is suggested to the room. */
@RunWith(RobolectricTestRunner::class)
class YouTubeSuggestConfirmTest {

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

    /** [who], the room's host, adds [video] to the room's list from their device: it plays, or waits up next. */
    private fun addVideo(who: LobbyProto.EnumResponse, video: YouTubeVideo) {
        call(who, "POST", "room/AddToList",
            "item=" + URLEncoder.encode(JsonFormat().printToString(TrackMapper.buildYouTubeMediaItem(video)), "UTF-8"))
    }

    @Test
    fun aListenerPickingATrendingVideoIsAskedAndConfirmingSuggestsItToTheRoom() {
        // Bob hosts a just-chilling room on his phone: a video plays and another one waits up next
        val bob = TestBackend.signUp("Bob")
        val roomId = LobbyProto.RoomPB.parseFrom(call(bob, "GET", "room/Create", "game_id=3")).roomId
        val playing = YouTubeVideo(id = "v" + System.nanoTime(), title = "Sunset timelapse", duration = "PT3M5S")
        val next = YouTubeVideo(id = "w" + System.nanoTime(), title = "Rainy cafe", duration = "PT1H2M")
        addVideo(bob, playing)
        addVideo(bob, next)
        val toBob = CopyOnWriteArrayList<LobbyProto.MQTTResponse>()
        val bobDevice = TestScreens.deviceConnectedAs(bob)
        bobDevice.subscribe(AppMqttClient.userTopic(bob.user.uid), 1) { _, m -> toBob.add(LobbyProto.MQTTResponse.parseFrom(m.payload)) }

        // Rae joins the room as a listener: she can't control its media
        val activity = TestBackend.openMain("Rae")
        TestScreens.allowRoomPermissionsAndPlayer(activity)
        LoginUtil.doSthSuccessLogin(2)
        assertTrue("connected", TestBackend.idleUntil { AppMqttClient.isConnected() })
        RoomModule.service.joinRoomWithRejoinCheck(activity, activity.lifecycleScope, 0L, roomId, onJoinSuccess = {}, onJoinFailed = {})
        assertTrue("in Bob's room, with his video", TestBackend.idleUntil {
            (TestBackend.shownIn(activity, R.id.navHostForRoom) as? RoomFragment)?.isResumed == true &&
                (RoomModule.service.getCurrentYouTubeVideoItem() as? YouTubeItem)?.video?.id == playing.id
        })
        val room = TestBackend.shownIn(activity, R.id.navHostForRoom) as RoomFragment

        // she taps search on the room's video player; the YouTube page lists the trending videos
        room.requireView().findViewById<View>(R.id.viewYouTubePlayer).findViewById<View>(R.id.imageSearch).performClick()
        fun search() = TestScreens.fragmentsWithChildren(activity.supportFragmentManager.fragments)
            .firstOrNull { it is SearchYouTubeVideoFragment && it.isResumed } as SearchYouTubeVideoFragment?
        assertTrue("YouTube search", TestBackend.idleUntil { search() != null })
        val page = search()!!
        val list = page.requireView().findViewById<RecyclerView>(R.id.rvHotYouTube)
        val adapter = list.adapter as YouTubeSearchAdapter
        assertTrue("trending list", TestBackend.idleUntil { adapter.items.any { (it as? YouTubeVideoData)?.youTubeVideo?.id == next.id } })
        val position = adapter.items.indexOfFirst { (it as? YouTubeVideoData)?.youTubeVideo?.id == next.id }
        // lay the list out around that row (the first layout holds only the sign-in row)
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

        // picking one asks whether to suggest it to the room
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("confirm dialog: $dialog", dialog is VideoHandleConfirmDialog && dialog.isShowing)
        assertEquals(activity.getString(R.string.room_youtube_suggest_video_prompt), dialog.findViewById<TextView>(R.id.textTitle).text.toString())
        assertTrue("no suggestion before confirming", toBob.none { it.chat.type == LobbyProto.MessageType.MESSAGE_TYPE_VIDEO_RECOMMEND })

        // confirming sends the suggestion to the room's chat (the host gets it) and closes the search page
        dialog.findViewById<View>(R.id.viewConfirm).performClick()
        assertTrue("Bob gets the suggestion", TestBackend.idleUntil {
            toBob.any { it.chat.chatId == "room_$roomId" && it.chat.type == LobbyProto.MessageType.MESSAGE_TYPE_VIDEO_RECOMMEND && it.chat.youtubeVideoId == next.id }
        })
        assertTrue(!dialog.isShowing)
        assertTrue("search page closed", TestBackend.idleUntil { page.requireView().visibility != View.VISIBLE })
        bobDevice.disconnect()
        bobDevice.close()
    }
}
