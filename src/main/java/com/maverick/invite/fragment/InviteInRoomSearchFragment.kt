/*
 * Runs the in-room invite search screen: the user types a query and a RecyclerView shows matching
 * group members and friends, each section under a title. A query prefilled from InviteManager
 * starts either a local UserSearchFilter pass over InviteManager.pendingList or an online
 * group-member search. Both paths then start an online friend search through SearchUserViewModel,
 * and updateSearchResultDataFromOnline turns a friend list into adapter items. Shared state ties
 * these steps together: userByUid records users already listed as group members, displayItems
 * gathers the sections built so far, and an online result is dropped unless its query still equals
 * the input text. Keyboard show and hide events go out on the RxBus when the view is created and
 * destroyed, and room refresh and call-cancel events are handled until the view is destroyed.
 */
package com.maverick.invite.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseFragment
import com.maverick.base.event.KeyboardShowOrHideEvent
import com.maverick.base.kotlin_ext.afterTextChangedDebounce
import com.maverick.base.kotlin_ext.bindLiveData
import com.maverick.base.kotlin_ext.observeLiveData
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.search.ResultCallback
import com.maverick.base.search.SearchItem
import com.maverick.base.search.UserSearchFilter
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.common.room.repository.RoomRepository
import com.maverick.common.room.viewmodel.RoomViewModel
import com.maverick.common.share.adapter.InviteInAppUserAdapter
import com.maverick.common.utils.manager.invite.InviteManager
import com.maverick.common.viewmodel.SearchUserViewModel
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.FragmentEvent
import app.event.CallCanceledEvent
import app.event.RoomRefreshEvent
import app.roomitem.ContactUserInfo
import app.roomitem.LoadingItem
import app.roomitem.LobbyItem
import app.roomitem.LobbyUserInfo
import app.roomitem.SubtitleItem
import app.roomitem.TitleItem
import java.util.concurrent.ConcurrentHashMap

class InviteInRoomSearchFragment : BaseFragment() {
    lateinit var roomViewModel: RoomViewModel
    lateinit var groupViewModel: GroupViewModel
    lateinit var searchUserViewModel: SearchUserViewModel
    /**
     * Created in onViewCreated with a mode flag of 1 for group-member search and 0 otherwise, so
     * it stays null until a view exists.
     */
    var adapter: InviteInAppUserAdapter? = null
    var searchFilter: UserSearchFilter? = null
    /**
     * Read only in onViewCreated, so it must be set before the view is created to focus the input.
     */
    var shouldRequestFocus = false
    var searchLoaded = false
    /**
     * Holds the last non-empty online friend list; an empty response leaves it unchanged.
     */
    var searchResultUsers: MutableList<LobbyProto.UserPB> = mutableListOf()
    /**
     * Sections appended by group-member searches, and in mode 2 by the friends-not-in-group step;
     * the adapter is refilled from this list in mode 2.
     */
    val displayItems = mutableListOf<LobbyItem>()
    var initialLoad = true
    // 2 = searching group members
    var searchMode = 1
    /**
     * Maps uid to user for every group member already listed; it skips repeated members and keeps
     * them out of the friends section in mode 2.
     */
    var userByUid: ConcurrentHashMap<String, LobbyProto.UserPB> = ConcurrentHashMap()
    /**
     * Group members from online searches are appended here across calls, and nowGroupMembersCount
     * mirrors its size after each non-empty result.
     */
    var groupMembers: MutableList<LobbyProto.UserPB> = mutableListOf()
    var nowGroupMembersCount = 0
    var searchQuery = ""
    var searchPending = false
    var isActive = true
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_invite_common_search, container, false)
    }

    /**
     * Hides the keyboard while the EditText still has a window token, then posts SEARCH_HIDE to
     * pair with the SEARCH_SHOW sent in onViewCreated.
     */
    override fun onDestroyView() {
        hideSoftInput()
        RxBus.getInstance().subject.onNext(KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.SEARCH_HIDE))
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RxBus.getInstance().subject.onNext(KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.SEARCH_SHOW))
        val activity = activity
        // View models are bound to this fragment, so they live across view recreation within the
        // same fragment instance.
        roomViewModel = RoomViewModel.get(this, RoomRepository())
        groupViewModel = GroupViewModel.create(this)
        searchUserViewModel = ViewModelProvider(this)[SearchUserViewModel::class.java]
        // searchCallback is a property initializer that runs during construction, so it is already
        // set when onViewCreated builds the filter.
        searchFilter = UserSearchFilter(InviteManager.pendingList, searchCallback)
        if (activity != null) {

            // A query kept from earlier in InviteManager is restored into the input, with the
            // caret placed at its end.
            if (!TextUtils.isEmpty(InviteManager.lastChatUserId)) {

                view.findViewById<EditText>(R.id.etInput).setText(InviteManager.lastChatUserId)
                view.findViewById<EditText>(R.id.etInput).setSelection(InviteManager.lastChatUserId.length)
                //判断当前是否是查找群成员
                if (searchMode == 2) {
                    //是否已经完成了request过程请求
                    if (InviteManager.initialized) {
                        //请求online数据
                        updateGroupSearchOnline(InviteManager.lastChatUserId)
                    } else {
                        //筛选、searchFilter过滤
                        searchFilter?.filter(InviteManager.lastChatUserId)
                    }
                }
            }
            // Debounced text changes are passed to a separate handler class that holds a reference
            // to this fragment.
            view.findViewById<EditText>(R.id.etInput).afterTextChangedDebounce {
                InviteInRoomSearchFragmentInitInputClosure(this@InviteInRoomSearchFragment).invoke(it)
            }
            view.findViewById<EditText>(R.id.etInput).setOnEditorActionListener(SearchEditorActionListener(this))
            if (shouldRequestFocus) {
                view.findViewById<EditText>(R.id.etInput).isFocusable = true
                view.findViewById<EditText>(R.id.etInput).isFocusableInTouchMode = true
                view.findViewById<EditText>(R.id.etInput).requestFocus()
                // After the input takes focus, a task for this fragment is posted to the view's
                // queue to run after 300 ms.
                view.postDelayed(SearchPreloadTimerTask(this), 300L)
            }

            view.findViewById<RecyclerView>(R.id.rvSearchResult).isNestedScrollingEnabled = false
            val rvSearchResult = view.findViewById<RecyclerView>(R.id.rvSearchResult)
            // Mode 2 builds the adapter with flag 1, any other mode with flag 0.
            adapter = if (searchMode == 2) {
                InviteInAppUserAdapter(roomViewModel, 1)
            } else {
                InviteInAppUserAdapter(roomViewModel, 0)
            }
            rvSearchResult.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            rvSearchResult.adapter = adapter

            //监听RecycleView的滑动
            rvSearchResult.addOnScrollListener(ScrollListener(this, rvSearchResult))
        }

        // context!! throws if the fragment is detached; during onViewCreated it is attached.
        view.findViewById<TextView>(R.id.tvCancel).foreground = context!!.getDrawable(R.drawable.white_ripple)
        view.findViewById<CardView>(R.id.viewClickSearchXIcon).foreground = context!!.getDrawable(R.drawable.white_ripple)
        view.findViewById<View>(R.id.viewRoot).let {
            // All three click targets use the same listener type with a 500 ms window; cancel and
            // close also take this fragment.
            it.setOnClickListener(ClickDebounceListener(false, it, 500L, false))
        }
        view.findViewById<View>(R.id.tvCancel).let {
            it.setOnClickListener(DebounceCancelClickListener(false, it, 500L, false, this))
        }
        view.findViewById<View>(R.id.viewClickSearchXIcon).let {
            it.setOnClickListener(DebounceCloseClickListener(false, it, 500L, false, this))
        }

        // Five RoomViewModel streams are bound to this fragment, each handled by its own class
        // that holds this fragment.
        bindLiveData(this, roomViewModel.userItemState, InviteInRoomSearchFragmentBindsClosure(this))
        bindLiveData(this, roomViewModel.userCard, InviteInRoomSearchFragmentBindsClosure2(this))
        bindLiveData(this, roomViewModel.userItemHolder, InviteInRoomSearchFragmentBindsClosure3(this))
        bindLiveData(this, roomViewModel.userProfileClick, InviteInRoomSearchFragmentBindsClosure4(this))
        bindLiveData(this, roomViewModel.userInfoState, InviteInRoomSearchFragmentBindsClosure5(this))

        // Both subscriptions deliver on the main thread and end when the fragment's view is
        // destroyed, so their consumers can touch views without leaking the fragment.
        RxBus.getInstance().toObservable(CallCanceledEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(InviteSearchRefreshConsumer(this))
        RxBus.getInstance().toObservable(RoomRefreshEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(InviteSearchDataRefreshConsumer(this))
    }

    /**
     * Both the view and the EditText are checked before the keyboard is hidden, so a call after
     * the view is gone does nothing.
     */
    fun hideSoftInput() {
        if (view?.findViewById<EditText>(R.id.etInput) != null) {
            val inputMethodManager = view!!.findViewById<EditText>(R.id.etInput).context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view!!.findViewById<EditText>(R.id.etInput).windowToken, 0)
        }
    }
    companion object {
        /**
         * Takes no arguments, so fields such as shouldRequestFocus must be set on the instance
         * after it is made.
         */
        @JvmStatic
        fun newInstance() = InviteInRoomSearchFragment()
    }

    /**
     * Shows a single loading row right away, then fills it in from the online group-member search
     * for q in the current room group, starting at offset 0.
     */
    fun updateGroupSearchOnline(q: String) {
        LogUtil.info(tagName, "updateGroupSearchOnline()---   come in")
        view!!.findViewById<View>(R.id.viewSearchResult).setVisible(true)
        val loadingItems: MutableList<LobbyItem> = mutableListOf()
        loadingItems.add(LoadingItem())
        adapter?.clear()
        adapter?.addItems(loadingItems)
        searchQuery = q

        // The callback may arrive after the user has typed more, which is why it reads the input
        // again below.
        observeLiveData(this, groupViewModel.searchGroupMember(RoomModule.getService().roomGroupId, q, 0)) { groupUserList ->
            LogUtil.info(tagName, "updateGroupSearchOnline()---   获取到线上数据")
            val searchInputNow = view!!.findViewById<EditText>(R.id.etInput).text.toString()

            LogUtil.info(tagName, "updateGroupSearchOnline()---   来数据了来数据了searchInput = $searchInputNow && q = $q ")

            // Stale or empty queries are ignored: for q "an" while the input now reads "ann",
            // nothing is added.
            if (!TextUtils.isEmpty(searchInputNow) && q == searchInputNow) {
                if (groupUserList.isNotEmpty()) {
                    // New members are appended, not replacing earlier results; duplicates are
                    // removed below through userByUid.
                    groupMembers.addAll(groupUserList)

                    nowGroupMembersCount = groupMembers.size

                    LogUtil.info(tagName, "updateGroupSearchOnline()---   searchInput = $searchInputNow && q = $q && nowGroupMembersCount  = $nowGroupMembersCount")
                }
                val displayItemsTemp: MutableList<LobbyItem> = mutableListOf()
                val groupLobbyUserList: MutableList<LobbyItem> = mutableListOf()
                // Only members with a uid not yet in userByUid are listed, and each is marked
                // selected. With groupMembers A, B where B is already known, only A is added.
                for (user in groupMembers) {
                    if (!TextUtils.isEmpty(user.uid) && userByUid[user.uid] == null) {
                        val u = LobbyUserInfo(user)
                        u.selected = true
                        groupLobbyUserList.add(u)
                        userByUid[user.uid] = user
                    }
                }
                // The title is added only when at least one new member exists, so an empty section
                // never gets a heading.
                if (groupLobbyUserList.isNotEmpty()) {
                    displayItemsTemp.add(TitleItem(getString(R.string.room_invite_group_members)))
                    displayItemsTemp.addAll(groupLobbyUserList)
                    displayItems.addAll(displayItemsTemp)
                }

                // The friend search runs with the same q, and its handler receives q to compare
                // against the input when the answer arrives.
                observeLiveData(this, searchUserViewModel.searchFriendUser(q, true),
                        InviteInRoomSearchFragmentUpdateGroupSearchOnlineClosure1x1(this, q))
            }
        }
    }

    /**
     * Receives matches from the local UserSearchFilter; null or empty results change nothing on
     * screen.
     */
    val searchCallback = object : ResultCallback<SearchItem<LobbyProto.UserPB>> {
        override fun onResults(results: List<SearchItem<LobbyProto.UserPB>>?) {
            LogUtil.info(tagName, "updateGroupSearchResultDataFromFilter()---   come in")
            if (results != null) {
                // This local list shadows the fragment's displayItems, which is reached below
                // through the qualified this.
                val displayItems = mutableListOf<LobbyItem>()
                if (results.isNotEmpty()) {
                    if (results.size > 0) {
                        view!!.findViewById<View>(R.id.viewSearchResult).setVisible(true)
                        val displayItemsTemp: MutableList<LobbyItem> = mutableListOf()
                        val groupLobbyUserList: MutableList<LobbyItem> = mutableListOf()

                        for (user in results) {
                            val value = user.value
                            if (value != null && !TextUtils.isEmpty(value.uid)) {
                                val u = LobbyUserInfo(value)
                                u.selected = true
                                groupLobbyUserList.add(u)
                                // Unlike the online path, every match is listed and written into
                                // userByUid, even one already present.
                                value.uid?.let { userByUid.put(it, value) }
                            }
                        }
                        if (groupLobbyUserList.isNotEmpty()) {
                            displayItemsTemp.add(TitleItem(getString(R.string.room_invite_group_members)))
                            displayItemsTemp.addAll(groupLobbyUserList)
                            this@InviteInRoomSearchFragment.displayItems.addAll(displayItemsTemp)
                        }
                        // The friend search uses the input text at callback time, not the query
                        // the filter ran on, and is skipped when the input is empty.
                        val searchInput = view!!.findViewById<EditText>(R.id.etInput).text.toString()
                        if (!TextUtils.isEmpty(searchInput)) {
                            observeLiveData(this@InviteInRoomSearchFragment, searchUserViewModel.searchFriendUser(searchInput, true),
                                    InviteInRoomSearchFragmentUpdateGroupSearchResultDataFromFilterClosure1x1(this@InviteInRoomSearchFragment, searchInput))
                        }
                    }
                }

            }
        }
    }

    /**
     * Builds the friend section from an online friend search for useQueryOnline; the answer is
     * applied only if the input still equals that query.
     */
    fun updateSearchResultDataFromOnline(useQueryOnline: String, list: List<LobbyProto.UserPB>) {
        LogUtil.info(tagName, "updateSearchResultDataFromOnline()---   come in")
        val searchInputNow = view!!.findViewById<EditText>(R.id.etInput).text.toString()
        if (!TextUtils.isEmpty(searchInputNow) && useQueryOnline == searchInputNow) {
            if (list.isNotEmpty()) {
                // A non-empty list replaces the stored results, so searchResultUsers reflects only
                // the latest non-empty answer.
                searchResultUsers.clear()
                searchResultUsers.addAll(list)
                if (searchResultUsers.size > 0) {
                    view!!.findViewById<View>(R.id.viewSearchResult).setVisible(true)
                    // Mode 2 appends friends not already listed as group members to the shared
                    // displayItems and then shows the whole accumulated list.
                    if (searchMode == 2) {
                        if (list.isNotEmpty()) {
                            view!!.findViewById<View>(R.id.viewSearchResult).setVisible(true)
                            val displayItems: MutableList<LobbyItem> = mutableListOf()
                            val groupLobbyUserList: MutableList<LobbyItem> = mutableListOf()
                            for (user in list) {
                                if (user != null) {
                                    if (!TextUtils.isEmpty(user.uid)) {
                                        // Users with a uid are skipped when already in userByUid.
                                        // With members A, B listed and friends B, C returned, only
                                        // C is added under the not-in-group title.
                                        if (userByUid[user.uid] == null) {
                                            groupLobbyUserList.add(LobbyUserInfo(user))
                                        }
                                    } else {
                                        // Users without a uid cannot be checked against userByUid,
                                        // so each one is shown as a contact row.
                                        groupLobbyUserList.add(ContactUserInfo(user))
                                    }
                                }
                            }

                            if (groupLobbyUserList.isNotEmpty()) {
                                displayItems.add(TitleItem(getString(R.string.room_invite_friends_not_in_group_title)))
                                displayItems.add(SubtitleItem(getString(R.string.room_invite_list_friends_desc)))
                                displayItems.addAll(groupLobbyUserList)
                                this.displayItems.addAll(displayItems)
                            }
                        }
                        // The adapter is refilled with the shared list, which holds group sections
                        // from earlier steps plus this friend section.
                        adapter?.clear()
                        adapter?.addItems(this.displayItems)

                    } else {
                        // Other modes show only the friend section from this result, ignoring
                        // displayItems.
                        if (searchResultUsers.size > 0) {
                            view!!.findViewById<View>(R.id.viewSearchResult).setVisible(true)
                            val displayItems: MutableList<LobbyItem> = mutableListOf()
                            val contactsInRoom: MutableList<LobbyItem> = mutableListOf()

                            // Every user is listed, with no dedupe: a uid gives a lobby row and a
                            // missing uid gives a contact row.
                            for (user in searchResultUsers) {
                                if (user != null) {
                                    if (!TextUtils.isEmpty(user.uid)) {
                                        contactsInRoom.add(LobbyUserInfo(user))
                                    } else {
                                        contactsInRoom.add(ContactUserInfo(user))
                                    }
                                }
                            }

                            if (contactsInRoom.isNotEmpty()) {
                                displayItems.add(TitleItem(getString(R.string.room_invite_list_friends)))
                                displayItems.add(SubtitleItem(getString(R.string.room_invite_list_friends_desc)))
                                displayItems.addAll(contactsInRoom)
                            }

                            adapter?.clear()
                            adapter?.addItems(displayItems)
                        }
                    }

                }
            } else {
                // An empty friend list in mode 2 still shows the group-member sections gathered so
                // far; other modes leave the adapter as it was.
                if (searchMode == 2) {
                    adapter?.clear()
                    adapter?.addItems(displayItems)
                }
            }
        } else {
            LogUtil.info(tagName, "updateSearchResultDataFromOnline()---   do nothing")
        }
    }
}
