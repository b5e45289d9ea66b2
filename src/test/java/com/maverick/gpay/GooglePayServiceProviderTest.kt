/*
 * Opens the purchase screen through the pay module's service, runs it under Robolectric, where no
 * Play billing service answers, and checks that the signed-in user's premium expiry is still zero
 * afterwards.
 */
package com.maverick.gpay

import androidx.appcompat.app.AppCompatActivity
import com.maverick.base.modules.GooglePayModule
import com.maverick.base.util.UserManager
import com.maverick.gpay.activity.GooglePayActionActivity
import com.maverick.lobby.TestBackend
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The pay module opens its purchase screen; with no Play billing service on this host nothing is bought. */
@RunWith(RobolectricTestRunner::class)
class GooglePayServiceProviderTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @Test
    fun purchaseScreenLeavesTheUserUnpaid() {
        TestBackend.signUpAndSignIn("Kim")
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The service starts the purchase screen from the given activity, so the start is read
        // from that activity.
        GooglePayModule.service.launchGooglePayAction(from)
        val next = shadowOf(from).nextStartedActivity
        assertEquals(GooglePayActionActivity::class.java.name, next.component!!.className)

        // Setup creates, starts and resumes the screen, which runs its billing setup before the
        // idle below.
        Robolectric.buildActivity(GooglePayActionActivity::class.java, next).setup()
        TestBackend.idle(2)
        // Still 0, the value of a user without premium, because no purchase completes.
        assertEquals(0L, UserManager.getCurrentUser().premiumExpireAt)
    }
}
