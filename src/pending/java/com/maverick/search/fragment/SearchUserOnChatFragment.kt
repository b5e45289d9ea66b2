/*
 * Runs a chat user search screen: a text field drives searches, and two vertical lists show native
 * results and user results, each row hiding the keyboard and most opening a chat room. Setup
 * happens once in onFirstViewCreated, which creates the view model, wires the input, the adapters
 * and the click listeners, and subscribes to FollowState events. The separate closures read and
 * write the shared userList, excludedUserIds, searchViewModel and userAdapter, so they rely on
 * this setup having run. Keyboard show and hide events go out on the RxBus when the view is
 * created and destroyed.
 */
package com.maverick.search.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.database.entity.User
import com.maverick.base.event.FollowState
import com.maverick.base.event.KeyboardShowOrHideEvent
import com.maverick.base.manager.chat.ChatThreadManager
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.chat.ChatRoomIntent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.chat.ChatType
import com.maverick.lobby.R
import com.maverick.search.viewmodel.SearchUserInServViewModel
import com.maverick.invite.fragment.SearchEditorActionListener
import app.chat.format.ChatGroupQuery
import id.NativeSearchAdapter
import id.UserSearchAdapter
import listeners.DoneClickListener
import listeners.InputFocusTask
import com.maverick.main.rule.RootClickListener
import com.maverick.invite.fragment.SearchTextWatcher
import listeners.SearchXIconClickListener
import com.maverick.base.util.Logger
import com.maverick.profile.extentions.FollowStateObserver
import com.maverick.base.component.BaseFragment
import java.util.Timer

class SearchUserOnChatFragment : BaseFragment() {

    /**
     * Both adapters stay null until onFirstViewCreated runs with an attached activity, so every
     * caller reaches them with ?. and does nothing before then.
     */
    var userAdapter: UserSearchAdapter? = null
    var nativeAdapter: NativeSearchAdapter? = null
    /**
     * Assigned in onFirstViewCreated; the follow click and the online search closure read it, and
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var searchViewModel: SearchUserInServViewModel

    /**
     * The online search closure clears and refills this with the latest filtered results, and the
     * adapter is rebuilt from it.
     */
    var userList: ArrayList<User> = arrayListOf()
    /**
     * User ids left out of online results; when it is empty and a search finds nothing, the
     * no-result view is shown.
     */
    var excludedUserIds: ArrayList<String> = arrayListOf()

    val clickItemListener = object : UserSearchAdapter.Listener {

        // Follows through the view model with the flag false; both result callbacks are empty, so
        // this listener updates no row itself.
        override fun onFollowClick(user: User, position: Int) {
            searchViewModel.followUser(context, false, user, {

            }, {

            })
        }

        // Opening a private chat builds its id from the private chat type and the tapped uid,
        // after hiding the keyboard and recording the uid.
        override fun onUserClick(user: User) {
            hideKeyboard()
            AppUserManager.recordChatUser(user.uid)
            val chatId = ChatGroupQuery.buildChatId(ChatType.PRIVATE_CHAT, user.uid)
            var chatRoomIntent = ChatRoomIntent(chatId)
            ChatModule.service.launchChatRoom(context, chatRoomIntent)
        }

        override fun onUserTouched(user: User) {
            hideKeyboard()
        }
    }

    val nativeItemListener = object : NativeSearchAdapter.Listener {
        override fun onNativeItemTouched() {
            hideKeyboard()
        }

        override fun onChatClick(chatId: String) {
            hideKeyboard()
            ChatModule.service.launchChatRoom(context, ChatRoomIntent(chatId))
        }
    }

    /**
     * Read once when the fragment is constructed; it is null if the manager has no cached threads
     * at that moment.
     */
    val chatThreads = ChatThreadManager.cachedChatThreads?.threads

    /**
     * Runs before any lifecycle callback, so the tag and keepAlive are set before BaseFragment
     * uses them.
     */
    init {
        setFragmentTag("SearchUserOnServFragment")
        keepAlive = true
    }


    /**
     * Looks the input up in the current view each time, so when the view or the field is gone
     * nothing happens and the call may come during teardown.
     */
    fun hideKeyboard() {
        val etInput: EditText?= view?.findViewById(R.id.etInput)
        if (etInput!=null) {
            val imm = etInput.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(etInput.windowToken, 0)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }


    /**
     * The adapters and input listeners are set only when an activity is attached; the search view
     * model is created before them, so the watchers can use it.
     */
    override fun onFirstViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onFirstViewCreated(view, savedInstanceState)
        setupViews()

        Logger.debug("onFirstViewCreated()--- ")
        searchViewModel = ViewModelProvider(this).get(SearchUserInServViewModel::class.java)
        activity?.let { fragmentActivity ->
            view.findViewById<EditText>(R.id.etInput).addTextChangedListener(SearchTextWatcher(this))

            view.findViewById<EditText>(R.id.etInput).setOnEditorActionListener(SearchEditorActionListener(this))
            view.findViewById<EditText>(R.id.etInput).isFocusable = true
            view.findViewById<EditText>(R.id.etInput).isFocusableInTouchMode = true
            view.findViewById<EditText>(R.id.etInput).requestFocus()
            // InputFocusTask runs 300 ms later on a Timer thread, after the layout has had time to
            // settle following requestFocus.
            Timer().schedule(InputFocusTask(this), 300)
            view.findViewById<RecyclerView>(R.id.rvSearchNativeResult).let {
                it.isNestedScrollingEnabled = false
                nativeAdapter = NativeSearchAdapter(fragmentActivity, nativeItemListener)
                it.layoutManager = LinearLayoutManager(fragmentActivity, LinearLayoutManager.VERTICAL, false)
                it.adapter = nativeAdapter
            }

            view.findViewById<RecyclerView>(R.id.rvSearchResult).let {
                it.isNestedScrollingEnabled = false
                userAdapter = UserSearchAdapter(fragmentActivity, clickItemListener, false)

                it.layoutManager =
                    LinearLayoutManager(fragmentActivity, LinearLayoutManager.VERTICAL, false)
                it.adapter = userAdapter
            }
        }
        // context!! throws if the fragment is detached at this point.
        view.findViewById<TextView>(R.id.tvDone).foreground = context!!.getDrawable(R.drawable.white_ripple)
        view.findViewById<CardView>(R.id.viewClickSearchXIcon).foreground = context!!.getDrawable(R.drawable.white_ripple)

        // Click listeners ignore repeated clicks within 500 ms
        val viewRoot = view.findViewById<View>(R.id.viewRoot)
        viewRoot.setOnClickListener(RootClickListener(false, viewRoot, 500L, false))
        val tvDone = view.findViewById<View>(R.id.tvDone)
        tvDone.setOnClickListener(DoneClickListener(false, tvDone, 500L, false, this))
        val viewClickSearchXIcon = view.findViewById<View>(R.id.viewClickSearchXIcon)
        viewClickSearchXIcon.setOnClickListener(
            SearchXIconClickListener(false, viewClickSearchXIcon, 500L, false, this)
        )

        // bindUntilEvent(this) ends the FollowState subscription with the fragment's lifecycle, so
        // the observer does not outlive it.
        RxBus.getDefault().toObservable(FollowState::class.java)
            .bindUntilEvent(this)
            .subscribe(FollowStateObserver(this))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onHideSearch() {
        hideKeyboard()
    }

    /**
     * SEARCH_HIDE is posted before super.onDestroyView, while the view still exists, pairing the
     * SEARCH_SHOW sent from onViewCreated.
     */
    override fun onDestroyView() {
        RxBus.getDefault().post(KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.SEARCH_HIDE))
        hideKeyboard()
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_users_on_chat
    }

    /**
     * Sent on every view creation, so each recreated view announces SEARCH_SHOW again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RxBus.getDefault().post(KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.SEARCH_SHOW))
    }
}
