/*
 * Calls the share module's service and checks the Intent it starts, instead of opening another
 * app. An SMS invite must open an SMSTO composer whose body holds an invite link with the
 * signed-in uid. A feed vote result share must start FeedVoteResultShareActivity, whose web view
 * loads the given link with an extra parameter and whose scene matches the link's. The backend is
 * set up once for the class.
 */
package com.maverick.fsharethird

import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import android.webkit.WebView
import com.maverick.base.entity.InActivityFeedVoteResultData
import com.maverick.base.modules.ShareThirdModule
import com.maverick.fsharethird.activity.FeedVoteResultShareActivity
import com.maverick.lobby.R
import org.robolectric.RuntimeEnvironment
import com.maverick.lobby.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Sharing through the share module (ShareThirdModule -> FShareProvider): the Intent for the other app is the result. */
@RunWith(RobolectricTestRunner::class)
class FShareProviderTest {

    companion object {
        /**
         * JvmStatic lets JUnit call this BeforeClass method, which is static, once before both
         * tests.
         */
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @Test
    fun smsInviteOpensTheComposerWithAnInviteLinkOfTheUser() {
        val uid = TestBackend.signUpAndSignIn("Fay")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ShareThirdModule.getService().inviteFriendToAppWithSms(activity, "test")
        // The composer is started asynchronously, so the loop idles the main looper and polls up
        // to 50 times, 100 ms idle plus 100 ms sleep each, about 10 seconds in all.
        var sms: Intent? = null
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // nextStartedActivity stays null until the share has started something, and reading an
            // intent removes it from the queue.
            sms = shadowOf(activity).nextStartedActivity
            if (sms != null) break
            Thread.sleep(100)
        }
        assertEquals(Intent.ACTION_SENDTO, sms!!.action)
        assertEquals("smsto", sms.data!!.scheme)
        assertTrue(sms.getStringExtra("sms_body")!!.contains("deeplobby://invite?uid=$uid"))
    }

    @Test
    fun feedVoteResultShareOpensTheResultPageOfItsLink() {
        TestBackend.signUpAndSignIn("Gus")
        val link = "deeplobby://vote/result?id=7&scene=feed"
        ShareThirdModule.getService().launchFeedVoteResultShare(InActivityFeedVoteResultData(link))
        // One second of main-looper time lets the share start its activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The intent is read from the application rather than an activity, since this share is
        // started without one.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity!!
        assertEquals(FeedVoteResultShareActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(FeedVoteResultShareActivity::class.java, intent).setup().get()
        // The expected URL is the link followed by an ampersand and a ua parameter.
        assertEquals("$link&ua=lobby", shadowOf(page.findViewById<WebView>(R.id.webViewFeedVoteResult)).lastLoadedUrl)
        // The reported scene matches the scene value in the link's query.
        assertEquals("feed", page.getScene())
    }
}
