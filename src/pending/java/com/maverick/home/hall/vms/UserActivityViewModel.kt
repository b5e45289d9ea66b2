/*
 * Builds the ordered list of items for the activity feed. It merges user activities read from the
 * local Room database and fetched from the network into one sorted set. It then flattens them with
 * section headers, dividers, prompt cards and contact entries into a single LinkedHashSet
 * published through LiveData. userActivityList is the entry point: it may fetch contacts, reads a
 * page from the database, rebuilds the list, and only then asks the network while
 * requstNetWorkUserList is still true. userItems and contactItems keep growing as state, while
 * allItems is rebuilt from scratch on every updateUserList call, and network results are also
 * written back to the database.
 */
package com.maverick.home.hall.vms

import account.CurrentUserProvider
import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiClient
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.Gson
import com.maverick.base.component.BaseViewModel
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.entity.BaseNotification
import com.maverick.base.entity.NotificationContact
import com.maverick.base.entity.NotificationContactUser
import com.maverick.base.entity.NotificationFaceBook
import com.maverick.base.entity.NotificationFindSchool
import com.maverick.base.entity.NotificationFloatBottom
import com.maverick.base.entity.NotificationInviteFriendTitleText
import com.maverick.base.entity.NotificationLine
import com.maverick.base.entity.NotificationPhoneNumber
import com.maverick.base.entity.NotificationText
import com.maverick.base.entity.UserActivity
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.JsonUtils
import com.maverick.lobby.R
import contacts.ContactItem
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.Logger
import com.maverick.base.util.PreferenceUtils
import com.maverick.profile.fragment.ChoseSchoolListTypeToken
import com.maverick.base.util.UserManager
import relation.RelationshipUtils
import invite.InviteCache
import kotlinx.coroutines.withContext
import mapper.BadgeMapper
import com.maverick.base.component.ApiResult
import repository.UserListRepository
import com.maverick.base.kotlin_ext.toApiResult
import com.blankj.utilcode.util.ThreadUtils
import kotlinx.coroutines.Dispatchers
import java.util.TreeSet
import java.util.concurrent.atomic.AtomicReference

/**
 * Caps how many already-seen activities go into the "earlier" section on each rebuild; unread
 * activities are not capped.
 */
private const val SHOW_COUNT = 10

class UserActivityViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Created lazily by getUserListRepository; dropped when the user is logged out and in
     * onCleared.
     */
    private var _userListRepository: UserListRepository? = null

    private val userActivityDao = AppRoomDatabase.getInstance(AppContextHolder.getContext()).userActivityDao()

    /**
     * Every publish hands over the same allItems instance, so observers hold a reference to a set
     * that the next rebuild clears and refills.
     */
    val userActivityLiveData = MutableLiveData<LinkedHashSet<BaseNotification>>()

    val contactListLiveData = MutableLiveData<LinkedHashSet<ContactItem>>()

    val followViewClickEvent = MutableLiveData<BaseNotification>()

    /**
     * Insertion order is display order; it is cleared at the start of every updateUserList and
     * refilled by dealItemData.
     */
    private val allItems = LinkedHashSet<BaseNotification>()

    /**
     * Order comes from UserActivity's own comparison: first() supplies the time saved as the
     * newest message time, and last() supplies the paging cursor; entries that compare equal are
     * kept once.
     */
    private val userItems = TreeSet<UserActivity>()

    private val contactItems = LinkedHashSet<ContactItem>()

    /**
     * Scratch buffer refilled by each dealItemData call with the activities the user has already
     * looked at.
     */
    private val oldUserItems: MutableList<UserActivity> = ArrayList()

    /**
     * Written only by findNewUserList; once false, userActivityList stops at the database read and
     * skips the network request.
     */
    private var requstNetWorkUserList = true

    /**
     * Splits activities by the saved last-look time. With a look time of 1000, an activity at 1000
     * goes to "earlier" and one at 1001 goes to "new". findNewUserList keeps times >= look time,
     * so a boundary activity passes its filter but is shown as earlier.
     */
    private fun dealItemData() {
        val unRead = LinkedHashSet<UserActivity>()
        oldUserItems.clear()
        // distinctBy keeps the first activity per activityId in the set's iteration order,
        // catching repeats that the TreeSet's comparison treats as different.
        userItems.distinctBy { it.activityId }.forEach {
            if (it.activityTime <= getLastLookTime()) {
                oldUserItems.add(it)
            } else {
                unRead.add(it)
            }
        }
        if (unRead.isNotEmpty()) {
            allItems.add(NotificationText(getString(R.string.activity_subtitle_new)))
            allItems.addAll(unRead) // 添加未读的数据
        }
        // The 16dp divider only separates the two sections when both are present.
        if (unRead.isNotEmpty() && oldUserItems.isNotEmpty()) {
            allItems.add(NotificationLine(SizeUtils.dp2px(16f)))
        }

        if (oldUserItems.isNotEmpty()) {
            allItems.add(NotificationText(getString(R.string.activity_subtitle_earlier)))
            val list = oldUserItems.take(SHOW_COUNT)
            allItems.addAll(list)
        }
        // Hides the invite header only when one section is empty, the user is not first-time or
        // has dismissed Facebook, a phone number exists and no contacts are loaded. Example: a
        // returning user with only unread items, a phone number and no contacts gets canAdd false;
        // in every other case it is true.
        val canAdd = if ((unRead.isEmpty() || oldUserItems.isEmpty()) &&
            (!PreferenceUtils.isFirstTimeUser() || PreferenceUtils.getBoolean("key_delete_facebook", false))
        ) {
            !(!UserManager.getUser().phoneNumber.isNullOrEmpty() && contactItems.isEmpty())
        } else {
            true
        }
        if (canAdd) {
            // With no activities at all, the default NotificationLine is used instead of the 16dp
            // one.
            if (userItems.isEmpty()) {
                allItems.add(NotificationLine())
            } else {
                allItems.add(NotificationLine(SizeUtils.dp2px(16f)))
            }

            allItems.add(NotificationInviteFriendTitleText())
        }
        val canSetSchool = UserManager.getUser().isCanSetSchool
        // An empty school string is turned into an empty JSON array before parsing. Any exception
        // while reading or parsing yields false, so the find-school card stays hidden when the
        // list cannot be read.
        var isEmptyShool = try {
            val schoolListStr = UserManager.getUser().schoolList
            val school = if (schoolListStr != null && schoolListStr.isEmpty()) {
                JsonUtils.toJson(
                    ArrayList<Any>()
                )
            } else {
                schoolListStr
            }
            val schoolList =
                Gson().fromJson<ArrayList<*>>(school, ChoseSchoolListTypeToken().type)
            schoolList.isEmpty() || schoolList.size == 0
        } catch (e: Throwable) {
            false
        }
        if (canSetSchool && isEmptyShool) {
            allItems.add(NotificationFindSchool())
        }

        // Offers the contact prompt only when permission is granted, the prompt was not dismissed
        // and no contacts have been loaded yet.
        if (PreferenceUtils.isContactsPermissionGranted() &&
            !PreferenceUtils.getBoolean("key_delete_contact", false) && contactItems.isNullOrEmpty()
        ) {
            allItems.add(NotificationContact())
        }
        if (UserManager.getUser().isUnConnectFacebook && !PreferenceUtils.getBoolean("key_delete_facebook", false)) {
            allItems.add(NotificationFaceBook())
        }
        if (UserManager.getUser().phoneNumber.isNullOrEmpty()) {
            allItems.add(NotificationPhoneNumber())
        }

        // Only contacts with an empty displayName become user cards.
        if (!contactItems.isNullOrEmpty()) {
            // 获取联系人列表后
            contactItems.forEach {
                if (it.displayName.isEmpty()) {
                    allItems.add(NotificationContactUser(it.user))
                }
            }
        }

        // The floating-bottom item is added last on every rebuild, after all conditional cards.
        allItems.add(NotificationFloatBottom())
        // Records the activityTime of the set's first element under this preference key.
        if (!userItems.isNullOrEmpty()) {
            PreferenceUtils.putLong("notification_list_new_msg_time", userItems.iterator().next().activityTime)
        }
    }

    /**
     * Keeps activities at or after the last-look time; oldList is only logged. lastActivityTime
     * stays 0 until the final index, so the flag's value after the loop reflects only the last
     * element. Example: times [3000, 2500] with look time 2000 keep both, and 2500 > 2000 leaves
     * the flag true. An empty list leaves the flag unchanged.
     */
    private fun findNewUserList(
        activityList: List<UserActivity>,
        oldList: List<UserActivity>?
    ): List<UserActivity> {
        val newList = mutableListOf<UserActivity>()
        var lastActivityTime = 0L
        activityList.forEachIndexed { index, userActivity ->
            Logger.i("index=======>${index}---${userActivity.content}--${userActivity.activityId}----${userActivity.activityTime >= getLastLookTime()}----${userActivity.seqId}")
            if (userActivity.activityTime >= getLastLookTime()) {
                newList.add(userActivity)
            }
            if (index == activityList.size - 1) {
                lastActivityTime = userActivity.activityTime
            }
            Logger.e("userActivityList: newList.size =====>${newList.size}-----${userActivity.activityTime}----${getLastLookTime()}----${oldList?.size}")
            // 只有最后一条仍比上次查看时间新时,才需要继续请求网络
            requstNetWorkUserList = (lastActivityTime > getLastLookTime())
        }
        return newList
    }

    /**
     * Keeps people without a uid or without an existing relationship, appends them to the shared
     * invite cache, replaces contactItems and rebuilds the list; non-success results are ignored
     * and exceptions are only logged.
     */
    private fun getContacts() {
        launch({
            val response = ApiClient.chatApiProvider.getContactList()
            val apiResult = response.toApiResult()
            when (apiResult) {
                is ApiResult.Success -> {
                    val userList = apiResult.data.personsList.filter {
                        it.uid.isNullOrBlank() || !RelationshipUtils.hasRelationship(it.relationship.toInt())
                    }
                    val items = userList.map {
                        (InviteCache.cachedContacts as ArrayList<LobbyProto.UserPB>).add(it)
                        ContactItem(it)
                    }
                    contactItems.clear()
                    contactItems.addAll(items)
                    updateUserList()
                }
            }
        }, { e ->
            Logger.e(TAG, e.toString())
        })
    }

    private fun getLastLookTime() = PreferenceUtils.getNotificationLookTime()

    /**
     * Returns null when logged out and forgets any cached repository, so a later login builds a
     * new one.
     */
    internal fun getUserListRepository(): UserListRepository? {
        if (CurrentUserProvider.isLogin().not()) {
            _userListRepository = null
            return null
        }
        return _userListRepository
            ?: UserListRepository(AppRoomDatabase.getInstance(AppContextHolder.getContext()).userActivityDao()).also {
                _userListRepository = it
            }
    }

    /**
     * Fire-and-forget: the database write runs on IO in its own coroutine, so the in-memory
     * rebuild can finish before it.
     */
    private fun insertUserList(list: List<UserActivity>) {
        launch(
            {
                withContext(Dispatchers.IO, UserActivityViewModelInsertUserListClosure1x1(this@UserActivityViewModel, list))
            }
        )
    }

    fun deleteUserActivity(userActivity: UserActivity) {
        launchIO {
            getUserListRepository()?.delete(userActivity) // 删除数据
        }
    }

    /**
     * All work, including the follow request and the callbacks, happens inside the closure run on
     * the IO dispatcher.
     */
    fun followUser(
        context: Context?,
        userActivity: UserActivity,
        uid: String,
        time: Int,
        canFollow: Boolean,
        onSuccess: () -> Unit = UserActivityViewModelFollowUserClosure,
        onFollowTipDialogClickNo: () -> Unit = UserActivityViewModelFollowUserClosure2,
    ) {
        launchIO(
            UserActivityViewModelFollowUserClosure3(
                time,
                uid,
                canFollow,
                context,
                this,
                userActivity,
                onSuccess,
                onFollowTipDialogClickNo
            )
        )
    }

    private fun setUserListRepository(repository: UserListRepository?) {
        _userListRepository = repository
    }

    /**
     * Throws on an empty userItems; callers must check it is non-empty first, as userActivityList
     * does.
     */
    val firstUserActivity: UserActivity
        get() = userItems.first()

    fun getLastUserActivity(): UserActivity {
        return userItems.last()
    }

    /**
     * Null while logged out, because it goes through getUserListRepository.
     */
    val addUserListLiveData: LiveData<List<UserActivity>>?
        get() = getUserListRepository()?.addUserListLiveData

    override fun onCleared() {
        super.onCleared()
        setUserListRepository(null)
    }

    /**
     * oldList (database rows) is added as is, while activityList (network rows) is saved to the
     * database and filtered by findNewUserList first. With no arguments it only rebuilds from the
     * current state, as the contact and failure paths do.
     */
    fun updateUserList(
        activityList: List<UserActivity>? = null,
        oldList: List<UserActivity>? = null
    ) {
        allItems.clear()
        oldList?.let {
            userItems.addAll(it)
        }

        activityList?.let {
            insertUserList(it)
            userItems.addAll(findNewUserList(it, oldList)) // 将规定时间内的新数据插入 userItems
        }

        dealItemData()
        // LiveData.setValue is only allowed on the main thread, so background callers go through
        // postValue.
        if (ThreadUtils.isMainThread()) {
            userActivityLiveData.value = allItems
        } else {
            userActivityLiveData.postValue(allItems)
        }
    }

    /**
     * 先读取本地动态列表,再按需请求网络动态列表
     */
    fun userActivityList(hasMoreData: (Boolean) -> Unit = UserActivityViewModelUserActivityListClosure) {
        // With no items yet, lastId stays "" and preTimestampMs becomes Long.MAX_VALUE so the
        // database query starts from the newest rows. Otherwise both come from the last element of
        // userItems.
        val lastId = AtomicReference<String?>("")
        var activityTime = 0L
        if (userItems.isNotEmpty()) {
            lastId.set(getLastUserActivity().activityId)
            activityTime = getLastUserActivity().activityTime
        }
        val preTimestampMs = if (activityTime == 0L) Long.MAX_VALUE else activityTime
        // Contacts are requested when permission is not granted or the contact prompt was
        // dismissed, and only while none are loaded.
        if ((PreferenceUtils.isContactsPermissionGranted()
                .not() || PreferenceUtils.getBoolean("key_delete_contact", false)) && contactItems.isNullOrEmpty()
        ) {
            getContacts()
        }
        launch({
            val dbList = withContext(
                Dispatchers.IO,
                UserActivityViewModelUserActivityListDbListClosure2x1(this@UserActivityViewModel, preTimestampMs)
            )
            Logger.i(TAG, "userActivityList: dbList.size = ${dbList?.size}-----lastId=${lastId.get()}")
            // An empty database page triggers no rebuild here.
            if (!dbList.isNullOrEmpty()) {
                updateUserList(oldList = dbList)
            }

            // The flag may still be false from an earlier network page, because the database read
            // never resets it.
            if (requstNetWorkUserList.not()) {
                return@launch
            }
            val apiResult = withContext(Dispatchers.IO, UserActivityViewModelUserActivityListResponseClosure2x1(lastId))
            Logger.i(TAG, "userActivityList:  userActivitysCount = ${apiResult.body()?.userActivitysCount}")

            when (val data = apiResult.toApiResult()) {
                is ApiResult.Success -> {
                    val userActivityList = data.data.userActivitysList.map {
                        Logger.i("it====>" + it.content)
                        BadgeMapper.map(it)
                    }
                    // hasMoreData is reported only on success; a failure just rebuilds the list
                    // from what is already held.
                    updateUserList(activityList = userActivityList)
                    hasMoreData(data.data.moreData)
                }
                is ApiResult.Failure -> {
                    updateUserList()
                }
            }
        })
    }
}
