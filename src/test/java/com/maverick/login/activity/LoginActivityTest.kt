package com.maverick.login.activity

import android.view.View
import android.widget.RelativeLayout
import com.facebook.login.widget.LoginButton
import com.maverick.base.database.entity.User
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The sign-in screen of a new user: its first step, with the third-party buttons the share module adds. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @Test
    fun opensOnTheFirstStepWithTheFacebookButton() {
        UserManager.saveUser(User())
        TestBackend.startProviders()
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertFalse(activity.isFinishing)
        assertTrue(activity.findViewById<View>(R.id.viewFirstTips).visibility == View.VISIBLE)
        assertTrue(activity.findViewById<View>(R.id.viewLoginStepGo).visibility != View.VISIBLE)
        assertTrue(activity.btnFaceBookLogin is LoginButton)
        assertEquals(1, activity.findViewById<RelativeLayout>(R.id.btnFaceBookContainer).childCount)
    }
}
