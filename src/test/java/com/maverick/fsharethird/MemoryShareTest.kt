package com.maverick.fsharethird

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.entity.share.RoomPhotoShareTool
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.entity.snapshot.SendToSource
import com.maverick.base.http.ApiServices
import com.maverick.base.modules.MemoryModule
import com.maverick.base.modules.ShareThirdModule
import com.maverick.common.viewmodel.MemoryViewModel
import com.maverick.fsharethird.activity.MemoryShareActivity
import com.maverick.fsharethird.adapter.RoomPhotoShareToolAdapter
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import java.io.File
import java.time.Duration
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

/** The share tools of a memory's share screen, opened as the feed menu opens it; the Intent for the other app is the result. */
@RunWith(RobolectricTestRunner::class)
class MemoryShareTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }

        /** FileProvider keeps the roots of the first application it served (a device has one per process): forget them. */
        fun forgetFileProviderRoots() {
            (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        }

        /** A third-party app that is not here: only its share entry (of videos) is declared. */
        fun declareShareEntryOfAbsentApp(pkg: String, activity: String, action: String) {
            val pm = RuntimeEnvironment.getApplication().packageManager
            val component = ComponentName(pkg, activity)
            shadowOf(pm).addActivityIfNotPresent(component)
            shadowOf(pm).addIntentFilterForActivity(component,
                IntentFilter(action).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("video/*") })
        }
    }

    @Before
    fun fileRootsOfThisApplication() = forgetFileProviderRoots()

    /**
     * A video memory of mine, loaded as the memory calendar loads it, its share video rendered by an
     * earlier share (the renderer needs GL), opened from the feed menu's share.
     */
    private fun myMemoryShare(name: String): MemoryShareActivity {
        TestBackend.signUpAndSignIn(name)
        val app = RuntimeEnvironment.getApplication()
        val url = "https://example.com/$name.mp4"
        val feed = runBlocking { ApiServices.api.postFeed("{\"video\":\"$url\",\"image\":\"https://example.com/$name.jpg\"}", "{}") }.body()!!
        MemoryModule.getService().getFeedById(feed.feedId)
        MemoryViewModel(app).fetchMemoryList("")
        assertTrue(TestBackend.idleUntil { MemoryModule.getService().getFeedById(feed.feedId)?.feedId == feed.feedId })
        val rendered = File(app.cacheDir, "$name-shared.mp4").apply { writeBytes(ByteArray(4096)) }
        ShareThirdModule.getService().saveShareRoomPhotoCacheWithUrl(url, rendered.path)
        val feedTab = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ShareThirdModule.getService().launchMemoryShare(feedTab, feed.feedId)
        val intent = shadowOf(feedTab).nextStartedActivity!!
        assertEquals(MemoryShareActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MemoryShareActivity::class.java, intent).setup().get()
    }

    /** Taps the share tool of [shareType] in the screen's tool bar. */
    private fun tapTool(page: MemoryShareActivity, shareType: Int) {
        val tools = page.findViewById<RecyclerView>(R.id.recyclerViewMemoryShareTool)
        val adapter = tools.adapter as RoomPhotoShareToolAdapter
        val at = adapter.items.indexOfFirst { it is RoomPhotoShareTool && it.shareType == shareType }
        assertTrue("tool $shareType in ${adapter.items.size} items", at >= 0)
        val holder = adapter.createViewHolder(tools, adapter.getItemViewType(at))
        adapter.bindViewHolder(holder, at)
        holder.itemView.findViewById<View>(R.id.viewClickShareIcon).performClick()
    }

    /** The next activity the app starts, waiting for its background work. */
    private fun nextStarted(): Intent? {
        for (i in 0 until 60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (started != null) return started
            Thread.sleep(100)
        }
        return null
    }

    /** What the tool of [shareType] starts: the screen's own start first (waiting for the prepared video). */
    private fun share(name: String, shareType: Int): Pair<MemoryShareActivity, Intent?> {
        val page = myMemoryShare(name)
        TestBackend.idle(2)
        while (shadowOf(page).nextStartedActivity != null) Unit
        Thread.sleep(2500) // the share managers drop a share that follows the previous one (an earlier test's) within 2.5 s
        tapTool(page, shareType)
        return page to nextStarted()
    }

    /** The system share sheet with the memory's prepared video. */
    private fun assertShareSheetWithTheVideo(started: Intent?) {
        assertEquals(Intent.ACTION_CHOOSER, started!!.action)
        val send = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("video/*", send.type)
        assertTrue(send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM) != null)
    }

    @Test
    fun instagramToolSendsTheMemoryVideoToAStory() {
        declareShareEntryOfAbsentApp("com.instagram.android", "com.instagram.share.AddToStoryActivity", "com.instagram.share.ADD_TO_STORY")
        val shared = share("Ina", 2).second!!
        assertEquals("com.instagram.share.ADD_TO_STORY", shared.action)
        assertEquals("video/*", shared.type)
        assertEquals(RuntimeEnvironment.getApplication().packageName, shared.getStringExtra("source_application"))
    }

    @Test
    fun smsToolOffersTheMemoryVideoInTheShareSheet() {
        assertShareSheetWithTheVideo(share("Sam", 0).second)
    }

    @Test
    fun whatsappToolSendsTheMemoryVideoToWhatsapp() {
        declareShareEntryOfAbsentApp("com.whatsapp", "com.whatsapp.ContactPicker", Intent.ACTION_SEND)
        val shared = share("Wes", 3).second!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertEquals("com.whatsapp", shared.`package`)
        assertEquals("video/*", shared.type)
    }

    @Test
    fun moreToolOffersTheMemoryVideoInTheShareSheet() {
        assertShareSheetWithTheVideo(share("Mae", 5).second)
    }

    @Test
    fun tiktokToolOffersTheMemoryVideoInTheShareSheet() {
        assertShareSheetWithTheVideo(share("Tia", 7).second)
    }

    @Test
    fun lobbyToolOpensSendToWithTheMemoryVideo() {
        TestBackend.routerOnThisApplication()
        val (page, started) = share("Lou", 6)
        val entity = started!!.getParcelableExtra<SendToDataEntity>("arg_send_to_data_entity")!!
        assertEquals(SendToSource.FORWARD_FEED_VIDEO_TO_CHAT, entity.fromSource)
        assertEquals(page.getCurrentFeed().media.video, entity.path)
        assertTrue(entity.path.endsWith("Lou.mp4"))
    }
}
