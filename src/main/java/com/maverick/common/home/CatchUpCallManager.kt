/*
 * Keeps an in-memory record of catch-up call users, keyed by uid and by phone number, and wraps
 * the server requests that add, list and disable catch-up call contacts. Each suspend method sends
 * one ApiServices request, unwraps it with processApiResponse, then branches on the ApiResult and
 * the response code, moving callback work onto Dispatchers.Main. catchUpCallList replaces the Room
 * table with the server's list, posts a CatchUpCallListEvent and hands uid and phone maps to
 * main-thread work. enableCatchUpCall writes the two maps and posts a CatchUpCallUpdateEvent,
 * isCatchUpCallEnabled reads them, and a LogoutEvent clears them.
 */
package com.maverick.common.home

import app.chat.CatchUpCallUser
import app.chat.isSpecialPbUserType
import com.maverick.base.component.ApiResult
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.kotlin_ext.rxJavaScope
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.MainThreadHandler
import events.FutureActionEvent
import app.event.LogoutEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

object CatchUpCallManager {
    /**
     * Map from uid to user, written by enableCatchUpCall and cleared on logout;
     * isCatchUpCallEnabled reads it whenever no usable phone lookup applies.
     */
    val usersById = ConcurrentHashMap<String, CatchUpCallUser>()
    /**
     * Map from phone number to user, filled only by enableCatchUpCall for userType 1 and read only
     * when the uid passed in is blank.
     */
    val usersByPhoneNumber = ConcurrentHashMap<String, CatchUpCallUser>()
    /**
     * Cleared on a CLEAR_PENDING_FLAG FutureActionEvent; unlike the maps around it, a LogoutEvent
     * does not clear it.
     */
    var pendingFlags = ConcurrentHashMap<String, Boolean>()
    /**
     * Phone number to wall-clock millis, written only when adding a contact returns SUCCESS, and
     * cleared on logout.
     */
    var lastCallTimes = ConcurrentHashMap<String, Long>()

    /**
     * Whether each user (by uid) has muted daily calls, as last seen in the home room states.
     */
    val muteDailyCallMap = ConcurrentHashMap<String, Boolean>()

    /**
     * Returns the object itself, so callers can write CatchUpCallManager.instance.x and
     * CatchUpCallManager.x interchangeably.
     */
    val instance: CatchUpCallManager
        get() = this

    /**
     * Adds a phone contact and reports one of three outcomes: SUCCESS, REQUESTED or error;
     * add1on1CatchUpCallContact2 delegates here after replacing null strings.
     */
    suspend fun add1on1CatchUpCallContact(
        phoneNumber: String,
        contactName: String,
        venue: String,
        onAdded: (userPB: LobbyProto.UserPB) -> Unit = {},
        onRequested: (userPB: LobbyProto.UserPB?) -> Unit = {},
        onError: () -> Unit = {},
        showResultPopup: Boolean = true
    ) {
        LogUtil.info(
            "CatchUpCallManager",
            "add1on1CatchUpCallContact()---   phoneNumber = $phoneNumber  && contactName = $contactName && venue = $venue"
        )
        val result = processApiResponse(
            ApiServices.api.addCatchUpCallContact(
                phoneNumber,
                contactName,
                venue
            )
        )
        when (result) {
            is ApiResult.Success -> {
                val code = result.data.code
                // An ApiResult.Success only means the request got an answer; the response code
                // decides the branch, and any code other than SUCCESS or REQUESTED takes the error
                // branch.
                when (code) {
                    LobbyProto.ResponseCode.SUCCESS -> {
                        // withContext suspends until the main-thread work finishes, so the
                        // timestamp below is stored only after it has run.
                        withContext(
                            Dispatchers.Main,
                            CatchUpCallManagerAdd1on1CatchUpCallContactClosure5(result, phoneNumber, onAdded)
                        )
                        lastCallTimes[phoneNumber] = System.currentTimeMillis()
                    }

                    LobbyProto.ResponseCode.REQUESTED -> {
                        // Unlike the SUCCESS branch, showResultPopup is handed to the main-thread
                        // work here, and no timestamp is recorded.
                        withContext(
                            Dispatchers.Main,
                            CatchUpCallManagerAdd1on1CatchUpCallContactClosure6(
                                result,
                                phoneNumber,
                                onRequested,
                                showResultPopup
                            )
                        )

                        LogUtil.info(
                            "CatchUpCallManager",
                            "add1on1CatchUpCallContact()---   onRequested"
                        )
                    }

                    else -> {
                        withContext(
                            Dispatchers.Main,
                            CatchUpCallManagerAdd1on1CatchUpCallContactClosure7(
                                onError,
                                result,
                                showResultPopup,
                                phoneNumber
                            )
                        )
                        LogUtil.info(
                            "CatchUpCallManager",
                            "add1on1CatchUpCallContact()---   code = ${result.data.code}, message = ${result.data.message}"
                        )
                    }
                }
            }

            is ApiResult.Failure -> {
                // A transport failure carries no response code, so only onError is passed to the
                // main-thread work.
                withContext(Dispatchers.Main, CatchUpCallManagerAdd1on1CatchUpCallContactClosure8(onError))
                LogUtil.info(
                    "CatchUpCallManager",
                    "add1on1CatchUpCallContact()---   onFailure "
                )
            }
        }
    }

    /**
     * Same as add1on1CatchUpCallContact for callers holding nullable values; a null phone number
     * or venue is sent as "".
     */
    suspend fun add1on1CatchUpCallContact2(
        phoneNumber: String?,
        contactName: String,
        venue: String?,
        onAdded: (userPB: LobbyProto.UserPB) -> Unit = {},
        onRequested: (userPB: LobbyProto.UserPB?) -> Unit = {},
        onError: () -> Unit = {},
        showResultPopup: Boolean = true
    ) = add1on1CatchUpCallContact(
        phoneNumber ?: "", contactName, venue ?: "", onAdded, onRequested, onError, showResultPopup
    )

    /**
     * Not suspending: the add is launched in rxJavaScope and this returns at once, so callers get
     * no result or callback.
     */
    fun add1on1CatchUpCallContactWhenShare(
        phoneNumber: String,
        contactName: String
    ) {
        rxJavaScope().launch(
            block = CatchUpCallManagerAdd1on1CatchUpCallContactWhenShareClosure(phoneNumber, contactName)
        )
    }

    /**
     * Adds an in-app user by uid; unlike the contact variant, REQUESTED is handled exactly like
     * SUCCESS and both reach onAdded's main-thread work.
     */
    suspend fun add1on1CatchUpCallUser(
        userId: String,
        venue: String,
        onAdded: (userPB: LobbyProto.UserPB) -> Unit,
        onError: () -> Unit
    ) {
        LogUtil.info(
            "CatchUpCallManager",
            "add1on1CatchUpCallUser: userId =  " + userId + " venue = " + venue
        )
        val result = processApiResponse(ApiServices.api.addCatchUpCallUser(userId, venue))
        when (result) {
            is ApiResult.Success -> {
                val code = result.data.code
                if (code == LobbyProto.ResponseCode.SUCCESS || code == LobbyProto.ResponseCode.REQUESTED) {
                    withContext(Dispatchers.Main, CatchUpCallManagerAdd1on1CatchUpCallUserClosure4(result, onAdded))
                } else {
                    // Here onError runs on the caller's current dispatcher, while the result
                    // message is posted to the main thread.
                    onError()
                    MainThreadHandler.getInstance()
                        .post(ShowResultMessageRunnable(result))
                }
                LogUtil.info("CatchUpCallManager", "add1on1CatchUpCallUser: code =  $code")
            }

            is ApiResult.Failure -> {
                withContext(Dispatchers.Main, CatchUpCallManagerAdd1on1CatchUpCallUserClosure6(onError))
            }
        }
    }

    suspend fun catchUpCallList() {
        val result = processApiResponse(ApiServices.api.getCatchUpCallList())
        when (result) {
            is ApiResult.Success -> {
                // Each person is converted once for the list below and again for the uid map and
                // the contact pairs.
                val personList = result.data.personsList
                // userType 1 counts as in-app and 0 as contact; other types count in neither, so
                // types [0, 1, 1, 2] report 2 in-app and 1 contact.
                var num_1on1_contact_party = 0
                var num_1on1_in_app_party = 0
                val list = personList.map {
                    val user = CatchUpUserMapper.convertUser(it)
                    if (user.userType == 1) {
                        num_1on1_in_app_party++
                    }
                    if (user.userType == 0) {
                        num_1on1_contact_party++
                    }
                    user
                }
                UserPropertyAmp.numOf1on1InAppPartyReport(num_1on1_in_app_party)
                UserPropertyAmp.numOf1on1ContactPartyReport(num_1on1_contact_party)

                // Clearing before inserting leaves the table holding exactly the latest list; an
                // empty list leaves it empty.
                AppRoomDatabase.getInstance(AppContext.context).clearableDao().clearAll()
                AppRoomDatabase.getInstance(AppContext.context).clearableDao().insertAll(list)
                RxBus.getInstance()
                    .post(CatchUpCallListEvent(list))
                // associateBy keeps the last person for a duplicated uid.
                val userIds =
                    personList
                        .associateBy({ it.uid }, { CatchUpUserMapper.convertUser(it) })
                // Only persons passing isSpecialPbUserType are paired with their phone number.
                val contacts =
                    personList
                        .filter { it.isSpecialPbUserType() }
                        .map { CatchUpUserMapper.convertUser(it) }
                        .map { Pair(it.phoneNumber, it) }
                withContext(Dispatchers.Main, CatchUpCallManagerCatchUpCallListClosure3(userIds, contacts))
            }

            is ApiResult.Failure -> {
            }
        }
    }

    /**
     * Disables catch-up calls for a user; any Success is handed to main-thread work with venue,
     * without checking the response code.
     */
    suspend fun disable1on1CatchUpCall(
        userId: String,
        venue: String,
        onDisabled: (user: LobbyProto.UserPB) -> Unit,
        onError: () -> Unit
    ) {
        val result = processApiResponse(ApiServices.api.disableCatchUpCall(userId, venue))
        when (result) {
            is ApiResult.Success -> {
                withContext(
                    Dispatchers.Main,
                    CatchUpCallManagerDisable1on1CatchUpCallClosure4(result, venue, onDisabled)
                )
            }

            is ApiResult.Failure -> {
                // onError runs on the caller's current dispatcher rather than on Dispatchers.Main.
                onError()
            }
        }
    }


    /**
     * Stores the user with catchUpCallEnable forced to the given value, so later
     * isCatchUpCallEnabled lookups reflect it.
     */
    fun enableCatchUpCall(user: LobbyProto.UserPB, enable: Boolean) {
        if (enable) {
            // Only enabling updates AppUserManager; disabling changes just this object's maps.
            AppUserManager.updateUserForEnableCatchUpCall(user)
        }
        usersById[user.uid] = CatchUpUserMapper.convertUser(user).apply {
            catchUpCallEnable = enable
        }
        // Only userType 1 is indexed by phone number; other users are reachable through the uid
        // map alone.
        if (user.userType == 1) {
            // Converts once more just to read and log the phone number used as the key below.
            val phoneNumber = CatchUpUserMapper.convertUser(user).apply {
                catchUpCallEnable = enable
            }.also {
                LogUtil.info(
                    "CatchUpCallManager",
                    "enableCatchUpCall:   catchUpUser.phoneNumber = ${it.phoneNumber}"
                )
            }.run {
                phoneNumber
            }
            usersByPhoneNumber[phoneNumber] = CatchUpUserMapper.convertUser(user).apply {
                catchUpCallEnable = enable
            }
        }
        // Posted on every call, whether enabling or disabling, carrying the uid and the new value.
        RxBus.getInstance().post(CatchUpCallUpdateEvent(user.uid, enable))
    }

    /**
     * Runs on first access to the object; both subscriptions stay active for the life of the
     * process and handle events on the main thread.
     */
    init {
        RxBus.getInstance().toObservable(FutureActionEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                LogUtil.info("CatchUpCallManager", "init: event = " + event.action)
                when (event.action) {
                    FutureActionEvent.CLEAR_PENDING_FLAG -> pendingFlags.clear()
                }
            }
        RxBus.getInstance().toObservable(LogoutEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Logout clears the lookups and call times, but leaves pendingFlags and
                // muteDailyCallMap as they are.
                usersById.clear()
                usersByPhoneNumber.clear()
                lastCallTimes.clear()
            }
    }

    /**
     * Both helpers pass only a uid, so they never reach the phone-number lookup.
     */
    fun isCatchUpEnabledFor(userId: String): Boolean = isCatchUpCallEnabled(userId)

    fun isCatchUpCallAvailable(userId: String): Boolean = isCatchUpCallEnabled(userId)

    fun isCatchUpCallEnabled(
        userId: String,
        phoneNumber: String = "",
        nickName: String = ""
    ): Boolean {
        // The phone map is used only for a blank uid with a non-blank phone; otherwise the uid map
        // is read, even for a blank uid. A missing entry yields false, so isCatchUpCallEnabled("",
        // "555") is false unless "555" was stored by enableCatchUpCall.
        return if (userId.isBlank() && (phoneNumber.isNotBlank())) {
            usersByPhoneNumber[phoneNumber]?.catchUpCallEnable
        } else {
            usersById[userId]?.catchUpCallEnable
        } ?: false
    }
}
