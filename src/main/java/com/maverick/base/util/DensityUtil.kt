package com.maverick.base.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.TypedValue
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import java.util.Locale

/**
 * Screen sizes and dp/px conversion from the display metrics, plus the device facts sent to the
 * server at login (language, country, device name, OS and app version, device id).
 */
object DensityUtil {

    /** Width of the design drafts in px; designPxConvertRealPxFactor scales from it. */
    private const val DESIGN_WIDTH_PX = 375f

    /** Screens at least this tall for their width (height / width) count as long screens. */
    private const val LONG_SCREEN_RATIO = 2.0f

    private val metrics get() = AppContext.context.resources.displayMetrics

    // ---- dp / px ----

    @JvmStatic
    fun dpToPx(dp: Float): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics).toInt()

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    @JvmStatic
    fun toPx(context: Context, dp: Float): Int = dpToPx(context, dp)

    @JvmStatic
    fun dp2px(dp: Float): Int = dpToPx(dp)

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = dpToPx(context, dp)

    @JvmStatic
    fun dp(dp: Float): Int = dpToPx(dp)

    /** A px size from the design drafts (375 px wide) scaled to this screen's width. */
    @JvmStatic
    fun designPxConvertRealPxFactor(designPx: Float): Int =
        (designPx * metrics.widthPixels / DESIGN_WIDTH_PX).toInt()

    // ---- screen ----

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun screenWidth(context: Context): Int = getScreenWidth(context)

    @JvmStatic
    fun screenHeight(context: Context): Int = getScreenHeight(context)

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun statusBarHeight(context: Context): Int = getStatusBarHeight(context)

    /** Height of the navigation bar / bottom system inset of the activity's window. */
    @JvmStatic
    fun getBottomInset(activity: Activity): Int {
        val insets = ViewCompat.getRootWindowInsets(activity.window.decorView) ?: return 0
        return insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
    }

    /** A tablet: smallest width of at least 600 dp. */
    @JvmStatic
    fun isTablet(): Boolean = AppContext.context.resources.configuration.smallestScreenWidthDp >= 600

    val isTablet: Boolean
        @JvmName("isTabletValue") get() = isTablet()

    /** Speaker seats that fit in three columns; more seats switch the room to four columns. */
    @JvmStatic
    fun getSeatLimit(activity: Activity): Int {
        val heightDp = activity.resources.displayMetrics.heightPixels / activity.resources.displayMetrics.density
        return if (heightDp >= 800f) 9 else 6
    }

    /** Result of the long-screen check, computed once per process by the caller. */
    @JvmStatic
    var isLongScreen: Boolean = false

    @JvmStatic
    var isLongScreenChecked: Boolean = false

    /** A long (full-screen) display: height at least twice the width. */
    val isScaled: Boolean
        get() = metrics.heightPixels.toFloat() / metrics.widthPixels >= LONG_SCREEN_RATIO

    @JvmStatic
    var flag: Boolean = false

    @JvmStatic
    var initialized: Boolean = false

    /** Density bucket: 1 up to xhdpi (2.0), 2 up to xxhdpi (3.0), 3 above. */
    @JvmStatic
    fun getDensityFlag(): Int {
        val density = metrics.density
        return when {
            density <= 2.0f -> 1
            density <= 3.0f -> 2
            else -> 3
        }
    }

    // ---- device ----

    @JvmStatic
    fun getLanguage(): String = Locale.getDefault().language

    @JvmStatic
    fun getCountry(): String = Locale.getDefault().country

    /** Country of the SIM / network when known, else of the locale. */
    @JvmStatic
    fun getUserCountryCode(): String {
        val tm = AppContext.context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val code = tm?.simCountryIso?.takeIf { it.isNotBlank() } ?: tm?.networkCountryIso
        return (code?.takeIf { it.isNotBlank() } ?: getCountry()).uppercase(Locale.ROOT)
    }

    @JvmStatic
    fun getCarrierName(): String {
        val tm = AppContext.context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return tm?.networkOperatorName ?: ""
    }

    @JvmStatic
    fun getDeviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

    @JvmStatic
    fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun getAppVersion(): String {
        val context = AppContext.context
        return runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull() ?: ""
    }

    /** The device id the server knows this install by (ANDROID_ID; IMEI is not readable). */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getImei(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    @JvmStatic
    fun getUniqueId(context: Context): String = getImei(context)

    @JvmStatic
    fun isLowEndDevice(): Boolean {
        val am = AppContext.context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        return am?.isLowRamDevice ?: false
    }

    /** Animations are off when the system animator scale is 0. */
    @JvmStatic
    fun isAnimationDisabled(): Boolean = Settings.Global.getFloat(
        AppContext.context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f
    ) == 0f

    /** Keyboard insets animate (WindowInsetsAnimation) from Android 11. */
    @JvmStatic
    fun supportKeyboardAnimation(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    @JvmStatic
    fun isEdgeToEdgeEnabled(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    // ---- keyboard ----

    fun interface KeyboardVisibilityListener {
        fun onKeyboardVisibilityChanged(keyboardVisible: Boolean, keyboardHeight: Int)
    }

    @Volatile
    private var keyboardVisible = false

    @JvmStatic
    fun isKeyboardVisible(): Boolean = keyboardVisible

    /**
     * Reports keyboard show/hide of the activity's window: the keyboard counts as shown when the
     * visible frame is more than 15% shorter than the root view.
     */
    @JvmStatic
    fun addKeyboardVisibilityListener(activity: Activity, listener: KeyboardVisibilityListener) {
        val root = activity.window.decorView
        root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            private var lastVisible: Boolean? = null

            override fun onGlobalLayout() {
                val frame = Rect()
                root.getWindowVisibleDisplayFrame(frame)
                val height = root.rootView.height
                val keyboardHeight = height - frame.bottom
                val visible = keyboardHeight > height * 0.15f
                if (visible != lastVisible) {
                    lastVisible = visible
                    keyboardVisible = visible
                    listener.onKeyboardVisibilityChanged(visible, if (visible) keyboardHeight else 0)
                }
            }
        })
    }

    // ---- waiting / vibrating ----

    /** Blocks the calling thread; never call on the main thread. */
    @JvmStatic
    fun delay(millis: Long) = SystemClock.sleep(millis)

    @JvmStatic
    fun pause(millis: Long) = SystemClock.sleep(millis)

    @JvmStatic
    fun vibrate(millis: Long) {
        val vibrator = AppContext.context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(millis)
        }
    }
}
