/*
 * Drives a screen for picking users to form a group: a title bar, a list filled through a
 * GroupSelectAdapter built on the shared view model, and a search box. Typed text is debounced:
 * each change cancels pending message 1 and, if it is not blank, posts a new one 500 ms later that
 * runs searchUser, while blank text rebuilds the default list. The view model's userMap holds the
 * selection, itemLiveData mirrors checks into the search view and recolors the quick-create
 * button, and currentStartPage tells whether search results or the default page is showing. A
 * keyboard listener added in onFirstViewCreated2 fades the create button and is removed in
 * onDestroy along with pending handler messages.
 */
package com.maverick.group.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.decoration.SelectUserItemDecoration
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.observeRequest
import com.maverick.base.kotlin_ext.popBack
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.ChatMessageState
import com.maverick.base.widget.BaseTitleView
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.common.group.viewmodel.EmptyItem
import com.maverick.common.group.viewmodel.GroupMemberItem
import com.maverick.common.group.viewmodel.GroupSelectUserItem
import com.maverick.common.group.viewmodel.ListItem
import com.maverick.common.group.viewmodel.NewGroupChatViewModel
import com.maverick.common.widget.group.SearchChatUsersView
import com.maverick.group.adapter.GroupSelectAdapter
import com.maverick.lobby.R

class NewGroupChatFragment:BaseSwipeBackFragment() {
    /**
     * The viewModels delegate scopes the view model to this fragment, so userMap and the loaded
     * user lists outlive configuration changes.
     */
    val viewModel by viewModels<NewGroupChatViewModel>()

    // Delayed search: message 1 carries the text typed into the search box
    val handler = object :Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // msg.obj is always the String set in afterTextChange, so the cast holds; passing
            // false keeps the keyboard open while the user is still typing.
            searchUser(msg.obj as String,false)
        }
    }

    var progressDialog: LobbyProgressDialog? = null

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle).setNavVisible(true,getString(R.string.groups_create_group))
        requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle).onBackClick = {
            popBack()
        }
        // The observer reports keyboard show and hide events to keyboardListener until onDestroy
        // removes it.
        chatMessageState = ChatMessageState(view)
        chatMessageState?.observer?.addListener(keyboardListener)

        linearLayoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        userAdapter = GroupSelectAdapter(viewModel)
        // Sets the button colors from whatever userMap already holds, before any itemLiveData
        // event arrives.
        updateQuickCreateButton()

        requireView().findViewById<RecyclerView>(R.id.recyclerViewFollower).run {
            setHasFixedSize(true)
            addItemDecoration(SelectUserItemDecoration(context,userAdapter.items))
            layoutManager = linearLayoutManager
            adapter = userAdapter
        }
        requireView().findViewById<View>(R.id.viewQuickCreateGroup).run {
            setOnClickListener(
                NewGroupChatQuickCreateClickListener(false,this,500L,false,this@NewGroupChatFragment)
            )
        }
        // An explicit search click skips the 500 ms delay and hides the keyboard first.
        requireView().findViewById<SearchChatUsersView>(R.id.viewSearchUser).onSearchClick = {
            searchUser(it,true)
        }
        // Every keystroke cancels the queued search, so only the text left after a 500 ms pause is
        // searched; typing "a" then "ab" within that time sends one request, for "ab".
        requireView().findViewById<SearchChatUsersView>(R.id.viewSearchUser).afterTextChange = {
            handler.removeMessages(1)
            if(it.isBlank()){
                viewModel.searchContent=""
                requireView().findViewById<View>(R.id.searchNoResultView).setVisible(false)
                // Resetting to defaultStartPage marks the list as the default page, so the
                // itemLiveData observer stops clearing the search text.
                viewModel.currentStartPage=viewModel.defaultStartPage
                hideKeyboard()
                userAdapter.clear()
                // The default order is a GroupMemberItem header, an EmptyItem spacer, then
                // viewModel.newGroupUsers.
                userAdapter.addItems(mutableListOf<ListItem>().also { list->
                    list.add(GroupMemberItem())
                    list.add(EmptyItem())
                    list.addAll(viewModel.newGroupUsers)
                })
            }else{
                // what=1 matches the removeMessages(1) call, which cancels it if another keystroke
                // arrives first.
                val message = handler.obtainMessage()
                message.what=1
                message.obj=it
                handler.sendMessageDelayed(message,500)
            }
        }
        // Unselecting in the search view drops the uid from userMap and redraws that row as
        // unchecked.
        requireView().findViewById<SearchChatUsersView>(R.id.viewSearchUser).onUserUnSelect = {
            viewModel.userMap.remove(it.uid)
            userAdapter.operationDelegate.updateItem(GroupSelectUserItem(it,false))
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerViewFollower).addOnScrollListener(NewGroupChatFragmentInitClickClosure5(this))
        // Until getNewGroupData answers, the list holds only the header item.
        userAdapter.addItems(listOf(GroupMemberItem()))
        observeRequest(
            viewModel.getNewGroupData(),
            NewGroupChatFragmentInitDataClosure(this)
        )
        observe(
            viewModel.itemLiveData
        ){
            if(it.checked){
                requireView().findViewById<SearchChatUsersView>(R.id.viewSearchUser).addUser(it.user)
            }else{
                requireView().findViewById<SearchChatUsersView>(R.id.viewSearchUser).removeUser(it.user)
            }
            updateQuickCreateButton()
            // After a pick made from search results, the typed query is cleared.
            if (viewModel.currentStartPage==viewModel.searchStartPage){
                requireView().findViewById<SearchChatUsersView>(R.id.viewSearchUser).clearEditText()
            }
        }
        // Each loadState emission starts its own createPopUpPartyGroup request for the current
        // venue argument.
        observe(viewModel.loadState){
            observeRequest(
                viewModel.createPopUpPartyGroup(getVenue()),
                NewGroupChatFragmentOnCreateGroupClickClosure(this@NewGroupChatFragment)
            )
        }
    }

    fun updateQuickCreateButton(){
        requireView().findViewById<TextView>(R.id.viewQuickCreateGroup).apply {
            // At least one selected user gives white background with black text; none gives gray
            // with dimmed white text.
            if(viewModel.userMap.size>0){
                setBackgroundColor(resources.getColor(R.color.colorWhite))
                setTextColor(resources.getColor(R.color.colorBlack))
            }else{
                setBackgroundColor(resources.getColor(R.color.gray_666666))
                setTextColor(resources.getColor(R.color.colorWhite70))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_group_chat
    }
    /*************************************************键盘监听**********************************/
    var chatMessageState: ChatMessageState?=null

    /**
     * Shown fades the button to 70% alpha over 100 ms; hidden queues the restore runnable 150 ms
     * later.
     */
    val keyboardListener=object :ChatMessageState.KeyboardVisibilityListener{
        override fun onKeyboardShown(h: Int) {
           requireView().findViewById<TextView>(R.id.viewQuickCreateGroup).run {
               animate().alpha(.7f).setDuration(100).withStartAction(NewGroupChatHideQuickCreateRunnable(this@NewGroupChatFragment)).start()
           }
        }

        override fun onKeyboardHidden() {
            // The view?. call makes this a no-op once the fragment's view is gone.
            view?.findViewById<TextView>(R.id.viewQuickCreateGroup)?.postDelayed(
                NewGroupChatQuickCreateAnimRunnable(this@NewGroupChatFragment)
                ,150)
        }
    }

    /**
     * Assigned in onFirstViewCreated2; the scroll closures read it through the fragment, so they
     * must not run earlier.
     */
    lateinit var userAdapter: GroupSelectAdapter

    lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * True only between onViewCreated and onDestroyView.
     */
    var isViewCreated = false

    companion object {
        private const val DEFAULT_FLAG = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        progressDialog = LobbyProgressDialog(context)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is removed before release so no keyboard event reaches this fragment
        // afterwards.
        chatMessageState?.observer?.removeListener(keyboardListener)
        chatMessageState?.release()
        // A null token removes every pending message, so no delayed search fires after destroy.
        handler.removeCallbacksAndMessages(null)
    }

    fun getVenue(): String {
        // Both a missing arguments bundle and a missing "venue" key yield an empty string.
        return arguments?.getString("venue","")?:""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewCreated = true
    }

    override fun onDestroyView() {
        // Pending callbacks on the root view's handler are dropped before the view is torn down.
        view?.let { v ->
            v.handler?.removeCallbacksAndMessages(null)
        }
        super.onDestroyView()
        isViewCreated = false
    }

    fun searchUser(searchContent:String,hideKeyboardFirst:Boolean){
        // Blank or whitespace-only text returns before any request is made.
        if(searchContent.isBlank()){
            return
        }
        if(hideKeyboardFirst){
            hideKeyboard()
        }
        observeRequest(
           viewModel.searchInviteUser(searchContent,DEFAULT_FLAG)
        ){hasResult->
            requireView().findViewById<View>(R.id.searchNoResultView).setVisible(false)
            // When hasResult is false the current list stays as it is and the no-result view stays
            // hidden.
            if(hasResult){
                viewModel.currentStartPage=viewModel.searchStartPage
                userAdapter.clear()
                userAdapter.addItems(mutableListOf<ListItem>().also { list->
                    if(viewModel.searchResults.isNotEmpty())list.add(EmptyItem())
                    list.addAll(viewModel.searchResults)
                    requireView().findViewById<View>(R.id.searchNoResultView).setVisible(viewModel.searchResults.isEmpty())
                })
            }
        }
    }
}
