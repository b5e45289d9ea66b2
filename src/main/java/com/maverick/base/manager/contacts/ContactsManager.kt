/*
 * Keeps the device phone book and the server's matched contact list in step, as one process-wide
 * singleton. loadPhoneContactsJson reads local contacts into phoneContactsDict and
 * encryptPhoneDict and builds the upload payload. uploadContacts and getContacts send or fetch
 * that data through ApiServices, and updatePhoneBookUserInDB writes each server list into
 * phoneBookUserDict at once and into the database in the background. A LiveData observer, attached
 * on the main thread, refills phoneBookUserDict from the table, and per-uid preference keys for
 * upload state, refresh time and a contact-version fingerprint decide when network calls are
 * skipped.
 */
package com.maverick.base.manager.contacts

import android.content.ContentUris
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.maverick.base.cache.FileCacheManager
import com.maverick.base.component.ApiResult
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.PhoneBookUser
import com.maverick.base.database.entity.User
import com.maverick.base.database.repository.PhonebookUserRepository
import com.maverick.base.entity.ContactInfo
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.appScope
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.ContactsLoader
import com.maverick.base.util.FileImageUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.StringUtils
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import com.maverick.base.util.permission.PermissionUtil
import mapper.toUserPB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import org.json.JSONArray
import org.json.JSONObject

object ContactsManager {

    private val TAG = "ContactsManager"
    /**
     * The window in milliseconds is 1000 * 60 * 60 * 24 * 3 = 259,200,000, which still fits in an
     * Int; shouldUpdatePhoneBook compares the time since the last cache refresh against it.
     */
    private val timeout = 1000 * 60 * 60 * 24 * 3 //三天时间过期
    var matchedRecommendContacts = arrayListOf<LobbyProto.UserPB>()
    /**
     * Local contacts keyed by phone number with dashes removed, filled by loadPhoneContactsJson;
     * getContactsDisplayPath reads it to find a contact's id and its saved photo path.
     */
    private var phoneContactsDict = ConcurrentHashMap<String, ContactInfo>()
    /**
     * The same contacts keyed by StringUtils.md5 of the dash-free phone, so matchEncryptPhone can
     * map keys received from elsewhere back to a local contact.
     */
    internal var encryptPhoneDict = ConcurrentHashMap<String, ContactInfo>()
    internal var onlineUsersDict = ConcurrentHashMap<String, LobbyProto.UserPB>()
    private var onlineUsersCache = ConcurrentHashMap<String, LobbyProto.UserPB>()
    internal var friendContactsDict = ConcurrentHashMap<String, ContactInfo>()
    internal var inviteContactsDict = ConcurrentHashMap<String, ContactInfo>()
    internal var recommendcontactsDict = ConcurrentHashMap<String, ContactInfo>()
    private var contactsCacheDict = ConcurrentHashMap<String, ContactInfo>()
    internal var usersDict = ConcurrentHashMap<String, User>()

    /** Contacts added to catch-up calls during sign-up, keyed by phone number. */
    val catchUpCallContacts = ConcurrentHashMap<String, ContactInfo>()
    internal var onlineUsersList = arrayListOf<LobbyProto.UserPB>()
    private var recommendContactsList2 = arrayListOf<LobbyProto.UserPB>()
    internal var recommendUsersDict = ConcurrentHashMap<String, LobbyProto.UserPB>()
    /**
     * Built eagerly here and again in init; clear sets it to null, and after that getRepository
     * rebuilds it only while an API token exists.
     */
    private var phonebookUserRepository: PhonebookUserRepository? = PhonebookUserRepository(
        AppRoomDatabase.getInstance(
            AppContextHolder.getContext()
        ).phoneBookUserDao()
    )
    /**
     * Memory copy of the phone-book table keyed by uid + phoneNumber, fed by both
     * phoneBookObserver and updatePhoneBookUserInDB.
     */
    internal var phoneBookUserDict = ConcurrentHashMap<String, PhoneBookUser>()

    fun getRepository(): PhonebookUserRepository? {
        // Rebuilds the repository after clear, but only for a logged-in user, and reposts the
        // refresher so the observer is attached again; without a token it returns null and callers
        // skip the database.
        if (phonebookUserRepository == null && LoginUtil.hasApiToken()) {
            LogUtil.info(TAG, "getRepository()---   null")
            val repository = PhonebookUserRepository(
                AppRoomDatabase.getInstance(AppContextHolder.getContext()).phoneBookUserDao()
            )
            phonebookUserRepository = repository
            // LiveData.observeForever must run on the main thread, hence the post rather than a
            // direct call.
            MainThreadHandler.getHandler().post(ContactsLiveDataRefresher)
        }
        return phonebookUserRepository
    }

    init {
        phonebookUserRepository = PhonebookUserRepository(
            AppRoomDatabase.getInstance(AppContextHolder.getContext()).phoneBookUserDao()
        )
        // Posting lets the observer attach on the main thread even when this object is first
        // touched from a background coroutine.
        MainThreadHandler.getHandler().post(ContactsLiveDataRefresher)
    }

    // Keeps the in-memory phone book cache in sync with the database
    @JvmField
    internal val phoneBookObserver = Observer<List<PhoneBookUser>> { users ->
        users?.forEach { user ->
            val key = user.uid + user.phoneNumber
            // An empty key is skipped. Entries are only added or overwritten here, so rows that
            // disappear from the table stay in memory until updatePhoneBookUserInDB or clear
            // empties the map.
            if (key.isNotEmpty()) {
                phoneBookUserDict[key] = user
            }
        }
    }

    /**
     * Returns the contact for the first key that matches, in list order, or null when none match,
     * including when encryptPhoneDict has not been filled yet by loadPhoneContactsJson.
     */
    internal fun matchEncryptPhone(encryptPhones: List<String>): ContactInfo? {
        for (encryptPhone in encryptPhones) {
            LogUtil.info(TAG, "matchEncryptPhone()---   encryptPhone = $encryptPhone")
            if (encryptPhoneDict[encryptPhone] != null) {
                return encryptPhoneDict[encryptPhone]
            }
        }
        return null
    }

    suspend fun getLocalPhoneBookNameByEncryptPhone(
        encryptedKeys: List<String>,
        onSuccess: (String) -> Unit,
        onFail: () -> Unit = {}
    ) {
        // Both callbacks run on the IO dispatcher, so a caller that touches views must switch
        // threads itself; a match whose name is null or empty counts as a failure.
        withContext(Dispatchers.IO) {
            val name = matchEncryptPhone(encryptedKeys)?.name
            if (name.isNullOrEmpty()) {
                onFail.invoke()
            } else {
                onSuccess.invoke(name)
            }
        }
    }

    /**
     * Returns early without a contacts permission or an API token. With force false, the upload is
     * skipped while shouldUpdatePhoneBook reports a fresh cache.
     */
    suspend fun uploadContacts(force: Boolean = true, clearClick: Boolean = true) = withContext(Dispatchers.IO) {
        val hasPermission = PermissionUtil.hasContactsPermission() && LoginUtil.hasApiToken()
        if (!hasPermission) {
            LogUtil.info(TAG, "uploadContacts()----   no Permission")
            return@withContext
        }
        if (!force && shouldUpdatePhoneBook) {
            return@withContext
        }
        // This also refills phoneContactsDict and encryptPhoneDict; with 0 or more than 5000
        // contacts the payload is an empty string, and it is still sent.
        val json = loadPhoneContactsJson()
        val result = processApiResponse(ApiServices.api.uploadContacts(json))
        // Only a success response refreshes the stored list and its timestamps; a failure leaves
        // the cache as it was.
        if (result is ApiResult.Success) {
            updatePhoneBookUserInDB(result.data.personsList)
            LogUtil.info(TAG, "uploadContacts()---  size = ${result.data.personsList.size}")
        }
    }

    /**
     * True means the cached list may be used: an upload is recorded for this uid and the last
     * refresh lies inside the window. Example: two days ago gives 172,800,000 ms, not above
     * 259,200,000, so true; four days gives 345,600,000, so false. abs also handles a stored time
     * in the future by its distance.
     */
    val shouldUpdatePhoneBook: Boolean
        get() {
            val uid = UserManager.getCurrentUser().uid
            val unit = System.currentTimeMillis() - AppPrefs.getLong("LAST_TIME_UPDATE_PHONE_BOOK_CACHES$uid")
            val value = abs(unit) > timeout
            return getAlreadyUploadContact() && !value
        }

    /**
     * Loads contacts on first use and returns a new list each time; when loading yields nothing,
     * such as without permission or above 5000 entries, the list is empty.
     */
    val contactsPhoneInfoList: List<ContactInfo>
        get() {
            val contactInfoList = arrayListOf<ContactInfo>()
            if (phoneContactsDict.isEmpty()) {
                loadPhoneContactsJson()
                if (!phoneContactsDict.isEmpty()) {
                    contactInfoList.addAll(phoneContactsDict.values.toList())
                }
            } else {
                contactInfoList.addAll(phoneContactsDict.values.toList())
            }
            return contactInfoList
        }

    suspend fun getContacts(
        usersCallback: (List<LobbyProto.UserPB>) -> Unit,
        fallback: () -> Unit
    ) {
        // A fresh cache is served from memory or the database with no network call; otherwise the
        // server list goes to the callback and is then written back, which also restamps the
        // refresh time.
        if (shouldUpdatePhoneBook) {
            val cachesDBList = getPhoneBookUsersInDB()
            usersCallback.invoke(cachesDBList)
            LogUtil.info(TAG, "getContacts()---   get caches size = " + cachesDBList.size)
        } else {
            val onlineUserList = arrayListOf<LobbyProto.UserPB>()
            val response = ApiServices.api.getContacts()
            when (val result = processApiResponse(response)) {
                is ApiResult.Success -> {
                    result.data.personsList.map { onlineUserList.add(it) }
                    usersCallback.invoke(onlineUserList)
                    updatePhoneBookUserInDB(onlineUserList)
                    LogUtil.info(TAG, "getContacts()---   get online size = " + onlineUserList.size)
                }
                is ApiResult.Failure -> {
                    // Only this branch calls fallback; the cached path never does, even when it
                    // returns an empty list.
                    fallback.invoke()
                }
            }
        }
    }

    /**
     * Returns the path of a saved copy of the contact's photo, or an empty string. The path is
     * stored on the ContactInfo, so a later call for the same phone skips the provider and the
     * decoding.
     */
    fun getContactsDisplayPath(phone: String): String {
        if (TextUtils.isEmpty(phone)) {
            LogUtil.info(TAG, "getContactsDisplayPath()---     phone isEmpty")
            return ""
        }
        LogUtil.info(TAG, "getContactsDisplayPath()---     phone = " + phone)
        val contactInfo = phoneContactsDict[phone]
        if (contactInfo != null && !TextUtils.isEmpty(contactInfo.displayPhoto)) {
            return contactInfo.displayPhoto!!
        }
        if (contactInfo != null) {
            // An id that parses to 0 means no photo lookup and an empty result.
            val id = StringUtils.parseContactId(contactInfo.id)
            if (id != 0L) {
                val contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id)
                // display_photo is the full-size photo under a contact URI; if opening it fails,
                // the error is logged and the stream stays null, which later gives an empty
                // result.
                val displayPhotoUri = contactUri?.let { Uri.withAppendedPath(it, "display_photo") }
                val inputStream: FileInputStream? = if (displayPhotoUri != null) {
                    try {
                        AppContextHolder.getContext().contentResolver
                            .openAssetFileDescriptor(displayPhotoUri, "r")?.createInputStream()
                    } catch (e: Exception) {
                        LogUtil.errorWithTag(TAG, "openContactsDisplayPhotoInputStream Exception")
                        e.printStackTrace()
                        null
                    }
                } else {
                    null
                }
                var contactsDisplayBitmap: Bitmap? = null
                if (inputStream != null) {
                    try {
                        val options = BitmapFactory.Options()
                        // A sample size of 2 halves both sides, so a 720x720 photo decodes to
                        // 360x360, a quarter of the pixels.
                        options.inSampleSize = 2
                        contactsDisplayBitmap = BitmapFactory.decodeStream(inputStream, null, options)
                    } catch (e: Exception) {
                        LogUtil.errorWithTag(TAG, "openContactsDisplayPhotoInputStream Exception")
                        e.printStackTrace()
                    } finally {
                        // Closing in finally releases the descriptor whether decoding succeeded or
                        // threw.
                        inputStream.close()
                    }
                }
                // A null bitmap yields a null path, so the method falls through to the empty
                // string; passing true selects the saveRoundAvatar branch.
                val path = saveContactsDisplayBitmap(contactsDisplayBitmap, true)
                if (path != null) {
                    phoneContactsDict[phone]!!.displayPhoto = path
                    LogUtil.info(TAG, "getContactsDisplayPath()---     path = " + path)
                    return path
                }
            } else {
                LogUtil.info(TAG, "getContactsDisplayPath()---     id = 0")
            }
        }
        return ""
    }

    /**
     * Rebuilds both phone maps from a fresh ContactsLoader read on every call. The result is a
     * JSON array of objects with n (name) and p (phone without dashes), or an empty string without
     * permission or when the count is outside 1..5000; at 5001 contacts the maps are left cleared.
     */
    fun loadPhoneContactsJson(): String {
        if (PermissionUtil.hasContactsPermission()) {
            val contactsPhoneInfoList = ContactsLoader().loadContacts()
            phoneContactsDict.clear()
            encryptPhoneDict.clear()
            val size = contactsPhoneInfoList.size
            if (size > 0 && size <= 5000) {
                val jsonArray = JSONArray()
                for (contactInfo in contactsPhoneInfoList) {
                    val contactListObj = JSONObject()
                    // Only dashes are removed: 555-123-4567 becomes 5551234567, while spaces and
                    // brackets stay.
                    val phone = contactInfo.phone!!.replace("-", "")
                    contactListObj.put("n", contactInfo.name)
                    contactListObj.put("p", phone)
                    jsonArray.put(contactListObj)
                    // When two contacts share a number, the later one overwrites the earlier in
                    // both maps.
                    phoneContactsDict[phone] = contactInfo
                    if (phone.isNotEmpty()) {
                        val encryptPhone = if (phone.isBlank()) "" else StringUtils.md5(phone)
                        LogUtil.debugWithThread(TAG, "encryptPhone()---    $phone ---> $encryptPhone")
                        encryptPhoneDict[encryptPhone] = contactInfo
                    }
                }
                return jsonArray.toString()
            }
        }
        return ""
    }

    /**
     * Prefers the memory map and reads the table only when that map is empty; with no repository
     * the result is empty.
     */
    suspend fun getPhoneBookUsersInDB(): List<LobbyProto.UserPB> {
        val phoneBookUsers = mutableListOf<LobbyProto.UserPB>()
        for (member in phoneBookUserDict.values) {
            if (member != null) {
                phoneBookUsers.add(member.toUserPB())
            }
        }
        if (phoneBookUsers.isNotEmpty()) {
            return phoneBookUsers
        }
        LogUtil.info(TAG, "getPhoneBookUsersInDB()---   get data from db")
        val repository = getRepository() ?: return phoneBookUsers
        // Rows read here are not copied into phoneBookUserDict; the observer fills that map when
        // the LiveData emits.
        val members = repository.dao.loadAll()
        if (members != null) {
            for (member in members) {
                if (member != null) {
                    phoneBookUsers.add(member.toUserPB())
                }
            }
        }
        return phoneBookUsers
    }

    suspend fun inviteContactsList(
        usersCallback: (List<LobbyProto.UserPB>) -> Unit,
        fallback: () -> Unit
    ) {
        // getContacts runs on the IO dispatcher, so both callbacks are invoked off the main
        // thread.
        withContext(Dispatchers.IO) {
            getContacts(usersCallback, fallback)
        }
    }

    /**
     * Per-uid flag, set only by updatePhoneBookUserInDB.
     */
    fun getAlreadyUploadContact(): Boolean {
        return AppPrefs.getBoolean("ALREADY_UPLOAD_CONTACT" + UserManager.getCurrentUser().uid, false)
    }

    /**
     * Joins the version column of every raw contact, takes StringUtils.md5 of it and compares the
     * result with the value stored for this uid. The new value is saved at once, so a second call
     * returns false until contacts change again, even if the upload that follows fails.
     */
    fun isContactUpdate(): Boolean {
        val oldVersion = AppPrefs.getString("CONTACT_VERSION" + UserManager.getCurrentUser().uid, "")
        val buffer = StringBuffer()
        var cursor: Cursor? = null
        try {
            cursor = AppContextHolder.getContext().contentResolver
                .query(ContactsContract.RawContacts.CONTENT_URI, null, null, null, null)
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Query errors are caught below, and whatever was appended before the error
                    // still forms the fingerprint.
                    buffer.append(cursor.getString(cursor.getColumnIndex("version")))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        val versionString = buffer.toString()
        // No rows or a failed query give an empty fingerprint.
        val newVersion = if (versionString.isNullOrBlank()) "" else StringUtils.md5(versionString)
        val isContactChange = newVersion != oldVersion
        LogUtil.info(
            TAG,
            "isContactUpdate()---  oldVersion = $oldVersion  && newVersion = $newVersion  && isContactChange = $isContactChange"
        )
        if (isContactChange) {
            AppPrefs.putString("CONTACT_VERSION" + UserManager.getCurrentUser().uid, newVersion)
        }
        return isContactChange
    }

    /**
     * Resets per-user state. Removing the observer before nulling the repository stops later
     * emissions from refilling phoneBookUserDict. Several maps, phoneContactsDict and
     * encryptPhoneDict among them, are left as they are.
     */
    fun clear() {
        phoneBookUserDict.clear()
        // LiveData accepts removeObserver only on the main thread, so clear must be called there.
        phonebookUserRepository?.phoneBookUsers?.removeObserver(phoneBookObserver)
        phonebookUserRepository = null
        matchedRecommendContacts = arrayListOf()
        contactsCacheDict = ConcurrentHashMap()
        usersDict = ConcurrentHashMap()
        onlineUsersCache.clear()
        onlineUsersDict.clear()
        friendContactsDict.clear()
        inviteContactsDict.clear()
        recommendcontactsDict.clear()
    }

    /**
     * Saves the bitmap and returns its absolute path under filesDir, or null when the bitmap is
     * null or saving fails. The true branch uses saveRoundAvatar; the other passes 300 by 300 to
     * decodeSampledBitmap and writes WEBP at quality 80.
     */
    fun saveContactsDisplayBitmap(bitmap: Bitmap?, isOriginal: Boolean): String? {
        var result: String? = null
        if (bitmap != null) {
            // The name is the current time in milliseconds, so two saves in the same millisecond
            // get the same name.
            val fileName = "" + System.currentTimeMillis()
            if (isOriginal) {
                result = FileImageUtil.saveRoundAvatar(bitmap, fileName)
            } else {
                val scaledBitmap = FileImageUtil.decodeSampledBitmap(bitmap, 300.0f, 300.0f)
                val stream = ByteArrayOutputStream()
                scaledBitmap.compress(Bitmap.CompressFormat.WEBP, 80, stream)
                if (FileImageUtil.saveBytesToPrivateFile(stream.toByteArray(), fileName)) {
                    result = fileName
                }
            }
            // This runs only when the bitmap is non-null; if saving failed the result stays null.
            if (result != null) {
                // The bare file name becomes a full path, which FileCacheManager then records with
                // the current time.
                result = AppContextHolder.getContext().filesDir.absolutePath + "/" + result
                FileCacheManager.updateFileCache(result, System.currentTimeMillis())
            }
        }
        LogUtil.info(TAG, "saveContactsDisplayBitmap()---     result = ")
        return result
    }

    /**
     * The fingerprint check runs on the calling thread and queries the contacts provider; only a
     * change launches a forced upload in appScope.
     */
    fun upContactsInThread() {
        LogUtil.info(TAG, "upContactsInThread()---  come in")
        if (isContactUpdate()) {
            LogUtil.info(TAG, "upContactsInThread()---  isContactChanged = true upContacts")
            appScope.launch {
                uploadContacts()
            }
        } else {
            LogUtil.info(TAG, "upContactsInThread()---  isContactChanged = false do nothing")
        }
    }

    /**
     * Does nothing without an API token. Otherwise it marks this uid as uploaded, restamps the
     * refresh time, rebuilds phoneBookUserDict from userList and saves a snapshot to the database.
     */
    fun updatePhoneBookUserInDB(userList: List<LobbyProto.UserPB>) {
        if (LoginUtil.hasApiToken()) {
            AppPrefs.putBoolean("ALREADY_UPLOAD_CONTACT" + UserManager.getCurrentUser().uid, true)
            AppPrefs.putLong(
                "LAST_TIME_UPDATE_PHONE_BOOK_CACHES" + UserManager.getCurrentUser().uid,
                System.currentTimeMillis()
            )
            // The memory cache is replaced synchronously, while the database write runs later in
            // phonebookUserScope, so readers may briefly see the new memory list alongside the old
            // rows.
            phoneBookUserDict.clear()
            for (userPB in userList) {
                val user = PhoneBookUser()
                var userId = userPB.uid
                // An empty uid makes the key just the phone number; for example, uid "" with phone
                // 123 gives key 123.
                if (TextUtils.isEmpty(userId)) {
                    userId = ""
                }
                user.uidPhoneNumber = userId + userPB.phoneNumber
                user.uid = userId
                user.username = userPB.username
                user.nickname = userPB.nickname
                user.profilePhoto = userPB.profilePhoto
                user.phoneNumber = userPB.phoneNumber
                user.relationship = userPB.relationship.toInt()
                user.originalPhoneNumber = userPB.originalPhoneNumber
                user.contactName = userPB.contactName
                user.recommendReason = userPB.recommendReason
                user.recommendReasonType = userPB.recommendReasonType
                // Two users with the same uid and phone become one entry, and the later one wins.
                val key = (if (TextUtils.isEmpty(user.uid)) "" else user.uid) + user.phoneNumber
                if (key.isNotEmpty()) {
                    phoneBookUserDict[key] = user
                }
            }
            // The snapshot is taken before launching, so later changes to the map do not alter
            // what gets saved.
            val phoneBookUsers = phoneBookUserDict.values.toList()
            phonebookUserScope.launch {
                getRepository()?.savePhoneBookUsers(phoneBookUsers)
            }
        }
    }

    /**
     * Attaches phoneBookObserver to the repository's LiveData and does nothing while the
     * repository is null; init and getRepository post it to the main thread.
     */
    private object ContactsLiveDataRefresher : Runnable {
        override fun run() {
            phonebookUserRepository?.phoneBookUsers?.observeForever(phoneBookObserver)
        }
    }
}
