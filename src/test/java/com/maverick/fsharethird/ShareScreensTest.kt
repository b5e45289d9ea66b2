/*
 * Robolectric tests that open each share screen of the share module the way the app does, drive
 * its tool or button, and check the Intent handed to the other app (or to the next screen) from
 * Robolectric's record of started activities. The backend is chosen once for the class. Each test
 * signs in its own user, and FileProvider's cached roots are dropped before each test, so content
 * Uris for cache files are built for the current application. Screens that start activities from
 * the application context, or only after background work, are read through nextStarted, which
 * alternates main-looper idling with real sleeps. Tests whose module calls resolve routed
 * providers first rebind those providers and utilcode to the current application. Two further
 * checks cover the roulette drawer keeping the current user's avatar under their id and a result
 * entry activity that finishes itself at once.
 */
package com.maverick.fsharethird

import org.junit.Assert.assertNotNull
import com.maverick.regular_invite_video.renderer.drawer.RegularInviteRouletteDrawer
import com.maverick.base.util.UserManager
import com.maverick.base.manager.user.AppUserManager
import android.graphics.Bitmap
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.entity.MemoryListShareActionInfo
import com.maverick.base.entity.RoomPhotoInfo
import com.maverick.base.entity.ShareInfo
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.util.AppPrefs
import com.maverick.fsharethird.activity.GroupPicShareActionActivity
import com.maverick.fsharethird.activity.Invite3BestFriendsShareActivity
import com.maverick.fsharethird.activity.MemoryListShareActivity
import com.maverick.fsharethird.activity.OpenAppStreakShareActivity
import com.maverick.fsharethird.activity.RoomPhotoShareActivity
import com.maverick.fsharethird.dialog.FeedShareStepDialog
import com.maverick.fsharethird.dialog.Invite3FriendsShareDialog
import com.maverick.fsharethird.dialog.InviteShareDialog
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import java.io.File
import java.time.Duration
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
import org.robolectric.shadows.ShadowDialog
import com.maverick.fsharethird.activity.TikTokEntryActivity

/** The share screens of the share module, opened as the app opens them; the Intent for the other app is the result. */
@RunWith(RobolectricTestRunner::class)
class ShareScreensTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // Runs once before any test of the class, so every sign-up and module call in these
            // tests goes to the backend that TestBackend.use selects.
            TestBackend.use()
        }
    }

    /**
     * Runs before every test: FileProvider's static cache would otherwise keep the roots of an
     * earlier test's application, and share Uris for files in this application's cache dir would
     * be built against those roots.
     */
    @Before
    fun fileRootsOfThisApplication() = MemoryShareTest.forgetFileProviderRoots()

    /** Instagram is a host app, not here: only its story composer is declared. */
    private fun storyAppInstalled() =
        MemoryShareTest.declareShareEntryOfAbsentApp("com.instagram.android", "com.instagram.share.AddToStoryActivity", "com.instagram.share.ADD_TO_STORY")

    /**
     * ARouter builds its providers, and utilcode tracks activities, once per JVM with the application of
     * the first test; a device has one application per process.
     */
    private fun providerOnThisApplication() {
        // The router is rebound first, so the share service fetched on the next line and
        // initialised with this application is the one the screens reach.
        TestBackend.routerOnThisApplication()
        ShareThirdModule.getService().init(RuntimeEnvironment.getApplication())
        // Utils keeps the application it was given and tracks that application's activities;
        // re-initialising it makes the tracked activities those of this test.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication())
    }

    /** The next activity [from] starts, waiting for the app's background calls (link generation). */
    private fun nextStarted(from: Activity?): Intent? {
        // Polls up to 60 rounds. Each round idles the main looper by 100 ms of virtual time and
        // then sleeps 100 ms of real time, so background threads can post results back. That gives
        // about 6 s of real time before null is returned.
        for (i in 0 until 60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // With a null source, the start is read from the application, where starts made with
            // the application context are recorded. nextStartedActivity consumes the entry it
            // returns, so each call yields a later start.
            val started = if (from != null) shadowOf(from).nextStartedActivity
            else shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (started != null) return started
            Thread.sleep(100)
        }
        return null
    }

    @Test
    fun invite3FriendsScreenSharesTheHomeLinkThroughTheShareSheet() {
        // The returned uid must appear in the shared link text, which is checked at the end.
        val uid = TestBackend.signUpAndSignIn("Ivy")
        providerOnThisApplication()
        // The service starts the invite screen itself, without an activity, so its start is read
        // from the application.
        ShareThirdModule.getService().openInvite3FriendsShareDialog(ShareInfo())
        val intent = nextStarted(null)!!
        assertEquals(Invite3BestFriendsShareActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(Invite3BestFriendsShareActivity::class.java, intent).setup().get()
        // The screen shows its share sheet as a dialog when created; the latest dialog shown is
        // taken to be that sheet.
        val dialog = ShadowDialog.getLatestDialog() as Invite3FriendsShareDialog
        assertTrue(dialog.isShowing)
        // Lets the background link generation finish before the more button is tapped, so the text
        // sent contains the link.
        TestBackend.idle(1)
        dialog.findViewById<View>(R.id.viewMore).performClick()
        val chooser = nextStarted(page)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The text doubles as the failure message, so a failing run shows which link was built.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!, send.getStringExtra(Intent.EXTRA_TEXT)!!.contains(uid))
    }

    @Test
    fun inviteShareDialogOfAPlayedGameSendsItsLinkBySms() {
        val main = TestBackend.openMain("Jo")
        // The origin value set here selects the body text; the SMS check below expects it to
        // contain "history".
        ShareThirdModule.getService().openInviteShareDialog(main, ShareInfo().apply { shareComeFrom = 2 })
        val dialog = ShadowDialog.getLatestDialog() as InviteShareDialog
        val tools = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        // The dialog's list is measured and laid out by hand at 1000×300 so that it creates child
        // rows. Without this, getChildAt(0) would be null.
        tools.measure(0, 0); tools.layout(0, 0, 1000, 300)
        TestBackend.idle(1)
        // Drains every start queued so far, so the next start read is the one caused by the tap.
        while (shadowOf(main).nextStartedActivity != null) Unit // what the main screen asked for when it opened
        // The first row is the SMS tool: it starts ACTION_SENDTO with an smsto: Uri and puts the
        // message in the sms_body extra.
        tools.getChildAt(0).performClick()
        val sms = nextStarted(main)!!
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        assertEquals("smsto", sms.data!!.scheme)
        assertTrue(sms.getStringExtra("sms_body")!!.contains("history"))
    }

    @Test
    fun openAppStreakScreenSharesItsCardImageThroughTheShareSheet() {
        TestBackend.signUpAndSignIn("Kim")
        val home = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ShareThirdModule.getService().launchOpenAppStreakShare(home, 0)
        val intent = shadowOf(home).nextStartedActivity!!
        assertEquals(OpenAppStreakShareActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(OpenAppStreakShareActivity::class.java, intent).setup().get()
        // Waits for the screen's background work before tapping, so the card image exists when it
        // is shared.
        TestBackend.idle(2)
        page.findViewById<View>(R.id.viewShareRoot).performClick()
        val chooser = nextStarted(page)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/*", send.type)
        assertTrue(send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM) != null)
    }

    @Test
    fun roomEndVideoInInviteModeGoesToAnInstagramStory() {
        TestBackend.signUpAndSignIn("Lou")
        val app = RuntimeEnvironment.getApplication()
        storyAppInstalled()
        // Only the file's path is passed on and checked; its 64 bytes are not read as a video
        // here.
        val video = File(app.cacheDir, "room_end.mp4").apply { writeBytes(ByteArray(64)) }
        val room = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // With shareToolType 2, the action screen shares the video straight to a story, as the
        // assertions below expect. videoUrl and mergeVideoFilePath name the same file.
        val summary = RoomPhotoInfo(videoUrl = video.path, mergeVideoFilePath = video.path, shareToolType = 2, venue = "roomend")
        ShareThirdModule.getService().launchShareRoomPhotoAction(room, summary)
        val intent = shadowOf(room).nextStartedActivity!!
        assertEquals(GroupPicShareActionActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(GroupPicShareActionActivity::class.java, intent).setup().get()
        // The action screen does its work during creation and finishes itself, so it is already
        // finishing once setup returns.
        assertTrue(page.isFinishing)
        // The story Intent is started from the application context, not from the finishing page,
        // so it is read from the application.
        val shared = nextStarted(null)!!
        assertEquals("com.instagram.share.ADD_TO_STORY", shared.action)
        assertEquals("video/*", shared.type)
        assertEquals(app.packageName, shared.getStringExtra("source_application"))
    }

    @Test
    fun memoriesInstagramStoryShareSendsTheMemoryVideoToAStory() {
        TestBackend.signUpAndSignIn("Mo")
        val app = RuntimeEnvironment.getApplication()
        storyAppInstalled()
        val video = File(app.cacheDir, "memories.mp4").apply { writeBytes(ByteArray(4096)) }
        // The memories share screen takes its prepared video from this saved path; the 4096-byte
        // file only has to exist.
        AppPrefs.setShareMemoryCacheVideoPath(video.path)
        val feed = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The service first shows a step guide dialog, and the share activity starts only after
        // the guide's story button is tapped.
        ShareThirdModule.getService().launchMemoryListShareAction(feed, MemoryListShareActionInfo(509))
        val guide = ShadowDialog.getLatestDialog() as FeedShareStepDialog
        guide.findViewById<View>(R.id.viewInsShare).performClick()
        val intent = shadowOf(feed).nextStartedActivity!!
        assertEquals(MemoryListShareActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(MemoryListShareActivity::class.java, intent).setup().get()
        // The story Intent is read from the application, because the page finishes itself after
        // starting it.
        val shared = nextStarted(null)!!
        assertEquals("com.instagram.share.ADD_TO_STORY", shared.action)
        assertEquals("video/*", shared.type)
        assertTrue(page.isFinishing)
    }

    @Test
    fun roomPhotoSharedToInstagramOpensTheThirdPartyShareOfTheRoomVideo() {
        TestBackend.signUpAndSignIn("Ned")
        providerOnThisApplication()
        val app = RuntimeEnvironment.getApplication()
        val photo = File(app.cacheDir, "room_photo.jpg").apply { writeBytes(ByteArray(64)) }
        val merged = File(app.cacheDir, "room_merged.mp4").apply { writeBytes(ByteArray(64)) }
        val info = RoomPhotoInfo(roomId = "r1", photoUrl = photo.path, mergeVideoFilePath = merged.path)
        // Called without an activity, so the room photo screen's start is read from the
        // application.
        ShareThirdModule.getService().launchRoomShare(0, info)
        val intent = nextStarted(null)!!
        assertEquals(RoomPhotoShareActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(RoomPhotoShareActivity::class.java, intent).setup().get()
        TestBackend.idle(1)
        // Chooses the story tool for the group picture; nothing is shared until done is pressed.
        page.findViewById<View>(R.id.viewShareGroupPicIns).performClick()
        val done = page.findViewById<View>(R.id.viewDone)
        // Lets the screen's background preparation run before done is pressed.
        TestBackend.idle(3)
        val t = android.os.SystemClock.uptimeMillis()
        // Done is pressed with a real DOWN and then an UP 150 ms later at (5, 5), so the view's
        // own touch handling runs the press.
        done.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        done.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 5f, 5f, 0))
        TestBackend.idle(1)
        val share = nextStarted(null)!!
        assertEquals(GroupPicShareActionActivity::class.java.name, share.component!!.className)
        // The action screen gets the info as a Serializable extra. shareToolType 2 and videoUrl
        // equal to the merged video show that the room video, not the photo, goes to the story
        // tool.
        val shared = share.getSerializableExtra("ROOM_PHOTO_INFO") as RoomPhotoInfo
        assertEquals(2, shared.shareToolType)
        assertEquals(merged.path, shared.videoUrl)
    }

    /** The roulette card loads my own avatar from my profile photo, and keeps it under my id. */
    @Test
    fun rouletteCardLoadsMyAvatarFromMyProfilePhoto() {
        val uid = TestBackend.signUpAndSignIn("Ann")
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "my_avatar.png")
        // A real 16×16 PNG, so the image load succeeds; a failed load would produce the
        // placeholder, which is not kept.
        photo.outputStream().use { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        UserManager.getCurrentUser().profilePhoto = photo.absolutePath
        val drawer = RegularInviteRouletteDrawer(RuntimeEnvironment.getApplication(), 1)
        // the drawer builds its cards on Dispatchers.IO; Glide's blocking get is refused on the main thread
        val worker = Thread { drawer.createRouletteBitmap("", "", 0) }.apply { start() }
        // Idles the main looper until the worker thread ends, so anything the drawer posts to the
        // main thread can run meanwhile.
        assertTrue(TestBackend.idleUntil { !worker.isAlive })
        // a failed load (the placeholder) is not kept
        assertNotNull(AppUserManager.getRecentUserIds().get(uid))
    }

    /** TikTok returns its share result to the app's entry activity, which shows nothing and must not stay on top. */
    @Test
    fun tikTokResultEntryClosesItself() {
        val result = Intent(RuntimeEnvironment.getApplication(), TikTokEntryActivity::class.java)
        // setup runs the whole create, start and resume cycle; the entry must already have asked
        // to finish by the time it returns.
        val entry = Robolectric.buildActivity(TikTokEntryActivity::class.java, result).setup().get()
        assertTrue(entry.isFinishing)
    }
}
