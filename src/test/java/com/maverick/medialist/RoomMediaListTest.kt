/*
 * Drives a host's room media features in a Robolectric-run app against TestBackend. Each test
 * signs users up, has Marta open a public room, then works the SoundCloud search sheet, the
 * YouTube video sheet or the speaker list, and checks both the views and what the server holds.
 * The helpers chain together: uploadTrack posts through the soundCloud HTTP helper with a token
 * fetched from the backend, and martaHosts gives the activity and room id that container,
 * searchSoundCloud, openVideoSheet and playingOnServer then take. Results arrive asynchronously,
 * so most asserts poll with TestBackend.idleUntil. Singletons such as MediaListModule.service,
 * RxBus and UserManager carry state across calls, and @After leaves the room and signs out after
 * every test.
 */
package com.maverick.medialist

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.mapper.TrackMapper
import com.google.gson.JsonParser
import com.googlecode.protobuf.format.JsonFormat
import com.maverick.base.component.ApiResult
import com.maverick.base.entity.soundcloud.SoundCloudTack
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.event.mediasearch.SoundCloudSearchClickEvent
import com.maverick.base.modules.MediaListModule
import com.maverick.base.modules.medialist.SuggestedTitle
import com.maverick.base.modules.medialist.UpNextTitle
import com.maverick.base.modules.medialist.YouTubeItem
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.room.repository.RoomRepository
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestBackend.call
import com.maverick.lobby.TestScreens
import com.maverick.main.activity.MainActivity
import com.maverick.medialist.fragment.YouTubeMediaListFragment
import com.maverick.room_ui.fragment.RoomFragment
import com.maverick.room_ui.widget.RoomFragmentContainerView
import com.maverick.soundcloud.fragment.SearchSoundCloudFragment
import com.maverick.soundcloud.widget.SoundCloudSearchView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import androidx.appcompat.app.AppCompatActivity
import app.roomitem.ActiveSpeakerInfo
import com.maverick.common.widget.SpeakerRecyclerView
import org.robolectric.Robolectric

/**
 * Marta hosts a just-chilling room and works its media from her app: SoundCloud's search (on the stand-in's
 * SoundCloud), the video sheet's up-next queue and suggestions, and the playing track's like.
 */
@RunWith(RobolectricTestRunner::class)
class RoomMediaListTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @After
    fun leaveRoom() = TestScreens.leaveRoomAndSignOut()

    /** A call to the stand-in's SoundCloud with [token] (from user/SoundcloudAccessToken); gives the JSON answer. */
    private fun soundCloud(token: String, method: String, path: String, body: ByteArray? = null): String {
        // The path is appended as is, so callers put any query string in it and must URL-encode
        // its values themselves.
        val c = URL(TestBackend.server.baseUrl() + "soundcloud/" + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", "OAuth $token")
        if (body != null) {
            // doOutput has to be set before outputStream is read, and writing a body is what lets
            // this helper send an upload with a POST.
            c.doOutput = true
            c.outputStream.use { it.write(body) }
        }
        // Reading responseCode sends the request. Only 200 and 201 pass; any other code throws
        // IllegalStateException naming the path and the code.
        check(c.responseCode in 200..201) { "$path -> ${c.responseCode}" }
        return c.inputStream.use { it.readBytes() }.toString(Charsets.UTF_8)
    }

    /**
     * The backend answers user/SoundcloudAccessToken with a protobuf OAuthPB, and its accessToken
     * is the value soundCloud puts after "OAuth".
     */
    private fun soundCloudToken(who: LobbyProto.EnumResponse) =
        LobbyProto.OAuthPB.parseFrom(call(who, "GET", "user/SoundcloudAccessToken")).accessToken

    /** Sam, a SoundCloud user, uploads a track there; gives its id. */
    private fun uploadTrack(title: String): String {
        // A fresh user signs up on every call, so each test's track belongs to its own uploader
        // and not to the host.
        val sam = TestBackend.signUp("Sam")
        // The title is URL-encoded, so "Midnight Harbor" goes out as "Midnight+Harbor". The body
        // is 64 bytes counting 0 to 63.
        val track = soundCloud(soundCloudToken(sam), "POST",
            "tracks?title=" + URLEncoder.encode(title, "UTF-8") + "&genre=Lo-fi&duration=215000", ByteArray(64) { it.toByte() })
        // The id is read as a string so it compares directly with SoundCloudTack.getId() in
        // tracksListed.
        return JsonParser.parseString(track).asJsonObject["id"].asString
    }

    /** Marta opens the main screen and starts a public just-chilling room (Explore's "create public room"), online. */
    private fun martaHosts(): Pair<MainActivity, String> {
        val activity = TestScreens.openMainWithExplore("Marta")
        val room = TestScreens.tapCreatePublicRoomOnExplore(activity)
        // The host must be connected over MQTT before the helper returns, because later steps
        // depend on that connection.
        LoginUtil.doSthSuccessLogin(2)
        assertTrue("connected", TestBackend.idleUntil { AppMqttClient.isConnected() })
        return activity to room.roomManager.roomId
    }

    /**
     * Throws ClassCastException if anything other than a RoomFragment is shown in navHostForRoom,
     * so this is only valid once martaHosts has opened the room.
     */
    private fun container(activity: MainActivity) = (TestBackend.shownIn(activity, R.id.navHostForRoom) as RoomFragment)
        .requireView().findViewById<RoomFragmentContainerView>(R.id.viewRoomFragmentContainer)

    /** Opens the room's SoundCloud search as its search button does, searches [word] and gives the search view. */
    private fun searchSoundCloud(activity: MainActivity, word: String): SoundCloudSearchView {
        // Posting SoundCloudSearchClickEvent on RxBus does what the room's search button does; the
        // sheet then opens in the room's container.
        RxBus.getInstance().subject.onNext(SoundCloudSearchClickEvent())
        assertTrue("search sheet", TestBackend.idleUntil {
            // singleOrNull gives null for zero or several sheets, so the wait goes on until
            // exactly one SearchSoundCloudFragment is resumed.
            container(activity).fragmentManager.fragments.filterIsInstance<SearchSoundCloudFragment>().singleOrNull()?.isResumed == true
        })
        val sheet = container(activity).fragmentManager.fragments.filterIsInstance<SearchSoundCloudFragment>().single().requireView()
        sheet.findViewById<View>(R.id.viewSearchSoundCloud).performClick()
        // One idle pass after the click lets the sheet settle before the text is typed.
        TestBackend.idle(1)
        // Setting the text and sending IME_ACTION_SEARCH submits the query as the keyboard would.
        // Results load later, so callers poll tracksListed on the returned view.
        sheet.findViewById<EditText>(R.id.etSearchMusicInput).apply { setText(word) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        return sheet.findViewById(R.id.viewSearchMusic)
    }

    /**
     * An absent adapter counts as zero items. Rows that are not a SoundCloudTack drop out through
     * mapNotNull, so an adapter holding a header row and one track gives just that track's id.
     */
    private fun tracksListed(search: SoundCloudSearchView): List<String> =
        (0 until (search.searchMusicAdapter?.itemCount ?: 0)).mapNotNull { (search.searchMusicAdapter!!.getItem(it) as? SoundCloudTack)?.getId() }

    /**
     * runBlocking waits for the repository call. Any result other than ApiResult.Success fails the
     * cast and the test.
     */
    private fun playingOnServer(roomId: String): LobbyProto.MediaItemPB =
        ((runBlocking { RoomRepository().fetchRoomInfo(roomId) }) as ApiResult.Success).data.mediaItem

    /**
     * The id comes from System.nanoTime, so videos made one after another get distinct ids within
     * a run, and assertions can tell them apart.
     */
    private fun video(title: String) = YouTubeVideo(id = "v" + System.nanoTime(), title = title, duration = "PT3M5S")

    /** Marta adds [video] from her app: it plays when no video plays, else it waits up next. */
    private fun martaAdds(video: YouTubeVideo) {
        // The flag is set only by addToMediaList's success callback, and idleUntil keeps the
        // looper running until that callback fires.
        var added = false
        MediaListModule.service.addToMediaList(TrackMapper.buildYouTubeMediaItem(video, true), { added = true })
        assertTrue("added", TestBackend.idleUntil { added })
    }

    /**
     * Opens the room's video sheet, as the room's player does, once the player has reported the video it loaded, as
     * YouTubeVideoSyncHandler does (the WebView player loads nothing here).
     */
    private fun openVideoSheet(activity: MainActivity, roomId: String): YouTubeMediaListFragment {
        // Reports the server's playing item as the current YouTube item, as the player would once
        // loaded; without this report the sheet has no playing video to show.
        MediaListModule.service.updateCurrentMediaItem(LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE, YouTubeItem(playingOnServer(roomId)))
        container(activity).showMediaListFragment(LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE)
        assertTrue("video sheet", TestBackend.idleUntil {
            container(activity).fragmentManager.fragments.filterIsInstance<YouTubeMediaListFragment>().singleOrNull()?.isResumed == true
        })
        // single() throws unless exactly one YouTubeMediaListFragment is present, which the wait
        // above has already ensured.
        return container(activity).fragmentManager.fragments.filterIsInstance<YouTubeMediaListFragment>().single()
    }

    /** The video ids the sheet lists under its [header] (UpNextTitle or SuggestedTitle). */
    private fun listedUnder(sheet: YouTubeMediaListFragment, header: Class<*>): List<String> =
        sheet.mediaListAdapter.items.dropWhile { !header.isInstance(it) }.drop(1).takeWhile { it is YouTubeItem }.map { (it as YouTubeItem).videoId }

    /** Taps the button [id] on the sheet's row of [video]. */
    private fun tapOnRow(sheet: YouTubeMediaListFragment, video: YouTubeVideo, id: Int) {
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // indexOfLast picks the last row with that id, and gives -1 if the video is not listed at
        // all.
        val position = sheet.mediaListAdapter.items.indexOfLast { (it as? YouTubeItem)?.videoId == video.id }
        // Scrolling and then idling binds the row. Without that, findViewHolderForAdapterPosition
        // returns null and the !! below throws.
        list.scrollToPosition(position)
        TestBackend.idle(1)
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
    }

    /** The videos of the room's up-next queue on the stand-in, led by the video playing. */
    private fun queueOnServer(marta: String): List<String> =
        LobbyProto.MediaListPB.parseFrom(call(marta, "GET", "room/UpNextList", "media_type=1&forward=true&limit=50&last_id="))
            .itemsList.map { it.video.videoId }

    @Test
    fun soundCloudSearchListsAHeldTrackForAWordOfItAndNothingForAWordOfNone() {
        // The track is uploaded before the host signs in, so it is already on the server when she
        // searches.
        val id = uploadTrack("Midnight Harbor")
        val (activity, _) = martaHosts()
        val search = searchSoundCloud(activity, "midnight")
        assertTrue("track listed", TestBackend.idleUntil { tracksListed(search) == listOf(id) })
        // The second search goes through the same sheet, and the view returned by the first call
        // is checked for the new result.
        searchSoundCloud(activity, "zebra")
        assertTrue("nothing listed", TestBackend.idleUntil {
            // Both must hold: no track rows in the adapter and the viewNoResults view shown.
            tracksListed(search).isEmpty() && search.findViewById<TextView>(R.id.viewNoResults).visibility == View.VISIBLE
        })
    }

    @Test
    fun aTrackTheHostPicksInTheSearchPlaysInTheRoom() {
        val id = uploadTrack("Harbor Lights")
        val (activity, roomId) = martaHosts()
        val search = searchSoundCloud(activity, "harbor lights")
        assertTrue("track listed", TestBackend.idleUntil { tracksListed(search) == listOf(id) })
        // Row 0 is the only track listed, since the wait above required exactly that id.
        search.findViewById<RecyclerView>(R.id.rvSearchMusic).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.viewRootClick).performClick()
        // The id is matched with its quotes, so it must appear as a whole JSON string in the
        // track's dataJson and not as part of a longer id.
        assertTrue("track plays in the room", TestBackend.idleUntil { playingOnServer(roomId).track.dataJson.contains("\"$id\"") })
        // her search marks it as the track playing
        assertTrue("playing in the app", TestBackend.idleUntil {
            search.findViewById<RecyclerView>(R.id.rvSearchMusic).findViewHolderForAdapterPosition(0)?.itemView
                ?.findViewById<View>(R.id.viewPlaying)?.visibility == View.VISIBLE
        })
    }

    @Test
    fun aSuggestionTheHostMovesIntoTheQueueIsQueuedAndShowsUpNext() {
        // Marta adds a video to an empty room, so it starts playing. Theo, who is not the host,
        // then adds one, and it appears under SuggestedTitle rather than in the queue.
        val (activity, roomId) = martaHosts()
        val playing = video("Sunset timelapse")
        martaAdds(playing)
        val theo = TestBackend.signUp("Theo")
        call(theo, "GET", "room/Join", "room_id=$roomId")
        val suggested = video("Night train")
        // The item is sent as the JSON text of the proto, produced by JsonFormat and URL-encoded
        // into the form parameter.
        call(theo, "POST", "room/AddToList", "item=" + URLEncoder.encode(JsonFormat().printToString(TrackMapper.buildYouTubeMediaItem(suggested)), "UTF-8"))
        val sheet = openVideoSheet(activity, roomId)
        assertTrue("suggestion shows", TestBackend.idleUntil { listedUnder(sheet, SuggestedTitle::class.java) == listOf(suggested.id) })
        tapOnRow(sheet, suggested, R.id.viewYouTubeAdd)
        assertTrue("up next in the sheet", TestBackend.idleUntil { listedUnder(sheet, UpNextTitle::class.java) == listOf(suggested.id) })
        // The current user is Marta, so her token reads the room's queue. The playing video leads
        // and the moved suggestion follows it.
        assertEquals(listOf(playing.id, suggested.id), queueOnServer(UserManager.getCurrentUser().accessToken))
        // The suggestion no longer shows once it has been moved into the queue; the rows are read
        // again without waiting, after the queue check.
        assertTrue(listedUnder(sheet, SuggestedTitle::class.java).isEmpty())
    }

    @Test
    fun aSuggestedListFetchGivesTheRoomsSuggestionsNotItsQueue() {
        // Sets up the same room state as the test above: one playing video and one suggestion from
        // Theo.
        val (_, roomId) = martaHosts()
        martaAdds(video("Sunset timelapse"))
        val theo = TestBackend.signUp("Theo")
        call(theo, "GET", "room/Join", "room_id=$roomId")
        val suggested = video("Night train")
        call(theo, "POST", "room/AddToList", "item=" + URLEncoder.encode(JsonFormat().printToString(TrackMapper.buildYouTubeMediaItem(suggested)), "UTF-8"))
        var fetched: List<String>? = null
        // The callback gets the fetched items. The flag-like fetched variable turns non-null only
        // when it runs, and the wait below depends on that.
        MediaListModule.service.triggerSuggestedListFetch(LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE, true, { items ->
            fetched = items.map { (it as YouTubeItem).videoId }
        })
        assertTrue("fetched", TestBackend.idleUntil { fetched != null })
        // Only Theo's video comes back, not the playing one, so this fetch reads suggestions and
        // not the queue.
        assertEquals(listOf(suggested.id), fetched)
    }

    @Test
    fun theHostBumpsTheLastQueuedVideoToTheHeadOfTheQueue() {
        val (activity, roomId) = martaHosts()
        val (playing, first, last) = listOf("Sunset timelapse", "Night train", "City lights").map { video(it) }
        // The first add plays, and the next two queue in the order they were added, which gives
        // first and then last under UpNextTitle.
        listOf(playing, first, last).forEach { martaAdds(it) }
        val sheet = openVideoSheet(activity, roomId)
        assertTrue("queue in the sheet", TestBackend.idleUntil { listedUnder(sheet, UpNextTitle::class.java) == listOf(first.id, last.id) })
        tapOnRow(sheet, last, R.id.viewYouTubeBump)
        assertTrue("bumped in the sheet", TestBackend.idleUntil { listedUnder(sheet, UpNextTitle::class.java) == listOf(last.id, first.id) })
        // On the server, the bumped video now sits right after the playing one and ahead of the
        // earlier queued video.
        assertEquals(listOf(playing.id, last.id, first.id), queueOnServer(UserManager.getCurrentUser().accessToken))
    }

    @Test
    fun theHostLikesThePlayingTrackAndHerSoundCloudLikesListIt() {
        // Same path as aTrackTheHostPicksInTheSearchPlaysInTheRoom up to the point where the track
        // plays.
        val id = uploadTrack("Harbor Dawn")
        val (activity, roomId) = martaHosts()
        val search = searchSoundCloud(activity, "harbor dawn")
        assertTrue("track listed", TestBackend.idleUntil { tracksListed(search) == listOf(id) })
        search.findViewById<RecyclerView>(R.id.rvSearchMusic).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.viewRootClick).performClick()
        assertTrue("track plays", TestBackend.idleUntil { playingOnServer(roomId).track.dataJson.contains("\"$id\"") })
        // back to the room, where the playing track's controls are
        container(activity).fragmentManager.fragments.filterIsInstance<SearchSoundCloudFragment>().single().requireView()
            .findViewById<View>(R.id.viewBackRoom).performClick()
        TestBackend.idle(1)
        val room = (TestBackend.shownIn(activity, R.id.navHostForRoom) as RoomFragment).requireView()
        // Tapping imageUnLike (the not-yet-liked state) sends the like.
        room.findViewById<View>(R.id.imageUnLike).performClick()
        assertTrue("liked on SoundCloud", TestBackend.idleUntil {
            // Reads likes with the SoundCloud token the app stored in AppPrefs, that is Marta's,
            // so exactly the uploaded track must be listed.
            JsonParser.parseString(soundCloud(AppPrefs.getSoundCloudAccessToken(), "GET", "me/likes/tracks")).asJsonArray
                .map { it.asJsonObject["id"].asString } == listOf(id)
        })
        // Once liked, the room shows imageLike.
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.imageLike).visibility)
    }

    /** A speaker who keeps talking louder stays the same row of the overlay's speaker list; it is only rebound. */
    @Test
    fun aSpeakerWhoseVolumeChangesKeepsItsRowInTheSpeakerList() {
        // A bare activity is enough, since it only serves as the context for the speaker list.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val speakers = SpeakerRecyclerView(activity)
        val events = ArrayList<String>()
        // Records insert, remove and change notifications. Only the payload overload of
        // onItemRangeChanged is overridden; RecyclerView delivers changes through it whether or
        // not a payload is given.
        speakers.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) { events.add("changed $positionStart") }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { events.add("inserted $positionStart") }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { events.add("removed $positionStart") }
        })
        val ann = LobbyProto.UserPB.newBuilder().setUid("u1").setNickname("Ann").build()
        speakers.update(mutableListOf(ActiveSpeakerInfo(ann, 0.5f)))
        // Events from the first update, which adds Ann's row, are cleared so that only the second
        // update is judged.
        events.clear()
        speakers.update(mutableListOf(ActiveSpeakerInfo(ann, 0.9f)))
        // Exactly one change at position 0 and no insert or remove: the same row is rebound with
        // the new volume.
        assertEquals(listOf("changed 0"), events)
    }
}
