/*
 * Drives the sign-in screen for a user without a session, under Robolectric. One test checks the
 * first step and the single third-party login button placed in its container. The other takes a
 * new phone number through the phone, code, nickname and birthday steps to an account saved on the
 * test backend. Steps advance through synthetic touches from tap, since the buttons act on touch
 * events, and through text set on the fields. Backend answers are awaited with
 * TestBackend.idleUntil.
 */
package com.maverick.login.activity

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import com.facebook.login.widget.LoginButton
import com.maverick.base.database.entity.User
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.UserManager
import com.maverick.base.widget.dialog.confirm.BirthdayConfirmDialog
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestScreens
import com.maverick.login.widget.LoginInputNickBirthView
import ics.datepicker.DatePicker
import android.widget.NumberPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The sign-in screen of a new user: its first step, with the third-party buttons the share module adds. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // Points the app at the test backend once for the class.
            TestBackend.use()
        }
    }

    @Test
    fun opensOnTheFirstStepWithTheFacebookButton() {
        // A blank user, so the screen opens with no session.
        UserManager.saveUser(User())
        TestBackend.startProviders()
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertFalse(activity.isFinishing)
        // Only the first-tips view shows; the phone step stays hidden until the first button is
        // tapped.
        assertTrue(activity.findViewById<View>(R.id.viewFirstTips).visibility == View.VISIBLE)
        assertTrue(activity.findViewById<View>(R.id.viewLoginStepGo).visibility != View.VISIBLE)
        assertTrue(activity.btnFaceBookLogin is LoginButton)
        // The container holds exactly one child, the login button.
        assertEquals(1, activity.findViewById<RelativeLayout>(R.id.btnFaceBookContainer).childCount)
    }

    /** A press and release on [view], as a finger gives it (the login buttons act on touches, not clicks). */
    private fun tap(view: View) {
        // Both events share the same down time, with the release 150 ms later, at (5, 5) inside
        // the view.
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 5f, 5f, 0))
        // One idle pass runs the work the touch posted.
        TestBackend.idle(1)
    }

    @Test
    fun newNumberSignsUpThroughTheNickAndBirthdayStepsAndMovesOn() {
        UserManager.saveUser(User())
        TestBackend.startProviders()
        // numbers with 138 skip the captcha when the app is built with app.captcha (no captcha page can be shown here)
        System.setProperty("app.captcha", "true")
        // try/finally clears the property even when an assertion fails, so it does not reach later
        // tests in the same JVM.
        try {
            val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            // Idle passes let the screen finish its setup before the first tap.
            TestBackend.idle(3)
            tap(activity.findViewById(R.id.btnImIn))
            val phoneStep = activity.findViewById<View>(R.id.viewLoginStepGo)
            assertTrue(phoneStep.visibility == View.VISIBLE)

            // 213 8xx xxxx: a Los Angeles number, new to the stand-in, with 138 in it
            val phone = "2138" + TestBackend.newPhone().takeLast(6)
            phoneStep.findViewById<EditText>(R.id.etPhoneStepGo).setText(phone)
            tap(phoneStep.findViewById(R.id.btnInputPhoneNextStepGo))
            val codeStep = activity.findViewById<View>(R.id.viewLoginInputCode)
            // The code step appears once the backend answers the code request.
            assertTrue(TestBackend.idleUntil { codeStep.visibility == View.VISIBLE })

            // The code the backend issued for the screen's region and this phone.
            val code = TestBackend.server.lastVerificationCode(activity.loginViewModel.regionCode, phone)
            assertNotNull(code)
            // Setting the full code is enough to move on once the backend checks it; the wait
            // below sees this as STEP_5.
            codeStep.findViewById<EditText>(R.id.etVerifyCode).setText(code)
            val nickStep = activity.findViewById<LoginInputNickBirthView>(R.id.viewLoginInputNickBirth)
            assertTrue(TestBackend.idleUntil { activity.currentStep == LoginActivity.STEP_5 })

            nickStep.findViewById<EditText>(R.id.etNick).setText("Dora")
            tap(nickStep.findViewById(R.id.btnInputNickNext))
            assertTrue(nickStep.findViewById<View>(R.id.viewInputBirthNext).visibility == View.VISIBLE)
            // the year wheel of the birthday picker turned to 2000
            val picker = nickStep.findViewById<DatePicker>(R.id.viewDatePicker)
            // Child 2 of the date picker is taken as its year wheel.
            val year = picker.getChildAt(2) as NumberPicker
            val today = year.value
            // Setting value does not call the change listener, so it is called by hand with the
            // old and new year, as a scroll would.
            year.value = 2000
            shadowOf(year).onValueChangeListener.onValueChange(year, today, 2000)
            tap(nickStep.findViewById(R.id.btnInputBirthNext))

            val dialog = ShadowDialog.getLatestDialog()
            // The birthday step asks for confirmation first, and the screen stays open meanwhile.
            assertTrue(dialog is BirthdayConfirmDialog && dialog.isShowing)
            assertFalse(activity.isFinishing)
            dialog.findViewById<View>(R.id.viewConfirm).performClick()
            // Confirming completes the sign-up, and the screen finishes.
            assertTrue(TestBackend.idleUntil { activity.isFinishing })

            assertEquals("Dora", UserManager.getCurrentUser().nickname)
            // A second user looks the number up on the backend, showing the account exists there
            // with the chosen nickname.
            val other = TestBackend.signUp("Eve")
            val found = LobbyProto.EnumResponse.parseFrom(TestBackend.call(other, "GET", "user/UserByPhone", "phone_number=$phone"))
            assertEquals(LobbyProto.ResponseCode.SUCCESS, found.code)
            assertEquals(UserManager.getCurrentUser().uid, found.user.uid)
            assertEquals("Dora", found.user.nickname)
            // TestScreens.startedFromTheApp gives the next started intent, which must be the
            // social-media intro.
            assertEquals(LoginSocialMediaIntroActivity::class.java.name, TestScreens.startedFromTheApp().component!!.className)
        } finally {
            System.clearProperty("app.captcha")
        }
    }
}
