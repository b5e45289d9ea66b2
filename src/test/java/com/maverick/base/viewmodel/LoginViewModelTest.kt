/*
 * Drives LoginViewModel's phone sign-in calls against TestBackend's server, reading the
 * verification code the server recorded for each number. Each test starts signed out, normalizes a
 * fresh number as the login screen does and requests a code. It then tries login or sign-up and
 * checks the response codes, the stored session and the toasts posted to Robolectric's main
 * looper.
 */
package com.maverick.base.viewmodel

import android.os.Looper
import android.widget.EditText
import com.maverick.base.database.entity.User
import com.maverick.base.proto.LobbyProto.ResponseCode
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Sign-in by phone number and SMS code, through the calls LoginActivity makes (tryLogin, and
 * signUp when the number has no account) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // Runs once for the class, so every ViewModel call in these tests reaches
            // TestBackend's server.
            TestBackend.use()
        }
    }

    /**
     * A getter, so each use reads TestBackend.server afresh instead of a value captured when the
     * test instance was built.
     */
    private val server get() = TestBackend.server
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance of the class for each test method, so every test gets its own
     * ViewModel.
     */
    private val vm = LoginViewModel()

    @Before
    fun signedOut() {
        // Saving an empty User drops any signed-in user, so no test inherits a session from an
        // earlier one.
        UserManager.saveUser(User())
    }

    /** The number as LoginActivity reads it from the phone field. */
    private fun typed(number: String): String =
        LoginWidgetViewModel(app).normalizePhoneNumber(vm.regionCode, EditText(app).apply { setText(number) })

    /**
     * Null until a code has been requested for that number, which the captcha test relies on.
     */
    private fun codeFor(phone: String) = server.lastVerificationCode(vm.regionCode, phone)

    @Test
    fun newNumberSignsUpAndSignsInAgainWithANewCode() = runBlocking {
        val phone = typed(TestBackend.newPhone())
        // An empty captcha token is accepted; only null is refused, as the third test shows.
        assertTrue(vm.sendSmsVerification(vm.regionCode, phone, ""))
        val code = codeFor(phone)
        // no account yet: LoginActivity moves on to sign-up with the same code
        assertEquals(ResponseCode.PERMISSION_DENIED, vm.tryLogin(vm.regionCode, phone, code).body()!!.code)
        val signUp = vm.signUp(vm.regionCode, phone, code, "Ann", 20000101L)!!
        assertEquals(ResponseCode.SUCCESS, signUp.body()!!.code)
        // Stores the session from the sign-up response; the uid read next is compared after the
        // second sign-in.
        LoginUtil.handleLoginUserInfo(signUp, 3)
        assertTrue(LoginUtil.hasApiToken())
        val uid = LoginUtil.getCurrentUid()

        // Clearing the user again makes the second sign-in go through the whole SMS flow with a
        // newly issued code.
        UserManager.saveUser(User())
        assertTrue(vm.sendSmsVerification(vm.regionCode, phone, ""))
        val login = vm.tryLogin(vm.regionCode, phone, codeFor(phone))
        assertEquals(ResponseCode.SUCCESS, login.body()!!.code)
        LoginUtil.handleLoginUserInfo(login, 1)
        // the session is kept in the preferences, so it outlives the in-memory copy (a restart)
        UserManager.refreshUserInfo()
        assertTrue(LoginUtil.hasApiToken())
        assertEquals(uid, LoginUtil.getCurrentUid())
        assertEquals("Ann", UserManager.getCurrentUser().nickname)
    }

    @Test
    fun wrongCodeIsRefusedAndNoSessionIsStored() = runBlocking {
        val phone = typed(TestBackend.newPhone())
        assertTrue(vm.sendSmsVerification(vm.regionCode, phone, ""))
        val right = codeFor(phone)!!
        // A different code of the same width: "0420" becomes "0421", and "9999" wraps to 0 and is
        // padded to "0000".
        val wrong = ((right.toInt() + 1) % 10_000).toString().padStart(right.length, '0')

        val login = vm.tryLogin(vm.regionCode, phone, wrong)
        // The HTTP call itself succeeds; the refusal is carried in the body's response code.
        assertTrue(login.isSuccessful)
        assertEquals(ResponseCode.WRONG_VCODE, login.body()!!.code)
        // sign-up tells the user the code is invalid
        assertEquals(ResponseCode.WRONG_VCODE, vm.signUp(vm.regionCode, phone, wrong, "Bob", 20000101L)!!.body()!!.code)
        // Toasts are posted to the main looper, so it must run before the latest toast can be
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.login_veri_code_invalid), ShadowToast.getTextOfLatestToast())
        assertFalse(LoginUtil.hasApiToken())
    }

    @Test
    fun codeIsSentOnlyWithACaptchaTokenAndAtMostOncePerMinute() = runBlocking {
        val phone = typed(TestBackend.newPhone())
        // With a null token the request is refused and the server records no code for the number.
        assertFalse(vm.sendSmsVerification(vm.regionCode, phone, null))
        assertNull(codeFor(phone))
        assertTrue(vm.sendSmsVerification(vm.regionCode, phone, ""))
        // A second request straight after the first is refused, and the toast checked below tells
        // the user to wait.
        assertFalse(vm.sendSmsVerification(vm.regionCode, phone, ""))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.get_code_wait_txt), ShadowToast.getTextOfLatestToast())
    }
}
