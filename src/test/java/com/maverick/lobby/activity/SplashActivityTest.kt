/*
 * Checks which screen the splash activity starts for each session and account state, under
 * Robolectric and against the test backend. The states covered are no session, signed in, a
 * flagged account opened with a deep link, a pending phone check, and a launch that is not the
 * root of its task. Each test prepares state through TestBackend, UserManager or AppPrefs, then
 * calls open. open builds the activity, drains the main looper and returns the first started
 * intent. The @After hook clears the phone-check preference so that only the test that sets it
 * launches with it on.
 */
package com.maverick.lobby.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.maverick.base.database.entity.User
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.UserManager
import com.maverick.lobby.TestBackend
import com.maverick.login.activity.LoginActivity
import com.maverick.login.activity.LoginReactivateActivity
import com.maverick.login.activity.LoginVerifyPhoneActivity
import com.maverick.main.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Where the splash screen sends the user, by session and account state (BaseSplashActivityToTheRightViewClosure). */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    /**
     * The Robolectric application; its shadow records activities started through the application
     * context rather than through the splash activity.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun clearPendingSteps() {
        // Resets the flag that pendingPhoneCheckOfTheSignUpIsResumed sets to true, so the next
        // test's launch does not meet it.
        AppPrefs.putBoolean("key_pref_NEED_LOGIN_VERIFY", false)
    }

    /**
     * The intent a launcher tap sends: ACTION_MAIN with CATEGORY_LAUNCHER, aimed explicitly at
     * SplashActivity.
     */
    private fun launcherIntent(): Intent =
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity::class.java)

    /** Opens the splash screen and returns it with the screen it started (null if none). */
    private fun open(intent: Intent = launcherIntent(), taskRoot: Boolean = true): Pair<Activity, Intent?> {
        val controller = Robolectric.buildActivity(SplashActivity::class.java, intent)
        // Set before setup runs onCreate, so the splash already sees the task-root state the test
        // asked for; false means a launch into a task that holds other screens.
        shadowOf(controller.get()).setIsTaskRoot(taskRoot)
        val activity = controller.setup().get()
        // Runs the work the splash posted to the main looper, so starts made after a post are
        // recorded too.
        shadowOf(Looper.getMainLooper()).idle()
        // The splash's own record is read first and the application's second, since the next
        // screen may be started from either context; each read consumes the intent it returns.
        val next = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        return activity to next
    }

    @Test
    fun withoutSessionGoesToLogin() {
        // A blank User replaces any earlier session, so the splash finds no signed-in account.
        UserManager.saveUser(User())
        val (splash, next) = open()
        // a request the previous test left running may meet its ended session and open the sign-out page as well
        val started = generateSequence(next) { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        // started holds every recorded start: the sequence begins with next and keeps pulling from
        // the application until it yields null, so the check passes whatever order the screens
        // came in.
        assertTrue("$started", LoginActivity::class.java.name in started)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun signedInGoesToMainInANewTask() {
        TestBackend.signUpAndSignIn("Ann")
        val (splash, next) = open()
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        // The bitwise and is non-zero only when FLAG_ACTIVITY_NEW_TASK is set on the intent that
        // opens MainActivity.
        assertTrue(next!!.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun deletedAccountIsOfferedReactivationBeforeADeepLink() {
        TestBackend.signUpAndSignIn("Bob")
        // Sets bit 0x20 on the signed-in user's flag, keeping its other bits, and saves the user
        // back before the splash reads it.
        UserManager.saveUser(UserManager.getCurrentUser().apply { flag = flag or 0x20 })
        // A deep-link data URI is attached, so the test shows that the reactivation screen is
        // chosen over the link.
        val (splash, next) = open(launcherIntent().setData(Uri.parse("https://example.org/room/1")))
        assertEquals(LoginReactivateActivity::class.java.name, next?.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun pendingPhoneCheckOfTheSignUpIsResumed() {
        TestBackend.signUpAndSignIn("Cy")
        AppPrefs.putBoolean("key_pref_NEED_LOGIN_VERIFY", true)
        val (_, next) = open()
        assertEquals(LoginVerifyPhoneActivity::class.java.name, next?.component?.className)
        // The phone-check screen must receive come_from 1; -1 is only the fallback when the extra
        // is absent.
        assertEquals(1, next!!.getIntExtra("come_from", -1))
    }

    @Test
    fun launcherTapWhileTheAppIsOpenOnlyClosesTheSplash() {
        TestBackend.signUpAndSignIn("Dee")
        // With taskRoot false the splash is not the root of its task.
        val (splash, next) = open(taskRoot = false)
        // No screen is started, yet the splash still finishes.
        assertNull(next)
        assertTrue(splash.isFinishing)
    }
}
