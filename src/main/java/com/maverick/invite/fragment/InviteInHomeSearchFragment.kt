/*
 * A user search and invite screen. Text typed into etInput runs through a UserSearchFilter over
 * InviteManager.userPbList. Its matches come back to searchResultCallback, which builds title,
 * subtitle and user/contact rows for InviteInAppUserAdapter. Taps on those rows come back through
 * three RoomViewModel streams to the invite and follow handlers. roomViewModel must be set before
 * the adapter and observers are built. Going back reopens InviteInHomeDialogFragment with the
 * forwarded ShareInfo.
 */
package com.maverick.invite.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.database.entity.User
import com.maverick.base.entity.ShareInfo
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.contacts.ContactsManager
import com.maverick.base.manager.user.UserLogUtil
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.proto.LobbyProto.UserPB
import com.maverick.base.search.ResultCallback
import com.maverick.base.search.SearchItem
import com.maverick.base.search.UserSearchFilter
import com.maverick.base.util.LogUtil
import com.maverick.base.util.share.ShareUtil
import app.roomitem.FollowUserClickedEvent
import app.roomitem.InviteContactUserClickedEvent
import app.roomitem.ToUserProfileClickedEvent
import com.maverick.common.room.repository.RoomRepository
import com.maverick.common.room.viewmodel.RoomViewModel
import com.maverick.common.share.adapter.InviteInAppUserAdapter
import com.maverick.base.util.getFirstSpaceSplitStr
import com.maverick.common.utils.manager.invite.InviteManager
import com.maverick.fsharethird.shareManager.WatchYoutubeShareManager
import com.maverick.lobby.R
import app.roomitem.ContactUserInfo
import app.roomitem.LobbyItem
import app.roomitem.LobbyUserInfo
import app.roomitem.SubtitleItem
import app.roomitem.TitleItem

class InviteInHomeSearchFragment : BaseSwipeBackFragment() {

    /**
     * Assigned in onFirstViewCreated2 before the adapter and observers use it. Reading it any
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var roomViewModel: RoomViewModel
    /**
     * Holds InviteManager.userPbList together with searchResultCallback, so each search() call
     * leads to a later onResults.
     */
    lateinit var searchFilter: UserSearchFilter
    /**
     * Stays null when no activity was attached during view setup, so every use goes through a safe
     * call.
     */
    var adapter: InviteInAppUserAdapter? = null
    /**
     * The value 2 sends taps to the watch-link share. Any other value goes to ShareUtil.sceneName
     * as the invite scene.
     */
    var comeFrom = 0
    /**
     * Replaced by each non-empty result list. A null or empty result leaves the previous list
     * here.
     */
    var searchItems = arrayListOf<SearchItem<UserPB>>()
    /**
     * Only read for logging in this class.
     */
    var uniqueTag: String = ""

    /**
     * Copied into ShareInfo.shareYoutubeTitle when comeFrom is 2.
     */
    var watchYoutubeTitle: String = ""

    /** Set to skip the filtering for the next text change. */
    var suppressSearch = false
    override fun getLayoutId(): Int {
        return R.layout.fragment_invite_common_search
    }

    /**
     * The dialog is only reopened while an activity is attached. It is reopened after the base
     * navigation has run.
     */
    override fun navigateUp() {
        super.navigateUp()
        val hostingActivity = activity
        if (hostingActivity != null) {
            // The safe cast gives null when "arg_share_info" is absent or not a ShareInfo. A fresh
            // ShareInfo with shareComeFrom 0 is then forwarded instead.
            val forwardShareInfo =
                (arguments?.getSerializable("arg_share_info") as? ShareInfo) ?: ShareInfo().apply {
                    shareComeFrom = 0
                }
            (InviteInHomeDialogFragment().apply {
                shareInfo = forwardShareInfo
            }).show(hostingActivity.supportFragmentManager, InviteInHomeDialogFragment.dialogTag())
        }
    }

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {

        uniqueTag = arguments?.getString("uniqueTag") ?: ""
        // Bundle.getInt returns 0 for a missing key. So -1 appears only when arguments itself is
        // null.
        comeFrom = arguments?.getInt("come_from") ?: -1
        watchYoutubeTitle =
            arguments?.getString("watch_youtube_title") ?: ""

        UserLogUtil.appendAndLog(
            StringBuilder("onFirstViewCreated()---   "),
            "uniqueTag = $uniqueTag, comeFrom = $comeFrom,  watchYoutubeTitle = $watchYoutubeTitle",
            tagName
        )
        roomViewModel = RoomViewModel.get(
            this,
            RoomRepository()
        )
        searchFilter =
            UserSearchFilter(InviteManager.userPbList, searchResultCallback)

        // Without an activity, none of the input listeners or the list setup below run, and
        // adapter stays null.
        var hostingActivity = activity
        if (hostingActivity != null) {
            //输入栏字符变化监听器
            requireView().findViewById<EditText>(R.id.etInput).addTextChangedListener(
                SearchTextWatcher(this)
            )
            requireView().findViewById<EditText>(R.id.etInput).setOnEditorActionListener(
                InviteInHomeSearchEditorActionListener(this)
            )
            requireView().findViewById<EditText>(R.id.etInput).isFocusable = true
            requireView().findViewById<EditText>(R.id.etInput).isFocusableInTouchMode = true
            requireView().findViewById<EditText>(R.id.etInput).requestFocus()
            // Posted 300 ms after requestFocus, so it runs after the current layout pass.
            requireView().postDelayed(FocusSearchTask(this), 300L)
            requireView().findViewById<RecyclerView>(R.id.rvSearchResult).isNestedScrollingEnabled =
                false
            requireView().findViewById<RecyclerView>(R.id.rvSearchResult).apply {
                // Inside this apply, a plain "adapter" would mean RecyclerView.adapter. The
                // qualified this stores the new adapter in the fragment field that the callback
                // and followUser read.
                this@InviteInHomeSearchFragment.adapter =
                    InviteInAppUserAdapter(
                        this@InviteInHomeSearchFragment.roomViewModel,
                        3
                    )
                layoutManager =
                    LinearLayoutManager(hostingActivity, RecyclerView.VERTICAL, false)
                // Hands the fragment-owned adapter to the RecyclerView, so both refer to the same
                // instance.
                adapter = this@InviteInHomeSearchFragment.adapter
            }
        }
        requireView().findViewById<TextView>(R.id.tvCancel).foreground =
            requireContext().getDrawable(R.drawable.white_ripple)
        requireView().findViewById<CardView>(R.id.viewClickSearchXIcon).foreground =
            requireContext().getDrawable(R.drawable.white_ripple)
        val rootView = requireView().findViewById<View>(R.id.viewRoot)
        rootView.setOnClickListener(
            ClickDebounceListener(false, rootView, 500L, false)
        )
        val cancelView = requireView().findViewById<View>(R.id.tvCancel)
        // Receives the fragment itself, so the cancel tap can act on this screen.
        cancelView.setOnClickListener(InviteInHomeSearchThrottledClickListener(false, cancelView, 500L, false, this))
        val searchXIconView = requireView().findViewById<View>(R.id.viewClickSearchXIcon)
        searchXIconView.setOnClickListener(
            SearchClearClickListener(false, searchXIconView, 500L, false, this)
        )


        // Each RoomViewModel stream is routed to one handler, tied to this fragment as lifecycle
        // owner.
        observe(this, roomViewModel.userItemHolder, ::onInviteContactUserClick)
        observe(this, roomViewModel.userStatus, ::onFollowUserClick)
        observe(this, roomViewModel.userProfileClick, ::onToUserProfileClick)
    }

    /**
     * The contact's name is cut with getFirstSpaceSplitStr and passed with the phone number. With
     * comeFrom 2 the share is a watch link carrying watchYoutubeTitle. Otherwise ShareThirdModule
     * sends an app invite tagged with ShareUtil.sceneName(comeFrom). Nothing happens when
     * detached.
     */
    private fun onInviteContactUserClick(event: InviteContactUserClickedEvent) {
        var hostingActivity = activity
        if (hostingActivity != null) {
            if (comeFrom == 2) {
                var shareInfo = ShareInfo().apply {
                    shareYoutubeTitle = watchYoutubeTitle
                }
                WatchYoutubeShareManager.shareWatchLink(
                    hostingActivity,
                    getFirstSpaceSplitStr(event.userInfo.user.contactName),
                    event.userInfo.user.phoneNumber,
                    shareInfo
                )
            } else {
                ShareThirdModule.getService().inviteContactsFriendToApp(
                    hostingActivity,
                    getFirstSpaceSplitStr(event.userInfo.user.contactName),
                    event.userInfo.user.phoneNumber, ShareUtil.sceneName(comeFrom)
                )
            }

        }
    }

    private fun onFollowUserClick(event: FollowUserClickedEvent) {
        followUser(event.userInfo.user)
    }

    /**
     * On success, a User holding only the uid and the new relationship is put into
     * ContactsManager.usersDict under that uid. The whole list is then redrawn so rows can show
     * the change. The tip-dialog "no" choice does nothing.
     */
    private fun followUser(followedUser: UserPB) {
        roomViewModel.followUser(
            activity,
            false,
            true,
            followedUser,
            onSuccess = { relationship ->
                User().apply {
                    uid = followedUser.uid
                    this.relationship = relationship
                    ContactsManager.usersDict.put(this.uid, this)
                }
                adapter?.notifyDataSetChanged()
            },
            onFollowTipDialogClickNo = {}
        )
    }

    private fun onToUserProfileClick(event: ToUserProfileClickedEvent) {
        // Profile clicks are ignored on this screen.
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Filters the users by the text in the search box.
     */
    fun search() {
        // Passes the current text to the filter. When the view is gone, nothing happens. Results
        // arrive through searchResultCallback, not as a return value.
        view?.findViewById<EditText>(R.id.etInput)?.let { searchFilter.filter(it.text) }
    }

    /**
     * Closes the keyboard and leaves the search page.
     */
    fun reset() {
        // The keyboard is hidden before finish while the input view still exists.
        hideSearchKeyboard()
        activity?.finish()
    }

    /**
     * Drops the shown results and the keyboard before the hosting activity finishes.
     */
    fun release() {
        // Empties the adapter but keeps searchItems and the panel visibility as they are.
        hideSearchKeyboard()
        adapter?.clear()
    }

    fun hideSearchKeyboard() {
        //hide keyboard
        view?.findViewById<EditText>(R.id.etInput)?.let {
            (it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(it.windowToken, InputMethodManager.RESULT_UNCHANGED_SHOWN)
        }
    }

    override fun onDestroyView() {
        // Runs before super, while view is still non-null, so the keyboard can still be found and
        // hidden.
        hideSearchKeyboard()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Receives filter matches and rebuilds the list. A null or empty list returns early and leaves
     * the previous rows on screen. Null values are skipped. Users with a uid are dropped when
     * relationship is 2 or 3. Entries without a uid become contact rows. For example, uid "a" with
     * relationship 1, uid "b" with relationship 2, and a contact without a uid give [TitleItem,
     * SubtitleItem, LobbyUserInfo(a), ContactUserInfo].
     */
    val searchResultCallback = object : ResultCallback<SearchItem<UserPB>> {
        override fun onResults(items: List<SearchItem<UserPB>>?) {
            LogUtil.info(tagName, "updateSearchResultDataFromFilter()---   come in")
            if (items != null) {
                if (items.size > 0) {
                    searchItems = items as ArrayList<SearchItem<UserPB>>
                    if (searchItems.size > 0) {
                        // The results panel is shown for any non-empty match list, even when every
                        // entry is filtered out below.
                        requireView().findViewById<View>(R.id.viewSearchResult).setVisible(true)
                        if (searchItems.size > 0) {
                            requireView().findViewById<View>(R.id.viewSearchResult)
                                .setVisible(true)
                            //满足了有查询出用户数据
                            val chatList = arrayListOf<LobbyItem>()
                            val allChatItems = arrayListOf<LobbyItem>()
                            searchItems.forEach {
                                with(it.value) {
                                    //UserPB 为空，取不到用户信息，以下不做任何展示
                                    if (this != null) {
                                        //有 uid 的用户，关系为 2、3 时不展示
                                        if (!TextUtils.isEmpty(this.uid)) {
                                            if (relationship.toInt() != 2 && relationship.toInt() != 3) {
                                                allChatItems.add(LobbyUserInfo(this))
                                            }
                                        } else { //没有 uid 的通讯录联系人
                                            allChatItems.add(
                                                ContactUserInfo(
                                                    this
                                                )
                                            )
                                        }

                                    }

                                }
                            }

                            //展示users/contacts
                            if (allChatItems.isNotEmpty()) {
                                // The two headers are added only when at least one row survives
                                // the filtering. Otherwise chatList stays empty.
                                this@InviteInHomeSearchFragment.also {
                                    chatList.add(
                                        TitleItem(
                                            it.getString(R.string.invite_contacts_title)
                                        )
                                    )
                                    chatList.add(
                                        SubtitleItem(
                                            it.getString(R.string.invite_contacts_subtitle)
                                        )
                                    )
                                    chatList.addAll(allChatItems)
                                }
                            }
                            // Clearing before adding makes each callback replace the rows instead
                            // of appending to them.
                            adapter?.clear()
                            adapter?.addItems(chatList)
                        }
                    }
                }
            }
        }

    }

    /**
     * The factory attaches args unchanged. With null args, onFirstViewCreated2 falls back to "",
     * -1 and "".
     */
    companion object {
        /**
         * args carries "come_from", "watch_youtube_title", "arg_share_info" and "uniqueTag".
         */
        @JvmStatic
        fun newInstance(args: Bundle? = null) = InviteInHomeSearchFragment().apply {
            arguments = args
        }
    }

}
