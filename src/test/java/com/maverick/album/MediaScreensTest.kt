/*
 * Opens the app's media screens the way their module services do and checks that each lands on the
 * expected activity or fragment, under Robolectric with the test backend. Pictures serves one
 * generated PNG under the MediaStore authority, so the album and the pick-from-album helper have a
 * real file to list, load and cut. Screens started as separate activities are caught through
 * startedFromTheApp or the shadow's next started intent, then built with Robolectric from that
 * intent. waitFor and idleUntil idle the main looper until background work has posted back. The
 * last test registers a track format with ShadowMediaExtractor and checks the display size that
 * the metadata reader derives from it.
 */
package com.maverick.album

import org.robolectric.shadows.util.DataSource
import org.robolectric.shadows.ShadowMediaExtractor
import com.maverick.multimedia.media.utils.VideoMetaDataProviderDelegate
import android.media.MediaFormat
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.maverick.album.activity.ImageCropActivity
import com.maverick.album.fragment.AlbumFragment
import com.maverick.album.fragment.ImageCropFragment
import com.maverick.album.fragment.PhotoEditFragment
import com.maverick.base.entity.CustomBackgroundParam
import com.maverick.base.entity.peek.PeekPreviewBean
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.modules.AlbumModule
import com.maverick.base.modules.CustomBgModule
import com.maverick.base.modules.PeekUIModule
import com.maverick.base.modules.peek_ui.FromSourceEnum
import com.maverick.custombg.activity.GroupHeadChangeAct
import com.maverick.custombg.activity.RoomBgChangeAct
import com.maverick.custombg.activity.SelectGroupHeadActivity
import com.maverick.custombg.activity.SelectRoomBgActivity
import com.maverick.lobby.R
import com.maverick.base.modules.SearchModule
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestScreens
import com.maverick.lobby.TestScreens.shows
import com.maverick.lobby.TestScreens.startedFromTheApp
import com.maverick.peek_ui.activity.PeekCameraActivity
import com.maverick.peek_ui.activity.PeekPreviewActivity
import com.maverick.peek_ui.fragment.PeekPreviewFragment
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.maverick.base.modules.SoundCloudModule
import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.soundcloud.activity.SearchSoundcloudInLobbyActivity
import com.maverick.soundcloud.activity.SoundCloudLoginActivity
import com.maverick.soundcloud.activity.SoundCloudPlayListDetailActivity
import com.maverick.soundcloud.fragment.PlaylistDetailFragment
import com.maverick.soundcloud.fragment.SearchSoundCloudFragment
import com.maverick.soundcloud.manager.ServiceHolder
import com.maverick.soundcloud.service.SoundCloudPlayerService
import com.maverick.base.proto.LobbyProto
import com.maverick.main.activity.MainActivity
import com.maverick.medialist.fragment.SoundCloudMediaListFragment
import com.maverick.medialist.fragment.YouTubeMediaListFragment
import com.maverick.room_ui.widget.RoomFragmentContainerView
import com.maverick.soundcloud.fragment.AdjustMusicVolumeDialogFragment
import com.maverick.youtube.fragment.AdjustVideoVolumeDialogFragment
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
import java.io.File

/** The media screens (album, custom backgrounds, SoundCloud, media lists, peek) open the way the app opens them. */
@RunWith(RobolectricTestRunner::class)
class MediaScreensTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    /** The device's pictures: one PNG, served under MediaStore's authority as the media provider does. */
    class Pictures : ContentProvider() {
        /**
         * Made lazily on first query or open, because the provider's context is only available
         * once it is attached; the file is a 16x16 ARGB bitmap compressed to PNG at quality 100.
         */
        val picture: File by lazy {
            File(context!!.cacheDir, "pic.png").also { f ->
                f.outputStream().use { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
        override fun onCreate() = true
        /**
         * Answers every query with the same single row, whatever the uri, selection or sort. The
         * cursor's columns are the requested projection, or all five keys when none is given; a
         * requested column that is not in the map gets null.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            val row = mapOf(MediaStore.MediaColumns._ID to 1L, MediaStore.MediaColumns.MIME_TYPE to "image/png",
                MediaStore.MediaColumns.SIZE to picture.length(), MediaStore.MediaColumns.DATA to picture.path,
                MediaStore.MediaColumns.DISPLAY_NAME to picture.name)
            val columns = projection ?: row.keys.toTypedArray()
            return MatrixCursor(columns).apply { addRow(columns.map { row[it] }) }
        }
        /**
         * Opens the same picture read-only for any uri and any requested mode.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri) = "image/png"
        /**
         * Writes change nothing: insert returns null, and delete and update report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /**
     * Robolectric makes a new application for each test, so this runs before every test rather
     * than once for the class.
     */
    @Before
    fun routerOnThisApplication() = TestBackend.routerOnThisApplication()

    /** Idles the main looper until [done] (work the screen does off the main thread posts back to it). */
    private fun waitFor(done: () -> Boolean): Boolean {
        // Up to 50 tries, each one idle pass followed by a 100 ms sleep, so about five seconds at
        // most before it returns false for the caller's assertion.
        for (i in 0 until 50) {
            TestBackend.idle(1)
            if (done()) return true
            Thread.sleep(100)
        }
        return false
    }

    @Test
    fun albumShowsTheDevicePicturesAndCropsTheOneTapped() {
        // Registered before the album opens, so the album's query reaches this provider.
        Robolectric.setupContentProvider(Pictures::class.java, MediaStore.AUTHORITY)
        val activity = TestBackend.openMain("Al")
        AlbumModule.service.launchAlbumPage(activity)
        TestBackend.idle(2)
        val album = TestBackend.shownIn(activity, R.id.navHostForMain)
        assertTrue(album is AlbumFragment && album.isResumed)
        val grid = album!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // A single item is expected, matching the provider's single row.
        assertTrue(waitFor { grid.adapter!!.itemCount == 1 })
        // measure(0, 0) passes unspecified specs; laying out at 900x900 then binds the first view
        // holder so it can be clicked.
        grid.measure(0, 0); grid.layout(0, 0, 900, 900)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tapping a picture starts the crop activity instead of navigating, so its intent is read
        // back and the activity is built from it.
        val intent = startedFromTheApp()
        assertEquals(ImageCropActivity::class.java.name, intent.component!!.className)
        val crop = Robolectric.buildActivity(ImageCropActivity::class.java, intent).setup().get()
        // Waits until the picked picture has been loaded into the crop view.
        assertTrue(waitFor { crop.findViewById<ImageView>(R.id.cropImageView).drawable != null })
        assertTrue(crop.shows(ImageCropFragment::class.java))
    }

    @Test
    fun photoEditOpensOverTheTabs() {
        val activity = TestBackend.openMain("Ann")
        AlbumModule.service.launchPhotoEditPage(activity)
        TestBackend.idle(2)
        val shown = TestBackend.shownIn(activity, R.id.navHostForMain)
        assertTrue(shown is PhotoEditFragment && shown.isResumed)
        assertEquals(8, shown!!.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    /** Picks the device's picture from the picker of [from] (the album button, then the system picker's answer). */
    private fun pickFromAlbum(from: Activity): Intent {
        Robolectric.setupContentProvider(Pictures::class.java, MediaStore.AUTHORITY)
        shadowOf(from.application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        from.findViewById<View>(R.id.textChooseFromAlbum).performClick()
        TestBackend.idle(1)
        // The picker is started for a result, so it is read with nextStartedActivityForResult and
        // must carry ACTION_PICK.
        val pick = shadowOf(from).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The picker is answered with an item uri whose last segment, 1, matches the provider
        // row's _ID; the next activity the screen starts, the cutting screen, is returned.
        shadowOf(from).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")))
        TestBackend.idle(1)
        return shadowOf(from).nextStartedActivity!!
    }

    @Test
    fun roomBackgroundPickedFromTheAlbumOpensForCutting() {
        TestBackend.signUpAndSignIn("Bo")
        // A bare FragmentActivity starts the flow; the service starts the select activity from it,
        // and that activity is then built from the intent.
        val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        CustomBgModule.service.launchSelectRoomBackgroundPage(from, CustomBackgroundParam("r1", "chat", 2))
        val select = Robolectric.buildActivity(SelectRoomBgActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        TestBackend.idle(1)
        val next = pickFromAlbum(select)
        assertEquals(RoomBgChangeAct::class.java.name, next.component!!.className)
        val cut = Robolectric.buildActivity(RoomBgChangeAct::class.java, next).setup().get()
        // Waits until the picked picture shows in srcPic on the cutting screen.
        assertTrue(waitFor { cut.findViewById<ImageView>(R.id.srcPic).drawable != null })
    }

    @Test
    fun groupPictureFromTheAlbumOpensForCutting() {
        TestBackend.signUpAndSignIn("Cy")
        val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        CustomBgModule.service.launchCreateSelectGroupHeadPage(from)
        val select = Robolectric.buildActivity(SelectGroupHeadActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        TestBackend.idle(1)
        val next = pickFromAlbum(select)
        assertEquals(GroupHeadChangeAct::class.java.name, next.component!!.className)
        val cut = Robolectric.buildActivity(GroupHeadChangeAct::class.java, next).setup().get()
        assertTrue(waitFor { cut.findViewById<ImageView>(R.id.srcPic).drawable != null })
    }

    @Test
    fun peekCameraIsStartedByItsRoute() {
        TestBackend.signUpAndSignIn("Pia")
        PeekUIModule.service.launchPeekCameraPage(SendToDataEntity())
        val intent = startedFromTheApp()
        assertEquals(PeekCameraActivity::class.java.name, intent.component!!.className)
        // Only checks that the extras bundle carries the send-to entity under its key, not the
        // entity's content.
        assertTrue(intent.getBundleExtra("arg_camera_data_key")!!.containsKey("arg_send_to_data_entity"))
    }

    @Test
    fun peekPreviewOpensWithThePeek() {
        TestBackend.signUpAndSignIn("Pete")
        val peek = PeekPreviewBean(FromSourceEnum.FROM_SOURCE_PEEK, "rear.jpg", "rear.mp4", "front.jpg", "front.mp4", caption = "hi")
        PeekUIModule.service.launchPeekPreview(FromSourceEnum.FROM_SOURCE_PEEK, arrayListOf(peek))
        val intent = startedFromTheApp()
        assertEquals(PeekPreviewActivity::class.java.name, intent.component!!.className)
        val preview = Robolectric.buildActivity(PeekPreviewActivity::class.java, intent).setup().get()
        TestBackend.idle(2)
        assertTrue(preview.shows(PeekPreviewFragment::class.java))
        val shown = preview.supportFragmentManager.findFragmentByTag(PeekPreviewFragment.TAG) as PeekPreviewFragment
        // previewBeans must hold exactly the one bean passed in; single() fails on zero or on
        // several.
        assertEquals("hi", shown.playerViewModel.previewBeans.single().caption)
    }

    @Test
    fun soundCloudSignInOpensSoundCloudsConnectPage() {
        TestBackend.signUpAndSignIn("Sol")
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        SoundCloudModule.service.launchSoundCloudLoginAct(from)
        val intent = startedFromTheApp()
        assertEquals(SoundCloudLoginActivity::class.java.name, intent.component!!.className)
        val login = Robolectric.buildActivity(SoundCloudLoginActivity::class.java, intent).setup().get()
        TestBackend.idle(1)
        // the page itself is SoundCloud's (outside): only that it is asked for is checked
        val url = shadowOf(login.findViewById<WebView>(R.id.webViewSoundCloud)).lastLoadedUrl
        // The URL doubles as the failure message, so a mismatch shows what was actually loaded.
        assertTrue(url, url.startsWith("https://api.soundcloud.com/connect?"))
    }

    @Test
    fun soundCloudSearchOpensItsSearchScreen() {
        TestBackend.signUpAndSignIn("Sam")
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        SoundCloudModule.service.launchSearchSoundCloud(from)
        val search = Robolectric.buildActivity(SearchSoundcloudInLobbyActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        TestBackend.idle(2)
        assertTrue(search.shows(SearchSoundCloudFragment::class.java))
    }

    @Test
    fun soundCloudPlaylistOpensItsDetail() {
        TestBackend.signUpAndSignIn("Sid")
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        SoundCloudModule.service.launchPlayListDetail(from, PlaylistEntity().apply { id = "p1"; title = "Evening"; tracks = emptyList() })
        val detail = Robolectric.buildActivity(SoundCloudPlayListDetailActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        TestBackend.idle(2)
        assertTrue(detail.shows(PlaylistDetailFragment::class.java))
    }

    @Test
    fun soundCloudPlayerServiceConnectsWhenBound() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric connects a bound service only when given one: the player's own binder, as Android would
        val player = Intent(app, SoundCloudPlayerService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            player, player.component, Robolectric.setupService(SoundCloudPlayerService::class.java).onBind(player))
        SoundCloudModule.service.bindSoundCloudPlayerService(app)
        TestBackend.idle(1)
        // After one idle pass, both the module's flag and ServiceHolder must see the connected
        // service.
        assertTrue(SoundCloudModule.service.isSoundCloudPlayerServiceActive())
        assertTrue(ServiceHolder.service != null)
        // Unbinds only after the checks pass; a failed assertion skips this call.
        SoundCloudModule.service.unbindSoundCloudPlayerService(app)
    }

    /** Starts a room from the floating start-my-room card, as RoomJoinTest does; returns the main screen and the room's fragment container. */
    private fun openRoom(nickname: String): Pair<MainActivity, RoomFragmentContainerView> {
        val activity = TestBackend.openMain(nickname)
        // tapStartMyRoom returns the room screen; the container is taken from its view after
        // idling, so the room has come up by then.
        val room = TestScreens.tapStartMyRoom(activity)
        TestBackend.idle(3)
        return activity to room.requireView().findViewById(R.id.viewRoomFragmentContainer)
    }

    /** One room per JVM here (a second room started in the same JVM does not come up), so the room's media screens share it. */
    @Test
    fun roomPlayersOpenTheirMediaListsAndVolumeSheets() {
        val (activity, container) = openRoom("Mel")
        // Shows both media lists in the room's container, then taps each player's volume button,
        // so all four screens must be shown after idling.
        container.showMediaListFragment(LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD)
        container.showMediaListFragment(LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE)
        val room = TestBackend.shownIn(activity, R.id.navHostForRoom)!!.requireView()
        room.findViewById<View>(R.id.viewSoundCloudContainer).findViewById<View>(R.id.imageVolume).performClick()
        room.findViewById<View>(R.id.viewYouTubePlayer).findViewById<View>(R.id.imageSetVolume).performClick()
        TestBackend.idle(2)
        assertTrue(activity.shows(SoundCloudMediaListFragment::class.java))
        assertTrue(activity.shows(YouTubeMediaListFragment::class.java))
        assertTrue(activity.shows(AdjustMusicVolumeDialogFragment::class.java))
        assertTrue(activity.shows(AdjustVideoVolumeDialogFragment::class.java))
        // the YouTube list's search button opens the YouTube search over the room
        container.fragmentManager.fragments.filterIsInstance<YouTubeMediaListFragment>().single()
            .requireView().findViewById<View>(R.id.viewSearch).performClick()
        // After the tap on the search button of the single YouTube list, the search is checked
        // through the search service against the same container's fragment manager.
        TestBackend.idle(2)
        assertTrue(SearchModule.service.isShowingSearchVideoFragment(container.fragmentManager))
    }

    /** A landscape video with no rotation keeps its width and height for the decoder's display size. */
    @Test
    fun unrotatedLandscapeVideoKeepsItsWidthAndHeightForDisplay() {
        // The file is never written: the shadow extractor answers for the data source built from
        // this path.
        val path = File(RuntimeEnvironment.getApplication().cacheDir, "landscape.mp4").absolutePath
        // a 1920x1080 video track with no rotation, as the extractor reports it
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path),
            MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080), ByteArray(0))
        // The format from createVideoFormat holds only mime, width and height, with no rotation
        // key, so 1920x1080 is expected back unchanged as the display size.
        val meta = VideoMetaDataProviderDelegate().extractMetaData(path)
        assertEquals(1920, meta.displayWidth)
        assertEquals(1080, meta.displayHeight)
    }
}
