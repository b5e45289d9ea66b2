package app.chat

import com.maverick.base.database.entity.Chat
import com.maverick.base.database.entity.User
import com.maverick.base.entity.LobbyBadgeBean
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.DateParser

/**
 * The name shown after "@": the user's handle, or the username when no handle is set.
 */
fun User.getDisplayName(): String {
    val handle = this.handle
    return if (handle.isNullOrBlank()) username else handle
}

/** The small (thumbnail) profile photo of this user. */
val LobbyProto.UserPB.smallProfilePhotoUrl: String
    @JvmName("smallProfilePhotoUrlOf")
    get() = getSmallProfilePhotoUrl()

@JvmName("smallProfilePhotoUrlFor")
fun LobbyProto.UserPB.smallProfilePhotoUrl(): String = getSmallProfilePhotoUrl()

/** The best profile photo this user has (moving for premium users, else the still one). */
val LobbyProto.UserPB.bestProfilePhoto: String
    @JvmName("bestProfilePhotoOf")
    get() = getBestProfilePhoto()

/** The lobby badges of this user that have not expired. */
val User.activeLobbyBadges: List<LobbyBadgeBean>
    @JvmName("activeLobbyBadgesOf")
    get() = getActiveLobbyBadges()

/**
 * The user's birthday as the stored yyyyMMdd number (19990815), or 0 when none is set.
 */
fun birthdayToInt(user: User): Int =
    if (DateParser.isValidBirthday(user.birthday)) user.birthday.toInt() else 0

/** Logs [error] with [context] in front of its message. */
fun logError(error: Throwable, context: String) = ErrorLogger.logError(error, context)

@JvmName("logErrorOf")
fun Throwable.logError(context: String) = ErrorLogger.logError(this, context)

/** Reports a failure: logs it with [msg] in front of its message. */
fun Throwable.report(msg: String) = ErrorLogger.logError(this, msg)

/**
 * Whether a user may be called in the app: the server marks users who turned calls off.
 */
object CallSettings {
    fun isCallDisabled(user: LobbyProto.UserPB): Boolean = user.disableCalled
}

/**
 * Asks the chat screen to play the voice [message] (other voice playback stops).
 */
class PlayVoiceEvent(val message: Chat)

/**
 * The user touched the hold-to-record button of the chat input.
 */
class RecordTouchEvent
