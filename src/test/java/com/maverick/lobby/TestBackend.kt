package com.maverick.lobby

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.Fragment
import com.maverick.main.activity.MainActivity
import com.maverick.base.AppEnvConfig
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.login.LoginUtil
import com.maverick.base.viewmodel.LoginViewModel
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import retrofit2.Response
import stubserver.StubServer
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.util.Random
import java.util.concurrent.atomic.AtomicLong

/**
 * The backend stand-in shared by all tests of one JVM. The app builds its API clients once, with
 * the address AppEnvConfig gives when they are first used (possibly while an earlier test class
 * started the app), so the server is started on that address: the one set by an earlier test
 * (e.g. AppStart, whose server has stopped) or the app's default. Test classes call [use] in
 * their @BeforeClass, before the application of their first test starts.
 */
object TestBackend {

    val server: StubServer by lazy { start() }

    /** Starts the server if needed and points the app at it again (a test in between may have moved it). */
    fun use(): StubServer = server.also { it.pointAppHere() }

    private val numbers = AtomicLong(2_000_000L + Random().nextInt(7_000_000))

    private fun start(): StubServer {
        val s = try {
            StubServer().also { it.start(port(AppEnvConfig.baseUrl), port(AppEnvConfig.mqttServerUri)) }
        } catch (e: Exception) {
            // the address is taken by something else: any free ports (works if no client was built yet)
            StubServer().also { it.start(0, 0) }
        }
        s.pointAppHere()
        return s
    }

    private fun port(address: String): Int = runCatching { URI(address).port }.getOrNull()?.takeIf { it > 0 } ?: 0

    /** A US number no other test has used, as the app sends it (digits only). */
    fun newPhone(): String = "415" + numbers.getAndIncrement()

    /** Creates an account through the app's sign-up calls and returns the server's answer. */
    fun signUp(nickname: String): LobbyProto.EnumResponse = signUpResponse(nickname).body()!!

    /** Creates an account and stores its session as the sign-up screen does; returns its uid. */
    fun signUpAndSignIn(nickname: String): String {
        LoginUtil.handleLoginUserInfo(signUpResponse(nickname), 3)
        return LoginUtil.getCurrentUid()
    }

    private fun signUpResponse(nickname: String): Response<LobbyProto.EnumResponse> = runBlocking {
        val server = server
        val vm = LoginViewModel()
        val phone = newPhone()
        check(vm.sendSmsVerification(vm.regionCode, phone, "")) { "no code sent to $phone" }
        val code = server.lastVerificationCode(vm.regionCode, phone)
        val response = vm.signUp(vm.regionCode, phone, code, nickname, 20000101L)!!
        check(response.body()?.code == LobbyProto.ResponseCode.SUCCESS) { "sign-up refused: ${response.body()?.code}" }
        response
    }

    /**
     * Creates the manifest's content providers (the Facebook SDK starts from one), as Android does
     * when the app's process starts; Robolectric leaves them out. Once per application.
     */
    @Suppress("UNCHECKED_CAST")
    /** Signs a new user in and opens the main screen on its tabs, as the start does. */
    fun openMain(nickname: String): MainActivity {
        signUpAndSignIn(nickname)
        return screen(MainActivity::class.java).also { idle(2) }
    }

    /** The screens [screen] brought up for the current application (one test), oldest first. */
    private val screens = ArrayList<ActivityController<out Activity>>()
    private var screensOf: Any? = null

    /** Builds a screen of [type] for [intent] and brings it up (created, started, resumed); [closeScreens] ends it. */
    fun <T : Activity> screen(type: Class<T>, intent: Intent? = null): T {
        val app = RuntimeEnvironment.getApplication()
        if (app !== screensOf) {
            screens.clear() // an earlier test's, which did not close them
            screensOf = app
        }
        return Robolectric.buildActivity(type, intent).also { screens.add(it) }.setup().get()
    }

    /**
     * Ends the screens this test brought up with [screen], the newest first, as leaving them does on a device:
     * finished, then paused, stopped and destroyed, so their windows go and what they registered on them
     * (layout listeners, lifecycle-bound observers and work) goes with them instead of running on in later tests.
     */
    fun closeScreens() {
        screens.asReversed().forEach { screen ->
            if (!screen.get().isFinishing) screen.get().finish()
            screen.close()
        }
        screens.clear()
    }

    fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Lets the main looper and the app's background calls run until [done] holds, for up to 90 s of real time (the CI machine may be shared). */
    fun idleUntil(done: () -> Boolean): Boolean {
        val end = System.nanoTime() + Duration.ofSeconds(90).toNanos()
        while (System.nanoTime() < end) {
            idle(1)
            if (done()) return true
            Thread.sleep(100)
        }
        return false
    }

    /** A call to the stand-in as [who] (another user's device); a GET sends [form] as its query. */
    fun call(who: LobbyProto.EnumResponse, method: String, path: String, form: String = ""): ByteArray =
        call(who.oauth.accessToken, method, path, form)

    /** A call to the stand-in with the access [token] of a session. */
    fun call(token: String, method: String, path: String, form: String = ""): ByteArray {
        val get = method == "GET"
        val c = URL(server.baseUrl() + path + if (get && form.isNotEmpty()) "?$form" else "").openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", "Bearer $token")
        if (!get) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        check(c.responseCode == 200) { "$path -> ${c.responseCode}" }
        return c.inputStream.use { it.readBytes() }
    }

    /** The screen a navigation host of the main screen shows on top. */
    fun shownIn(activity: MainActivity, navHost: Int): Fragment? =
        activity.supportFragmentManager.findFragmentById(navHost)!!.childFragmentManager.fragments.lastOrNull()

    fun startProviders() {
        val app = RuntimeEnvironment.getApplication()
        if (app === providersStartedFor) return
        providersStartedFor = app
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA)
        info.providers?.forEach { Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it) }
    }

    private var providersStartedFor: Any? = null

    /**
     * ARouter is started once per JVM and starts its screens from the application it was started with;
     * each test has a new application (a device has one per process), so point it at this one.
     */
    fun routerOnThisApplication() {
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
    }
}
