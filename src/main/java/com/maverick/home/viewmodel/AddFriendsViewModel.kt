/*
 * Keeps the add-friends screen's activity entries and "may know" suggestions and turns them into
 * one ordered list of rows for the UI. getAddFriends reads recent entries from the local database
 * and then, while the server still has pages, fetches a remote page. Both sources are merged
 * through updateUserList into a sorted set, and the row list is rebuilt from it. The sorted set's
 * last element supplies the paging cursor and the time cutoff for the next load. Accept, add,
 * delete and confirm calls update the toggle rows and hand off to closures launched on the view
 * model's scopes.
 */
package com.maverick.home.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.maverick.base.cache.logError
import com.maverick.base.component.ApiResult
import com.maverick.base.database.entity.AddFriendActivity
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.kotlin_ext.updateValue
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.HomeModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.common.explore.data.LobbyFriendBean
import com.maverick.lobby.R
import homeitems.FooterItem
import homeitems.ExploreItem
import homeitems.ListItem
import homeitems.LoadingItem
import homeitems.PlaceholderItem
import homeitems.SwitchItem
import homeitems.TextItem
import homeitems.ToggleItem
import homeitems.AddFriendItem
import java.util.TreeSet
import app.mapper.ProtoMapper

class AddFriendsViewModel(application: Application) : NotificationViewModel(application) {
    val countLiveData = MutableLiveData<Int?>()
    val facebookCheckedLiveData = MutableLiveData<Boolean>()
    val contactCheckedLiveData = MutableLiveData<Boolean>()

    internal val addFriendsLoaded = MutableLiveData<Boolean>()
    /**
     * Receives the same resultItems instance on every rebuild, not a copy.
     */
    internal val itemsLiveData: MutableLiveData<LinkedHashSet<ListItem>> = MutableLiveData()
    /**
     * Sorted by AddFriendActivity's own ordering, so elements that compare equal are kept once.
     * Its last element drives getLastActivityTime and getLastSeqId.
     */
    private val allUserItems = TreeSet<AddFriendActivity>()

    private val listLiveData = MutableLiveData<List<ListItem>>()
    private val resultItems = LinkedHashSet<ListItem>() // 添加朋友页面总列表

    // Guards against rebuilding the list while it is already being rebuilt
    private var isDealingData = false
    private var isCollapsed = true

    /**
     * While folded, only the first three activities are listed.
     */
    var isFolded: Boolean
        get() = isCollapsed
        set(value) {
            // Changing the fold state does not rebuild the list; refreshFriends must be called
            // afterwards for the rows to change.
            isCollapsed = value
        }
    /**
     * Goes false once a filtered remote page is empty; only refreshActivities sets it back to
     * true.
     */
    private var hasMoreRemote = true
    private val facebookItem = ToggleItem()
    private val contactItem = SwitchItem()
    private val inviteHeaderItem = TextItem(getStringOrEmpty(R.string.add_friends_invite_friends_header))
    private val placeholderItem = PlaceholderItem()
    private val loadingItem = LoadingItem()


    /**
     * 更新所有数据并更新ui
     */
    internal fun updateUserList(netList: List<AddFriendActivity>? = null, dbList: List<AddFriendActivity>? = null) {
        LogUtil.debug("updateUserList====>dealWithDataIng=$isDealingData   netList= ${netList?.size}   dbList=${dbList?.size}")
        //加入列表
        dbList?.let {
            allUserItems.addAll(dbList)
        }
        netList?.let {
            allUserItems.addAll(netList)
            // Net entries are stored in the set first, then handed to a background closure with
            // the same list, so the rows can show them before that closure runs.
            launchIO(AddFriendsViewModelInsertUserListClosure(this, netList), null)
        }
        // The lists have already been merged above, so an early return here loses no data; it only
        // skips rebuilding the rows in this call.
        if (isDealingData) return
        isDealingData = true
        resultItems.clear()
        val size = allUserItems.size
        // The Facebook toggle row is shown only when at least one activity is held.
        if (size > 0) {
            resultItems.add(facebookItem)
        }
        val tempList = allUserItems.map { AddFriendItem(it) }
        if (isCollapsed) {
            resultItems.addAll(tempList.take(3))
        } else {
            resultItems.addAll(tempList)
        }
        // Example: 5 activities folded with 2 suggestions gives the Facebook toggle, 3 rows, the
        // loading row, the invite header, the placeholder, the contact switch, 2 suggestion rows
        // and the footer, 11 rows in all.
        if (isCollapsed && size > 3) {
            resultItems.add(loadingItem)
        }
        resultItems.add(inviteHeaderItem)
        resultItems.add(placeholderItem)
        if (getMayKnowFriendItems().isNotEmpty()) {
            resultItems.add(contactItem)
        }
        resultItems.addAll(getMayKnowFriendItems())
        // Always true here, because the header and placeholder were added above, so the footer row
        // is always last.
        if (resultItems.isNotEmpty()) {
            resultItems.add(FooterItem())
        }
        isDealingData = false
        itemsLiveData.updateValue(resultItems)
    }

    /**
     * Uses the newest held entry's time as the database query cutoff, falling back to the saved
     * last-look time when nothing is held.
     */
    private fun getLastActivityTime(): Long {
        return if (allUserItems.isNotEmpty()) {
            val lastActivity = allUserItems.last()
            lastActivity.activityTime
        } else {
            AppPrefs.getAddFriendsLastLookTime()
        }
    }

    fun addFriendOnCreate(
        limit: Int = 20,
        hasMoreData: (Boolean) -> Unit = {}
    ) {
        getAddFriends(limit, "", hasMoreData)
        // The published count is the number of suggestions plus 4. Example: 6 suggestions publish
        // 10.
        val moc = getMayKnowFriendItems().size + 4
        countLiveData.updateValue(moc)
    }

    fun deleteActivity(
        userActivity: AddFriendActivity,
        onSuccess: () -> Unit =  {},
        onError: () -> Unit = {}
    ) {
        launchIO(AddFriendsViewModelDeleteActivityClosure3(userActivity, this, onSuccess, onError), null)
    }

    fun getAddFriendList(lastId: Int = 1) {
        launch(AddFriendsViewModelGetAddFriendListClosure(lastId, this))
    }

    /**
     * An empty cursor asks the server for its first page, as refreshActivities and
     * addFriendOnCreate do.
     */
    private fun getLastSeqId(): String {
        return if (allUserItems.isNotEmpty()) {
            allUserItems.last().seqId
        } else {
            ""
        }
    }

    /**
     * Builds new ExploreItems on every call, and fails with a cast error if the service returns
     * anything other than a LobbyFriendBean.
     */
    fun getMayKnowFriendItems(): List<ExploreItem> {
        return HomeModule.getService().getMayKnowLobbyFriend().map {
            it as LobbyFriendBean
        }.map {
            ExploreItem(it)
        }
    }

    fun setFacebookChecked(isChecked: Boolean) {
        facebookItem.checked = isChecked
        facebookCheckedLiveData.updateValue(isChecked)
    }

    fun setContactChecked(isChecked: Boolean) {
        contactItem.checked = isChecked
        contactCheckedLiveData.updateValue(isChecked)
    }

    fun updateAddFriendsData(userPb: LobbyProto.UserPB) {
        // The relationship comes from the user manager, not from the passed UserPB. Each matching
        // entry gets a copy of userPb carrying it, and the list is not rebuilt here.
        val relationship = AppUserManager.getUserById(userPb.uid, false).relationship
        allUserItems.forEach {
            if (userPb.uid == (it.userId)) {
                LogUtil.debug("updateAddFriendsData=====>${it.userPB?.relationship}====>${relationship}")
                it.userPB = LobbyProto.UserPB.newBuilder(userPb).setRelationship(relationship.toLong()).build()
            }
        }
    }

    fun updateMayKnowFriendData(userPb: LobbyProto.UserPB) {
        val relationship = AppUserManager.getUserById(userPb.uid, false).relationship
        getMayKnowFriendItems().forEach {
            if (userPb.uid == it.data.uid) {
                it.data.userPB = LobbyProto.UserPB.newBuilder(userPb).setRelationship(relationship.toLong()).build()
            }
        }
    }

    fun acceptAllFollowRequest(users: List<AddFriendActivity>, confirmUser: List<AddFriendActivity>) {
        val userPBList = ArrayList<LobbyProto.UserPB>()
        val confirmUserPbList = ArrayList<LobbyProto.UserPB>()
        confirmUser.forEach {
            it.userPB?.let { user ->
                confirmUserPbList.add(user)
            }
        }
        // Entries without a userPB are skipped. The users come first in userPBList, then the
        // confirmed ones.
        val usersPbList = users.mapNotNullTo(ArrayList<LobbyProto.UserPB>()) {
            return@mapNotNullTo it.userPB
        }
        userPBList.addAll(usersPbList)
        userPBList.addAll(confirmUserPbList)
        LogUtil.debug(
            "acceptAllFollowRequest====> ---userPBList.isEmpty()=" + usersPbList.isEmpty() + " userPBList=" + usersPbList.size + "-confirmUserSize=${confirmUser.size}--${confirmUserPbList.size}-$confirmUserPbList---"
        )
        // When nothing carries a userPB, neither the Facebook toggle nor the closure is touched.
        if (userPBList.isEmpty()) {
            return
        }

        setFacebookChecked(true)
        launch(AddFriendsViewModelAcceptAllFollowRequestClosure(userPBList, this, confirmUser))
    }

    fun addAllUser() {
        setContactChecked(true)
        // Each suggestion's userPb is taken from a freshly built ExploreItem list.
        val userPbList: List<LobbyProto.UserPB> = this.getMayKnowFriendItems().map { item -> item.data.userPb }
        launch(AddFriendsViewModelAddAllUserClosure(userPbList, this))
    }


    fun followRequestConfirm(userActivity: AddFriendActivity) {
        launch(AddFriendsViewModelFollowRequestConfirmClosure(userActivity, this))
    }


    fun getAddFriends(
        limit: Int = 20,
        lastSeqId: String = getLastSeqId(),
        hasMoreData: (Boolean) -> Unit = {}
    ) {
        launch({
            // A zero time from both the set and the saved last-look time skips the database read
            // entirely.
            if (getLastActivityTime() != 0L) {
                val list =
                    repository?.dao?.queryRecent(
                        getLastActivityTime(),
                        100
                    )
                try {
                    if (list != null && list.isNotEmpty()) {
                        LogUtil.info(
                            TAG,
                            "userActivityList: dbList.size = dbList  ${list.size}"
                        )
                        updateUserList(dbList = list)
                        addFriendsLoaded.updateValue(true)
                        // A short database page only ends paging when the server is also
                        // exhausted; otherwise the remote fetch below may still add more.
                        if (list.size < 100 && !hasMoreRemote) {
                            hasMoreData(false)
                        }
                    }
                } catch (ex: Throwable) {
                    logError(ex, "userActivityList: dbList.size = error  ", TAG)
                }
            }
            // Once a remote page comes back empty after filtering, later calls read only the local
            // database until refreshActivities is called.
            if (!hasMoreRemote) {
                LogUtil.debug("userActivityList 读取缓存数据")
                return@launch
            }
            // pageType 1 and the limit are passed as given. The failure branch rebuilds rows from
            // held data only, and other results are ignored.
            processApiResponse(
                ApiServices.api.getUserActivityList(
                    limit,
                    lastSeqId,
                    pageType = 1
                )
            ).let {
                    when (it) {
                        is ApiResult.Success -> {
                            val r = it.data
                            // Duplicate activityIds within the page are reduced to their first
                            // occurrence. Entries not newer than the last-look time are then
                            // dropped. Example: a page with 20 items, all older than the last
                            // look, leaves an empty list.
                            val list =
                                ProtoMapper.toAddFriendActivityList(r)
                                    .distinctBy { activity -> activity.activityId }
                                    .filter { filter -> filter.activityTime > AppPrefs.getAddFriendsLastLookTime() }
                            // An empty filtered page stops remote loading even if the server
                            // reported moreData as true.
                            hasMoreRemote = list.isNotEmpty()
                            updateUserList(netList = list)
                            hasMoreData.invoke(r.moreData)
                            LogUtil.debug("it=====>type=--${r.moreData}-lastId=${getLastSeqId()}---$lastSeqId")
                            addFriendsLoaded.updateValue(true)
                        }
                        is ApiResult.Failure -> {
                            LogUtil.debug("getAddFriends=====>onFailure")
                            updateUserList()
                        }
                        else -> Unit
                    }
                }
        })
    }

    /**
     * The activities held, in the list's order; the closures remove handled ones from it.
     */
    internal val userActivities: TreeSet<AddFriendActivity>
        get() = allUserItems

    /**
     * The activity rows, in the order shown.
     */
    val activityList: List<AddFriendItem>
        get() = allUserItems.map { AddFriendItem(it) }

    /**
     * Rebuilds the list from the activities and may-know friends held.
     */
    fun refreshFriends() {
        updateUserList()
    }

    /**
     * Loads the newest page of activities again, e.g. after a new one arrived.
     */
    fun refreshActivities() {
        // Resets the flag before fetching so the remote request is made again, starting from the
        // first page.
        hasMoreRemote = true
        getAddFriends(20, "")
    }

    /**
     * A handled activity (accepted or deleted) also leaves the local cache.
     */
    internal fun onActivityRemoved(userActivity: AddFriendActivity) {
        deleteDbActivity(userActivity)
    }

    /**
     * The accepted user now follows me: the rows of this user show the new relationship.
     */
    internal fun onFollowRequestAccepted(userPb: LobbyProto.UserPB) {
        updateAddFriendsData(userPb)
    }

    fun getFirstActivity(): AddFriendActivity {
        // TreeSet.first() throws NoSuchElementException when no activity is held, so callers must
        // check for entries first.
        return allUserItems.first()
    }
}
