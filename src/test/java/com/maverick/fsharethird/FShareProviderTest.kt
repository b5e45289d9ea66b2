package com.maverick.fsharethird

import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.maverick.base.modules.ShareThirdModule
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
        var sms: Intent? = null
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            sms = shadowOf(activity).nextStartedActivity
            if (sms != null) break
            Thread.sleep(100)
        }
        assertEquals(Intent.ACTION_SENDTO, sms!!.action)
        assertEquals("smsto", sms.data!!.scheme)
        assertTrue(sms.getStringExtra("sms_body")!!.contains("deeplobby://invite?uid=$uid"))
    }
}
