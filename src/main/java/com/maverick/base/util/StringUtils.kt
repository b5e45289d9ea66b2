package com.maverick.base.util

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Outline
import android.os.Build
import android.telephony.PhoneNumberUtils
import android.view.View
import android.view.ViewOutlineProvider
import com.maverick.base.component.AppForegroundTracker
import com.maverick.base.component.MyActivityLifecycleCallback
import com.maverick.base.database.entity.User
import com.maverick.base.http.NetworkUtil
import com.maverick.base.proto.LobbyProto
import com.maverick.lobby.R
import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType
import java.security.MessageDigest
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.max
import kotlin.math.min

/**
 * Process-wide helpers for text (numbers, names, pinyin, head letters, phone numbers, birthdays),
 * click throttling, device and install checks, plus the small pieces of shared app state that
 * screens hand to each other.
 */
object StringUtils {

    private const val TAG = "StringUtils"

    /** Youngest allowed age in whole years; a younger birthday is refused at sign-up. */
    private const val MIN_AGE = 13

    /** Oldest accepted age in whole years; an older birthday shows the upper-age alert. */
    private const val MAX_AGE = 100

    /**
     * A trip to an outside app (the system camera) that leaves the app within this many
     * milliseconds of being announced counts as that trip.
     */
    private const val EXTERNAL_TRIP_WINDOW_MS = 10_000L

    private const val SNAPCHAT_PACKAGE = "com.snapchat.android"
    private const val WHATSAPP_PACKAGE = "com.whatsapp"
    private const val INSTAGRAM_PACKAGE = "com.instagram.android"

    // ---------------------------------------------------------------------------------------
    // Shared state
    // ---------------------------------------------------------------------------------------

    /** When MainApplication.onCreate ran (epoch millis). */
    @JvmStatic
    var appStartTime: Long = 0L

    /** When the last visible activity stopped, i.e. the app went to the background. */
    @JvmStatic
    var lastActiveTime: Long = 0L

    /** Cleared on logout. */
    @JvmStatic
    var isReady: Boolean = false

    /** Whether an @mention may show an in-app notice. */
    @JvmStatic
    var isEnabled: Boolean = true

    /** Whether an MQTT reconnect should trigger the chat refresh. */
    @JvmStatic
    var isActive: Boolean = true

    /** Cleared when a fresh task starts from the splash screen. */
    @JvmStatic
    var resetFlag: Boolean = false

    /** Set once MainActivity has finished its first set-up. */
    @JvmStatic
    var isMainLaunched: Boolean = false

    /** Whether the home screen is open, read when a push is routed. */
    @JvmStatic
    var homeIsOpen: Boolean = false

    /** Set when the host opened their own room from a push. */
    @JvmStatic
    var isHostRoomPush: Boolean = false

    /** A host join waiting for the room screen to show its dialog once. */
    @JvmStatic
    var isHostJoinPending: Boolean = false

    /** Id of the chat message whose pop-up menu is open (client id, else server id). */
    @JvmStatic
    var popMessageId: String = ""

    /** Id of the room chat message that was long-pressed (client id, else server id). */
    @JvmStatic
    var messageIdClient: String = ""

    /** Text of the current user search, used to highlight matches in result rows. */
    @JvmStatic
    var searchContent: String = ""

    /** Same text as [searchContent], under the name the older search adapter reads. */
    @JvmStatic
    var CURRENT_SEARCH_STR: String
        get() = searchContent
        set(value) {
            searchContent = value
        }

    /** Stores the text the user typed into a search box. */
    @JvmStatic
    fun setSearchInput(input: String?) {
        searchContent = input ?: ""
    }

    /**
     * Time at which the app handed off to an outside app (the system camera); 0 when no trip is
     * pending.
     */
    @Volatile
    private var externalTripStartedAt: Long = 0L

    /** Marks that the app is about to open the system camera for a profile photo. */
    @JvmStatic
    fun refresh() {
        externalTripStartedAt = System.currentTimeMillis()
    }

    /** Marks that the app is about to open the system camera during sign-up. */
    @JvmStatic
    fun resetState() {
        externalTripStartedAt = System.currentTimeMillis()
    }

    /** Forgets a pending trip to an outside app. */
    @JvmStatic
    fun reset() {
        externalTripStartedAt = 0L
    }

    /**
     * True while the app is coming back from its own trip to an outside app: the last move to the
     * background happened right after the trip was announced. Pop-ups are held back then.
     */
    @JvmStatic
    fun isBlocked(): Boolean {
        val started = externalTripStartedAt
        if (started <= 0L) {
            return false
        }
        val wentBackground = lastActiveTime
        return wentBackground >= started && wentBackground - started <= EXTERNAL_TRIP_WINDOW_MS
    }

    /** Same as [isBlocked]: a return from the camera is not a user coming back to the app. */
    @JvmStatic
    fun isBusy(): Boolean = isBlocked()

    // ---------------------------------------------------------------------------------------
    // Numbers
    // ---------------------------------------------------------------------------------------

    /** True for a non-empty string made only of ASCII digits, e.g. "0123"; "", "-1", "1.5" are not. */
    @JvmStatic
    fun isNumeric(s: CharSequence?): Boolean {
        if (s.isNullOrEmpty()) {
            return false
        }
        return s.all { it in '0'..'9' }
    }

    /** The number in [s], or 0 when it is empty or not a number. */
    @JvmStatic
    fun parseInt(s: String?): Int = s?.trim()?.toIntOrNull() ?: 0

    /** The number in [s], or 0 when it is empty or not a number. */
    @JvmStatic
    fun parseLong(s: String?): Long = s?.trim()?.toLongOrNull() ?: 0L

    /** A contact id as stored by the contacts provider, or 0 when it is missing or malformed. */
    @JvmStatic
    fun parseContactId(id: String?): Long = parseLong(id)

    @JvmStatic
    fun isNotEmpty(s: CharSequence?): Boolean = !s.isNullOrEmpty()

    @JvmStatic
    fun isNotEmpty(list: Collection<*>?): Boolean = !list.isNullOrEmpty()

    /** Whether the current user is one of the users mentioned in a message. */
    @JvmStatic
    fun isCurrentUserMentioned(atUsers: List<LobbyProto.UserPB>?): Boolean {
        if (atUsers.isNullOrEmpty()) {
            return false
        }
        val myUid = UserManager.getCurrentUser().uid
        if (myUid.isEmpty()) {
            return false
        }
        return atUsers.any { it.uid == myUid }
    }

    // ---------------------------------------------------------------------------------------
    // Hashes
    // ---------------------------------------------------------------------------------------

    /** Lower-case hex MD5 of the UTF-8 bytes of [s]. */
    @JvmStatic
    fun md5(s: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(s.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder(digest.size * 2)
        for (b in digest) {
            val v = b.toInt() and 0xff
            if (v < 0x10) {
                sb.append('0')
            }
            sb.append(Integer.toHexString(v))
        }
        return sb.toString()
    }

    /** Signature sent with HTTP requests: the MD5 of the joined signing string. */
    @JvmStatic
    fun sign(signString: String): String = md5(signString)

    // ---------------------------------------------------------------------------------------
    // Names, pinyin and head letters
    // ---------------------------------------------------------------------------------------

    private val pinyinFormat: HanyuPinyinOutputFormat by lazy {
        HanyuPinyinOutputFormat().apply {
            caseType = HanyuPinyinCaseType.UPPERCASE
            toneType = HanyuPinyinToneType.WITHOUT_TONE
            vCharType = HanyuPinyinVCharType.WITH_V
        }
    }

    /**
     * Han characters become their (first) toneless pinyin reading in upper case; every other
     * character is kept as it is. Null becomes "".
     */
    @JvmStatic
    fun getPinYin(s: String?): String {
        if (s.isNullOrEmpty()) {
            return ""
        }
        val out = StringBuilder(s.length * 2)
        for (c in s) {
            if (c in '\u4E00'..'\u9FA5') {
                val readings = try {
                    PinyinHelper.toHanyuPinyinStringArray(c, pinyinFormat)
                } catch (e: Exception) {
                    LogUtil.info(TAG, "getPinYin()---  Exception = $e")
                    null
                }
                if (readings != null && readings.isNotEmpty()) {
                    out.append(readings[0])
                } else {
                    out.append(c)
                }
            } else {
                out.append(c)
            }
        }
        return out.toString()
    }

    /** Pinyin form of a nickname kept on the user for searching. */
    @JvmStatic
    fun getNickPinYin(nickname: String?): String = getPinYin(nickname)

    /** Trimmed, upper-case pinyin form of a name, from which its head letter is taken. */
    @JvmStatic
    fun normalize(name: String?): String = getPinYin(name?.trim()).uppercase(Locale.ROOT)

    @JvmStatic
    fun normalizeName(name: String?): String = normalize(name)

    @JvmStatic
    fun formatNickname(name: String?): String = normalize(name)

    @JvmStatic
    fun extractInitials(name: String?): String = normalize(name)

    /**
     * Index letter a name is listed under (the letter headers of the city and contact lists):
     * its head letter, "A".."Z" or "#".
     */
    @JvmStatic
    fun sortKey(name: String?): String = getHeadLetter(name)

    @JvmStatic
    fun toSortKey(name: String?): String = sortKey(name)

    /**
     * The letter shown in place of an avatar: the first letter of the name's pinyin, in upper
     * case, or "#" when the name does not start with a letter (digits, emoji, empty names).
     */
    @JvmStatic
    fun getHeadLetter(name: String?): String {
        val key = normalize(name)
        if (key.isEmpty()) {
            return "#"
        }
        val first = key.codePointAt(0)
        return if (Character.isLetter(first) && first < 0x80) {
            String(Character.toChars(first)).uppercase(Locale.ROOT)
        } else {
            "#"
        }
    }

    @JvmStatic
    fun headLetter(name: String?): String = getHeadLetter(name)

    @JvmStatic
    fun headLetterOf(name: String?): String = getHeadLetter(name)

    @JvmStatic
    fun firstLetter(name: String?): String = getHeadLetter(name)

    @JvmStatic
    fun getFirstLetter(name: String?): String = getHeadLetter(name)

    @JvmStatic
    fun getInitial(name: String?): String = getHeadLetter(name)

    @JvmStatic
    fun getInitials(name: String?): String = getHeadLetter(name)

    @JvmStatic
    fun getAvatarText(name: String?): String = getHeadLetter(name)

    /** Head letter of an already reduced name (or of a letter), ready to show. */
    @JvmStatic
    fun toHeadLetter(text: String?): String = getHeadLetter(text)

    @JvmStatic
    fun displayHeadLetter(headLetter: String?): String = getHeadLetter(headLetter)

    /** The part of a name before its first space, e.g. "Anna" for "Anna Maria Lee". */
    @JvmStatic
    fun getFirstSpaceSplitStr(name: String?): String {
        val trimmed = name?.trim() ?: return ""
        val space = trimmed.indexOf(' ')
        return if (space > 0) trimmed.substring(0, space) else trimmed
    }

    /** Number of characters (code points) in [s]; 0 for null. */
    @JvmStatic
    fun getLength(s: String?): Int = s?.codePointCount(0, s.length) ?: 0

    /**
     * Width of [s] in half-width units: an ASCII character counts 1, any other character (CJK,
     * emoji, accented letters) counts 2, so "abc" gives 3 and two Han characters give 4.
     */
    @JvmStatic
    fun getDisplayLength(s: String?): Int {
        if (s.isNullOrEmpty()) {
            return 0
        }
        var length = 0
        var i = 0
        while (i < s.length) {
            val cp = s.codePointAt(i)
            length += if (cp < 0x80) 1 else 2
            i += Character.charCount(cp)
        }
        return length
    }

    /**
     * Extra width a name needs beyond its character count: one unit for every character that is
     * drawn wide (anything outside ASCII).
     */
    @JvmStatic
    fun calcWidth(s: String?): Int {
        if (s.isNullOrEmpty()) {
            return 0
        }
        var wide = 0
        var i = 0
        while (i < s.length) {
            val cp = s.codePointAt(i)
            if (cp >= 0x80) {
                wide++
            }
            i += Character.charCount(cp)
        }
        return wide
    }

    // ---------------------------------------------------------------------------------------
    // Phone numbers and codes
    // ---------------------------------------------------------------------------------------

    /** Digits of a typed phone number, e.g. "4155550123" for "(415) 555-0123". */
    @JvmStatic
    fun phoneNumberStrToPhoneNumber(phone: String?): String {
        if (phone.isNullOrEmpty()) {
            return ""
        }
        val sb = StringBuilder(phone.length)
        for (c in phone) {
            if (c in '0'..'9') {
                sb.append(c)
            }
        }
        return sb.toString()
    }

    /**
     * Whether [phone] is a plausible national number for the ISO country [countryCode]: US and
     * Canada take 10 digits (an 11-digit number starting with the country code 1 also passes),
     * China takes 11 digits starting with 1, and any other country 6 to 15 digits (E.164 limit).
     */
    @JvmStatic
    fun isValidPhoneNumber(countryCode: String?, phone: String?): Boolean {
        if (phone.isNullOrBlank()) {
            return false
        }
        // Only dialable characters may be typed: digits, spaces and the usual separators.
        val allowed = phone.all { it in '0'..'9' || it == ' ' || it == '-' || it == '(' || it == ')' || it == '.' || it == '+' }
        if (!allowed) {
            return false
        }
        val digits = phoneNumberStrToPhoneNumber(phone)
        if (!PhoneNumberUtils.isGlobalPhoneNumber(digits)) {
            return false
        }
        return when (countryCode?.uppercase(Locale.ROOT)) {
            "US", "CA" -> digits.length == 10 || (digits.length == 11 && digits.startsWith("1"))
            "CN" -> digits.length == 11 && digits.startsWith("1")
            else -> digits.length in 6..15
        }
    }

    @JvmStatic
    fun isSamePhoneNumber(countryCode: String?, phone: String?): Boolean =
        isValidPhoneNumber(countryCode, phone)

    /**
     * Dialling code for an ISO country such as "US" (gives 1), looked up in the CountryCodes
     * table ("dialling code,ISO,name" per line); null when the country is not listed.
     */
    @JvmStatic
    fun getPhoneNumberByCountryCode(countryCode: String?): Int? {
        if (countryCode.isNullOrBlank()) {
            return null
        }
        val lines = try {
            AppContext.context.resources.getStringArray(R.array.CountryCodes)
        } catch (e: Exception) {
            LogUtil.info(TAG, "getPhoneNumberByCountryCode()---  Exception = $e")
            return null
        }
        for (line in lines) {
            val parts = line.split(",")
            if (parts.size >= 2 && parts[1].trim().equals(countryCode.trim(), ignoreCase = true)) {
                return parts[0].trim().toIntOrNull()
            }
        }
        return null
    }

    /** A verification code may only hold digits. */
    @JvmStatic
    fun isValidVerifyCode(code: String?): Boolean = isNumeric(code)

    // ---------------------------------------------------------------------------------------
    // Click throttling: each returns true when at least [interval] ms passed since [lastTime].
    // ---------------------------------------------------------------------------------------

    @JvmStatic
    fun isIntervalElapsed(lastTime: Long, interval: Long): Boolean =
        System.currentTimeMillis() - lastTime >= interval

    @JvmStatic
    fun isIntervalElapsed(lastTime: Long, interval: Int): Boolean =
        isIntervalElapsed(lastTime, interval.toLong())

    @JvmStatic
    fun isIntervalPassed(lastTime: Long, interval: Long): Boolean = isIntervalElapsed(lastTime, interval)

    @JvmStatic
    fun isIntervalPassed(lastTime: Long, interval: Int): Boolean = isIntervalElapsed(lastTime, interval)

    @JvmStatic
    fun hasIntervalPassed(lastTime: Long, interval: Long): Boolean = isIntervalElapsed(lastTime, interval)

    @JvmStatic
    fun hasIntervalPassed(lastTime: Long, interval: Int): Boolean = isIntervalElapsed(lastTime, interval)

    @JvmStatic
    fun isTimeElapsed(lastTime: Long, interval: Long): Boolean = isIntervalElapsed(lastTime, interval)

    @JvmStatic
    fun isTimeElapsed(lastTime: Long, interval: Int): Boolean = isIntervalElapsed(lastTime, interval)

    @JvmStatic
    fun isEnoughIntervalPassed(lastTime: Long, interval: Long): Boolean = isIntervalElapsed(lastTime, interval)

    @JvmStatic
    fun isEnoughIntervalPassed(lastTime: Long, interval: Int): Boolean = isIntervalElapsed(lastTime, interval)

    @JvmStatic
    fun isCallIntervalPassed(lastTime: Long, interval: Long): Boolean = isIntervalElapsed(lastTime, interval)

    @JvmStatic
    fun isCallIntervalPassed(lastTime: Long, interval: Int): Boolean = isIntervalElapsed(lastTime, interval)

    @JvmStatic
    fun isIntervalExceeded(lastTime: Long, interval: Long): Boolean = isIntervalElapsed(lastTime, interval)

    @JvmStatic
    fun isIntervalExceeded(lastTime: Long, interval: Int): Boolean = isIntervalElapsed(lastTime, interval)

    @JvmStatic
    fun isTimeout(lastTime: Long, interval: Long): Boolean = isIntervalElapsed(lastTime, interval)

    @JvmStatic
    fun isTimeout(lastTime: Long, interval: Int): Boolean = isIntervalElapsed(lastTime, interval)

    // ---------------------------------------------------------------------------------------
    // Birthdays. Months are zero-based (Calendar.MONTH); a stored birthday is the yyyyMMdd number.
    // ---------------------------------------------------------------------------------------

    /** The yyyyMMdd text of a birthday as the number stored on the user, or 0 when malformed. */
    @JvmStatic
    fun parseBirthday(birthday: String?): Long {
        val digits = birthday?.trim() ?: return 0L
        if (digits.length != 8 || !isNumeric(digits)) {
            return 0L
        }
        return digits.toLong()
    }

    /** Same value as [parseBirthday]: the picked date in the form the server stores. */
    @JvmStatic
    fun dateToMillis(birthday: String?): Long = parseBirthday(birthday)

    /** Whole years between the birthday and today. */
    private fun ageInYears(year: Int, month: Int, day: Int): Int {
        val today = Calendar.getInstance()
        var age = today.get(Calendar.YEAR) - year
        val thisMonth = today.get(Calendar.MONTH)
        val thisDay = today.get(Calendar.DAY_OF_MONTH)
        if (thisMonth < month || (thisMonth == month && thisDay < day)) {
            age--
        }
        return age
    }

    /** True when the birthday makes the user older than the oldest accepted age. */
    @JvmStatic
    fun isTooOld(year: Int, month: Int, day: Int): Boolean = ageInYears(year, month, day) > MAX_AGE

    @JvmStatic
    fun isAgeOverLimit(year: Int, month: Int, day: Int): Boolean = isTooOld(year, month, day)

    @JvmStatic
    fun isAboveMaxAge(year: Int, month: Int, day: Int): Boolean = isTooOld(year, month, day)

    /** True when the user is at least the youngest allowed age. */
    @JvmStatic
    fun isAgeAllowed(year: Int, month: Int, day: Int): Boolean = ageInYears(year, month, day) >= MIN_AGE

    @JvmStatic
    fun isAgeValid(year: Int, month: Int, day: Int): Boolean = isAgeAllowed(year, month, day)

    @JvmStatic
    fun isValidAge(year: Int, month: Int, day: Int): Boolean = isAgeAllowed(year, month, day)

    /** True when the date, counted back from today, is an acceptable birthday (age within limits). */
    @JvmStatic
    fun isBirthdayFromToday(year: Int, month: Int, day: Int): Boolean =
        !isTooOld(year, month, day) && isAgeAllowed(year, month, day)

    // ---------------------------------------------------------------------------------------
    // Home friends section
    // ---------------------------------------------------------------------------------------

    /** A new, empty friend list for the home friends section; it is filled when the list is built. */
    @JvmStatic
    fun friendsTitle(): MutableList<User> = ArrayList()

    /** A new home friends section starts expanded; the list build sets the real state. */
    @JvmStatic
    fun friendsSubtitle(): Boolean = false

    // ---------------------------------------------------------------------------------------
    // App and device state
    // ---------------------------------------------------------------------------------------

    @JvmStatic
    fun isAppForeground(): Boolean = AppForegroundTracker.isInForeground

    @JvmStatic
    fun isAppFront(): Boolean = AppForegroundTracker.isInForeground

    @JvmStatic
    fun isAppInForeground(): Boolean = AppForegroundTracker.isInForeground

    /** Whether an activity of this class (fully qualified name) exists and is not finishing. */
    @JvmStatic
    fun isActivityRunning(className: String): Boolean {
        val activity = MyActivityLifecycleCallback.activitiesByName[className] ?: return false
        return !activity.isFinishing && !activity.isDestroyed
    }

    @JvmStatic
    fun isNetworkConnected(): Boolean = NetworkUtil.isAnyNetworkConnected()

    /** The device's time zone id, e.g. "America/New_York". */
    @JvmStatic
    fun getTimeZone(): String = TimeZone.getDefault().id

    @JvmStatic
    fun getTimeZoneId(): String = TimeZone.getDefault().id

    /** Screen density of the device (pixels per dp). */
    @JvmStatic
    val density: Float
        get() = AppContext.context.resources.displayMetrics.density

    @JvmStatic
    val screenDensity: Float
        get() = density

    /** Long side divided by short side of the screen, e.g. 2.0 for 2160x1080. */
    @JvmStatic
    fun getScreenRatio(): Float {
        val metrics = AppContext.context.resources.displayMetrics
        val shortSide = min(metrics.widthPixels, metrics.heightPixels)
        if (shortSide <= 0) {
            return 0f
        }
        return max(metrics.widthPixels, metrics.heightPixels).toFloat() / shortSide
    }

    /** Tablets have a smallest width of at least 600 dp. */
    @JvmStatic
    fun isTablet(): Boolean = AppContext.context.resources.configuration.smallestScreenWidthDp >= 600

    /** Screens in the large (or bigger) size class. */
    @JvmStatic
    fun isLargeScreen(): Boolean {
        val size = AppContext.context.resources.configuration.screenLayout and
                Configuration.SCREENLAYOUT_SIZE_MASK
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /** Logs the device facts that screen-specific layout code depends on. */
    @JvmStatic
    fun checkDevice() {
        val metrics = AppContext.context.resources.displayMetrics
        LogUtil.info(
            TAG,
            "checkDevice()---  manufacturer = ${Build.MANUFACTURER}  model = ${Build.MODEL}" +
                    "  screen = ${metrics.widthPixels}x${metrics.heightPixels}  density = ${metrics.density}"
        )
    }

    /** Clips [view] to a rectangle with rounded corners of [radius] pixels. */
    @JvmStatic
    fun setCornerRadius(view: View, radius: Float) {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, radius)
            }
        }
        view.clipToOutline = radius > 0f
        view.invalidateOutline()
    }

    @JvmStatic
    fun setCornerRadius(view: View, radius: Int) = setCornerRadius(view, radius.toFloat())

    // ---------------------------------------------------------------------------------------
    // Installed apps. Android 11+ needs the packages declared under <queries> in the manifest.
    // ---------------------------------------------------------------------------------------

    private fun isPackageInstalled(packageName: String): Boolean {
        val context: Context = AppContext.context
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        } catch (e: Exception) {
            LogUtil.info(TAG, "isPackageInstalled()---  $packageName  Exception = $e")
            false
        }
    }

    @JvmStatic
    fun isSnapchatInstalled(): Boolean = isPackageInstalled(SNAPCHAT_PACKAGE)

    @JvmStatic
    fun isSnapChatInstalled(): Boolean = isSnapchatInstalled()

    /** Snapchat can be offered only when its app is installed. */
    @JvmStatic
    fun isSnapAvailable(): Boolean = isSnapchatInstalled()

    @JvmStatic
    fun isWhatsAppInstalled(): Boolean = isPackageInstalled(WHATSAPP_PACKAGE)

    @JvmStatic
    fun isWhatsappInstalled(): Boolean = isWhatsAppInstalled()

    @JvmStatic
    fun isInstagramInstalled(): Boolean = isPackageInstalled(INSTAGRAM_PACKAGE)

    @JvmStatic
    fun isInstallInstagram(): Boolean = isInstagramInstalled()
}
