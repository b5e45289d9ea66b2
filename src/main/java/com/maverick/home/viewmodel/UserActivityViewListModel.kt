/*
 * Builds the sectioned list for the user activity feed: pages of NormalActivity records come from
 * the local Room cache and from the activity API, are merged into allUserItems, and rebuildList
 * regroups that whole set on every call. The regrouped list holds a notice block, a new section
 * and this-week, this-month and earlier sections, followed by suggestion entries and a loading
 * row. Each load path ends in rebuildList, which publishes a copy of items through listLiveData,
 * and successful loads then raise dataLoadedLiveData. hasMore and the last seqId of allUserItems
 * carry paging state between loadUserListPage calls; initUserActivity starts from an empty cursor
 * and loadMore continues from the last one.
 */
package com.maverick.home.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.SizeUtils
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.NormalActivity
import com.maverick.base.database.repository.NormalActivityRepository
import com.maverick.base.entity.home.HomeNotificationData
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.manager.contacts.getUserFlag
import com.maverick.base.modules.HomeModule
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.explore.data.LobbyFriendBean
import com.maverick.lobby.R
import homeitems.LoadingItem
import homeitems.ActivityItem
import homeitems.ExploreItem
import homeitems.GenericItem
import homeitems.ListItem
import homeitems.NotificationItem
import homeitems.SizeItem
import homeitems.TextItem
import app.chat.ErrorLogger
import app.mapper.ProtoMapper
import app.roomitem.LobbyUserInfo
import java.util.TreeSet

class UserActivityViewListModel(application: Application) : BaseViewModel(application) {
    var repository: NormalActivityRepository? = null
    // 首页公告
    var homeNotificationData:HomeNotificationData?=null
    val listLiveData = MutableLiveData<LinkedHashSet<ListItem>>()
    private val promptClickLiveData = MutableLiveData<Boolean>()
    private val followLiveData = MutableLiveData<Boolean>()
    private val loadingLiveData = MutableLiveData<Boolean>()
    val dataLoadedLiveData = MutableLiveData<Boolean>()
    private val emptyLiveData = MutableLiveData<Boolean>()

    val countLiveData = MutableLiveData<Int>()

    val items = LinkedHashSet<ListItem>()
    /**
     * Accumulates activities from both the database and the network; rebuildList only adds to it,
     * so each regrouping covers every page loaded so far, and first()/last() follow
     * NormalActivity's own comparison.
     */
    val allUserItems = TreeSet<NormalActivity>()
    val promptItems = LinkedHashSet<LobbyUserInfo>()
    val newItems = LinkedHashSet<ActivityItem>()
    val thisWeekItems = ArrayList<ActivityItem>()
    val thisMonthItems = ArrayList<ActivityItem>()
    val earlierItems = ArrayList<ActivityItem>()
    val announcementHeader = TextItem(getStringOrEmpty(R.string.activity_announcement_header))
    val newSubtitle = TextItem(getStringOrEmpty(R.string.activity_subtitle_new))
    /**
     * Starts true and turns false once a network page deduplicates to nothing; while false,
     * loadUserListPage runs only its database step and skips the API call.
     */
    var hasMore = true

    /**
     * Age thresholds in seconds (604800, 2592000 and 7862400), compared in rebuildList against now
     * minus activityTime.
     */
    private val weekSeconds = 7 * 24 * 60 * 60    // 一周秒数
    private val monthSeconds = 30 * 24 * 60 * 60  // 一个月秒数
    private val quarterSeconds = 91 * 24 * 60 * 60  // 一个季度

    // 未登录时清空仓库
    internal fun obtainRepository(): NormalActivityRepository? {
        // Reuses the existing repository while an API token exists and drops it otherwise, so
        // callers that go through ?. skip the database query when there is no token.
        repository = if (LoginUtil.hasApiToken()) {
            repository ?: NormalActivityRepository(
                AppRoomDatabase.getInstance(AppContext.getContext()).normalActivityDao()
            )
        } else {
            null
        }
        return repository
    }

    /**
     * Continues from the last seqId in allUserItems; with nothing loaded yet the cursor is empty,
     * the same request initUserActivity makes for its first page.
     */
    fun loadMore(
        limit: Int = 20,
        hasMoreData: (Boolean) -> Unit = {}
    ) = loadUserListPage(limit, getLastSeqId(), hasMoreData)


    /**
     * Synchronized because it runs from IO coroutines and from launch blocks while mutating the
     * shared items and section collections; calling it with no arguments just regroups what
     * allUserItems already holds.
     */
    @Synchronized
    fun rebuildList(
        userList: List<NormalActivity>? = null,
        dbList: List<NormalActivity>? = null,
    ) {
        items.clear()
        if (dbList != null) {
            allUserItems.addAll(dbList)
            LogUtil.info(TAG, "userActivityList: dbList.size = allUserItems  ${allUserItems.size}")
        }
        if (userList != null) {
            launchIO(UserActivityViewListModelInsertUserListClosure(this, userList))
            allUserItems.addAll(userList)
        }

        thisWeekItems.clear()
        thisMonthItems.clear()
        earlierItems.clear()
        newItems.clear()

        // 按 activityId 去重
        val uniqueList = mutableListOf<NormalActivity>()
        val seenIds = mutableSetOf<String>()

        for (item in allUserItems) {
            if (item.activityId !in seenIds) {
                uniqueList.add(item)
                seenIds.add(item.activityId)
            }
        }

        uniqueList.forEach {
            LogUtil.debug("allUserItems=====>数据=activityId=${it.activityId}--seqId=${it.seqId}--activityTime=${it.activityTime}--lastLookTime=${AppPrefs.getNormalLastLookTime()}--${it.content}---diff=${(System.currentTimeMillis() / 1000) - it.activityTime}---feedPb=${it.feedPb}")
            // Items newer than the stored last-look time go to the new section whatever their age.
            // Older ones are bucketed by age: an item 10 days old (864000 s) lands in this month,
            // while one 100 days old is only logged and left out.
            if (it.activityTime <= AppPrefs.getNormalLastLookTime()) {
                if (((System.currentTimeMillis() / 1000) - it.activityTime) in 0 until weekSeconds) {
                    thisWeekItems.add(ActivityItem(it))
                } else if (((System.currentTimeMillis() / 1000) - it.activityTime) in weekSeconds until monthSeconds) {
                    thisMonthItems.add(ActivityItem(it))
                } else if (((System.currentTimeMillis() / 1000) - it.activityTime) in monthSeconds until quarterSeconds) {
                    earlierItems.add(ActivityItem(it))
                } else {
                    LogUtil.debug("数据过时=======》" + it.content)
                }
            } else {
                newItems.add(ActivityItem(it))
            }
        }
        // 公告item，要放在最前面
        homeNotificationData?.let {
            items.add(announcementHeader)
            items.add(NotificationItem(it))
            items.add(SizeItem(SizeUtils.dp2px(16f)))
        }
        if (newItems.isNotEmpty()) {
            items.add(newSubtitle)
            items.addAll(newItems)
        }

        if (thisWeekItems.isNotEmpty()) {
            val title = getStringOrEmpty(R.string.activity_subtitle_this_week)
            items.add(TextItem(title))
            items.addAll(thisWeekItems)
        }
        if (thisMonthItems.isNotEmpty()) {
            val title = getStringOrEmpty(R.string.activity_subtitle_this_month)
            items.add(TextItem(title))
            items.addAll(thisMonthItems)
        }
        if (earlierItems.isNotEmpty()) {
            val title = getStringOrEmpty(R.string.activity_subtitle_earlier)
            items.add(TextItem(title))
            items.addAll(earlierItems)
        }

        // “可能认识的人”标题：仅在以下条件全部成立时隐藏
        if (!((newItems.isEmpty() || earlierItems.isEmpty()) && (!getUserFlag(
                "key_need_show_facebook_",
                true
            ) || AppPrefs.getBool("key_delete_facebook", false)) && !UserManager.getCurrentUser().phoneNumber.isNullOrEmpty() && promptItems.isEmpty())
        ) {
            // When the header is shown, the spacer before it uses SizeItem's default size if
            // nothing has loaded and 16dp otherwise.
            if (allUserItems.isEmpty()) {
                items.add(SizeItem())
            } else {
                items.add(SizeItem(SizeUtils.dp2px(16f)))
            }
            items.add(TextItem(getStringOrEmpty(R.string.common_people_you_may_know)))
        }
        val isLogin = UserManager.isLoggedIn()
        val isPhoneBound = UserManager.isPhoneBound()

        // GenericItem rows are appended in a fixed order (logged in with a bound phone, contact
        // prompt, unconnected Facebook, missing phone number), each only under its own condition,
        // ahead of the suggestion entries.
        if (isLogin && isPhoneBound) {
            items.add(GenericItem(8))
        }
        if (AppPrefs.isNeedShowContact() && !AppPrefs.getBool("key_delete_contact", false)) {
            items.add(GenericItem(2))
        }
        if (UserManager.getCurrentUser().isUnConnectFacebook && !AppPrefs.getBool(
                "key_delete_facebook",
                false
            )
        ) {

            items.add(GenericItem(1))
        }
        if (UserManager.getCurrentUser().phoneNumber.isNullOrEmpty()) {
            items.add(GenericItem(6))
        }

        items.addAll(getMayKnowItems())

        // The trailing LoadingItem is appended only when at least one row exists.
        if (items.isNotEmpty()) {
            items.add(LoadingItem())
        }
        // A copy is published so that clearing items on the next rebuild does not change the value
        // observers already hold; setValue is allowed only on the main thread, hence postValue
        // elsewhere.
        if (isMainThread()) {
            listLiveData.value = LinkedHashSet(items)
        } else {
            listLiveData.postValue(LinkedHashSet(items))
        }
    }

    fun initUserActivity(
        limit: Int = 20,
        hasMoreData: (Boolean) -> Unit = {}
    ) {
        kotlin.run {
            // The count is 6 plus the number of suggestion entries, published before the first
            // page is requested with an empty seqId.
            val count = 6 + getMayKnowItems().size
            if (isMainThread()) {
                countLiveData.value = count
            } else {
                countLiveData.postValue(count)
            }
        }
        loadUserListPage(limit, "", hasMoreData)
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the DAO-backed repository together with the ViewModel.
        repository = null
    }

    fun followUser(
        context: Context?,
        uid: String,
        position: Int,
        isTip: Boolean,
        suggestReason: String,
        isFollow: Boolean,
        onSuccess: () -> Unit,
        onFollowTipDialogClickNo: () -> Unit
    ) {
        launch(
            UserActivityViewListModelFollowUserClosure3(
                uid,
                suggestReason,
                isTip,
                isFollow,
                context,
                this,
                position,
                onSuccess,
                onFollowTipDialogClickNo
            )
        )
    }

    /**
     * Throws NoSuchElementException when nothing has been loaded, because TreeSet.first() does on
     * an empty set.
     */
    fun getFirstItem(): NormalActivity {
        return allUserItems.first()
    }

    /**
     * Serves as the database paging anchor; it falls back to the stored last-look time, and a
     * result of 0 makes loadUserListPage skip the database query.
     */
    fun getLastActivityTime(): Long {
        return if (allUserItems.isNotEmpty()) {
            allUserItems.last().activityTime
        } else {
            AppPrefs.getNormalLastLookTime()
        }
    }

    // 最后一条可用的 id
    fun getLastSeqId(): String {
        return if (allUserItems.isNotEmpty()) {
            allUserItems.last().seqId
        } else {
            ""
        }
    }

    fun getMayKnowItems(): List<ExploreItem> {
        // Each suggestion is cast to LobbyFriendBean, so an element of any other type throws
        // ClassCastException.
        val list = HomeModule.getService().getMayKnowLobbyFriend().map { it as LobbyFriendBean }

        return list.map { ExploreItem(it) }
    }

    fun fetchUserList() {
        launch ({
            // Uses the same argument order as loadUserListPage's request, so this asks for a
            // single item from an empty cursor; it leaves hasMore and any paging callback
            // untouched.
            val result = processApiResponse(ApiServices.api.fetchActivityList(1, "", type = 2))
            when (result) {
                is ApiResult.Success -> {
                    val model = ProtoMapper.toNormalActivityList(result.data)
                    // 按 activityId 去重
                    val uniqueList = mutableListOf<NormalActivity>()
                    val seenIds = mutableSetOf<String>()

                    for (item in model) {
                        if (item.activityId !in seenIds) {
                            uniqueList.add(item)
                            seenIds.add(item.activityId)
                        }
                    }
                    rebuildList(userList = uniqueList, dbList = null)
                    if (isMainThread()) {
                        dataLoadedLiveData.value = true
                    } else {
                        dataLoadedLiveData.postValue(true)
                    }
                }

                is ApiResult.Failure -> {
                    // On failure the list is rebuilt from allUserItems alone, so observers still
                    // receive a published list.
                    rebuildList()
                }
            }
        })
    }

    fun loadUserListPage(
        limit: Int,
        seqId: String,
        hasMoreData: (Boolean) -> Unit
    ) {
        LogUtil.info(
            TAG,
            "userActivityList: lastActivityTime = ${getLastActivityTime()}-----lastId=${getLastSeqId()}----${!hasMore}"
        )
        launchIO ({

            // 先查询数据库当前登录用户的数据
            if (getLastActivityTime() != 0L) {
                val dbList = obtainRepository()?.dao?.queryPage(
                    getLastActivityTime(),
                    100
                )
                try {
                    dbList?.let {
                        if (dbList.isNotEmpty()) {
                            LogUtil.info(
                                TAG,
                                "userActivityList: dbList.size = dbList  ${dbList.size}"
                            )
                            rebuildList(dbList = dbList)
                            if (isMainThread()) {
                                dataLoadedLiveData.value = true
                            } else {
                                dataLoadedLiveData.postValue(true)
                            }
                            if (dbList.size < 100 && !hasMore) {
                                hasMoreData(false)
                            }
                        }
                    }

                } catch (e: Throwable) {
                    CacheErrorLogger.logError(e, "userActivityList: dbList.size = error  ", TAG)
                }

            }

            // Once hasMore is false, the cached page above is all that this call shows.
            if (!hasMore) {
                LogUtil.debug("userActivityList 读取缓存数据")
                return@launchIO
            }

            val result = processApiResponse(ApiServices.api.fetchActivityList(limit, seqId, type = 2))
            when (result) {
                is ApiResult.Success -> {
                    try {
                        val model = ProtoMapper.toNormalActivityList(result.data)
                        // 按 activityId 去重
                        val uniqueList = mutableListOf<NormalActivity>()
                        val seenIds = mutableSetOf<String>()

                        for (item in model) {
                            if (item.activityId !in seenIds) {
                                uniqueList.add(item)
                                seenIds.add(item.activityId)
                            }
                        }
                        // An empty page after deduplication ends network paging for later calls,
                        // independently of the moreData flag passed to hasMoreData.
                        hasMore = uniqueList.isNotEmpty()
                        // 从网络或数据库拿到数据后，构建列表集合。
                        rebuildList(userList = uniqueList, dbList = null)
                        hasMoreData(result.data.moreData)
                        if (isMainThread()) {
                            dataLoadedLiveData.value = true
                        } else {
                            dataLoadedLiveData.postValue(true)
                        }

                    } catch (e: Throwable) {
                        // dataLoadedLiveData is raised even when mapping or rebuilding throws, so
                        // observers waiting on it still get a signal.
                        if (isMainThread()) {
                            dataLoadedLiveData.value = true
                        } else {
                            dataLoadedLiveData.postValue(true)
                        }
                        ErrorLogger.logError(e, "数据异常===》")
                    }
                }

                is ApiResult.Failure -> {

                    // Failure regroups the existing data without calling hasMoreData.
                    rebuildList()
                }
            }
        })
    }

}
