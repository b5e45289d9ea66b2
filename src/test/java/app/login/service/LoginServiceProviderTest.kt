/*
 * Checks under Robolectric that asking the login module's service to bind a phone shows the
 * phone-binding fragment, resumed, in the main nav host of a main screen opened for a signed-in
 * account, with the test backend prepared once for the class.
 */
package app.login.service

import com.maverick.base.modules.LoginModule
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.login.fragment.BindPhoneFragment
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The login module opens phone binding over the tabs for a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class LoginServiceProviderTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @Test
    fun bindPhoneOpensOverTheTabs() {
        val activity = TestBackend.openMain("Ned")
        LoginModule.service.launchBindPhoneFragment()
        TestBackend.idle(2)
        val shown = TestBackend.shownIn(activity, R.id.navHostForMain)
        assertTrue(shown is BindPhoneFragment && shown.isResumed)
    }
}
