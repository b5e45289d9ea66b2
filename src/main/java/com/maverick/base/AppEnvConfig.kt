package com.maverick.base

import com.maverick.base.util.AppContext
import java.io.File

/**
 * Build and environment settings read at start-up.
 *
 * Nothing here is a fixed address: the server and MQTT addresses come from JVM system properties
 * (set by the start command, e.g. `-Dapp.server.url=http://127.0.0.1:8080/`), and fall back to the
 * loopback defaults below when unset:
 * - `app.server.url`  HTTP base URL of the backend (default `http://127.0.0.1:8080/`)
 * - `app.mqtt.url`    MQTT broker URI (default `tcp://127.0.0.1:1883`)
 * - `app.debug`       debug switches (default `true`)
 * - `app.env`         `production` selects production keys (default `dev`)
 * - `app.captcha`, `app.skipLogin`, `app.testPhone`, `app.china` feature flags (default `false`)
 */
object AppEnvConfig {

    private const val DEFAULT_SERVER_URL = "http://127.0.0.1:8080/"
    private const val DEFAULT_MQTT_URL = "tcp://127.0.0.1:1883"

    private fun setting(name: String): String? =
        System.getProperty(name)?.trim()?.takeIf { it.isNotEmpty() }

    private fun flag(name: String, default: Boolean): Boolean =
        setting(name)?.toBoolean() ?: default

    /** Retrofit needs a base URL that ends with a slash. */
    @JvmStatic
    val baseUrl: String
        get() = (setting("app.server.url") ?: DEFAULT_SERVER_URL).let { if (it.endsWith("/")) it else "$it/" }

    /** The MQTT broker the app client connects to. */
    @JvmStatic
    val mqttServerUri: String
        get() = setting("app.mqtt.url") ?: DEFAULT_MQTT_URL

    @JvmStatic
    val isDebug: Boolean
        get() = flag("app.debug", true)

    @JvmField
    val DEBUG: Boolean = isDebug
    val debug: Boolean get() = isDebug
    val debugMode: Boolean get() = isDebug
    val logEnabled: Boolean get() = isDebug
    val showDebugToast: Boolean get() = isDebug
    val debugToastEnabled: Boolean get() = isDebug

    @JvmStatic
    fun isDebugEnv(): Boolean = !isProduction

    val isProduction: Boolean get() = setting("app.env") == "production"
    val isTest: Boolean get() = !isProduction

    val isChinaBuild: Boolean get() = flag("app.china", false)
    val captchaEnabled: Boolean get() = flag("app.captcha", false)
    val isSkipLogin: Boolean get() = flag("app.skipLogin", false)
    val isTestPhoneEnabled: Boolean get() = flag("app.testPhone", false)

    /** CPU architecture of the running VM, e.g. "aarch64". */
    val arch: String get() = System.getProperty("os.arch") ?: ""

    @JvmField
    val TERMS_URL: String = baseUrl + "terms"
    @JvmField
    val PRIVACY_POLICY_URL: String = baseUrl + "privacy"
    val termsUrl: String get() = TERMS_URL
    val policyUrl: String get() = PRIVACY_POLICY_URL
    val privacyUrl: String get() = PRIVACY_POLICY_URL

    /** Local folders for processed media, inside the app's own storage. */
    val imageDir: File get() = File(mediaRoot(), "image")
    val videoDir: File get() = File(mediaRoot(), "video")

    private fun mediaRoot(): File {
        val context = AppContext.context
        return context.getExternalFilesDir(null) ?: context.filesDir
    }

    /** Name of the page the user last opened; pages record themselves when they resume. */
    @Volatile
    private var lastPage: String = ""

    @JvmStatic
    val currentPage: String get() = lastPage

    @JvmStatic
    fun setCurrentPage(page: String) {
        lastPage = page
    }

    val currentPageLabel: String get() = currentPage

    /** Marks the page the share/invite sheet was opened from. */
    var sharedText: String
        get() = currentPage
        set(value) = setCurrentPage(value)

    @JvmStatic
    fun trackEvent(page: String) = setCurrentPage(page)

    @JvmStatic
    fun createPerformanceEvent(page: String) = setCurrentPage(page)

    object EventTrackerImpl {
        @JvmStatic
        fun track(page: String) = setCurrentPage(page)
    }
}
