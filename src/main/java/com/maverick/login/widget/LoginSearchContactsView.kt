/*
 * Shows a search box over a list of the user's contacts and narrows that list locally as the user
 * types. initView must run first. It stores the activity and view model, creates the adapter with
 * the click callback, wires the input listeners and throttles the cancel button. initData then
 * copies the contacts into dataSource and draws the full list. Every search rebuilds the rows from
 * dataSource. Tapping a contact asks the view model to add it, launches an invite through the
 * share service, and two seconds later posts a done event and closes the activity.
 */
package com.maverick.login.widget

import app.login.adapter.LoginSearchContactsAdapter
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.ContactInfo
import com.maverick.base.entity.login.LoginFriendBottom
import com.maverick.base.entity.login.LoginFriendDataItem
import com.maverick.base.entity.login.SearchContactsAddToCatchUpCall
import com.maverick.base.entity.login.SearchContactsTipsTitle
import com.maverick.base.event.AddToCatchUpShareDoneEvent
import com.maverick.base.kotlin_ext.focusAndShowKeyboard
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.contacts.ContactsManager
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.LoginAmp
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.util.LoginFriendItemCallback
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.StringUtils
import com.maverick.base.widget.CatchExceptionLinearLayoutManager
import com.maverick.login.viewmodel.LoginSearchUserViewModel
import com.maverick.lobby.R
import java.util.Locale
import kotlinx.coroutines.launch

class LoginSearchContactsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val TAG = "LoginSearchContactsView"

    var loginSearchUserViewModel: LoginSearchUserViewModel? = null
    var searchContactsAdapter: LoginSearchContactsAdapter? = null
    /**
     * Holds the full, unfiltered contact list; searches only read it and build new lists, so an
     * empty query can always redraw everything.
     */
    val dataSource: MutableList<ContactInfo> = mutableListOf()

    /**
     * Set only in initView; before that, keyboard hiding, invites, refreshes and finishing are
     * silently skipped through the safe calls.
     */
    private var activity: BaseActivity? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_search_contacts, this, true)
    }

    /**
     * Passed to the adapter in initView; of the four callbacks only item clicks and contact clicks
     * do anything.
     */
    val clickLoginFriendItemCallBack: LoginFriendItemCallback = object : LoginFriendItemCallback {
        override fun onUserClick(it: LobbyProto.UserPB, position: Int) {

        }

        override fun onLoginFriendItemClick(it: LoginFriendDataItem) {
            activity?.let {
                KeyboardUtils.hideKeyboard(it)
            }
        }

        // Each tap runs both steps in this order: first the view model request, then the invite.
        override fun onContactClick(it: ContactInfo) {
            addContactsToCatchUpCall(it)
            inviteContactsFriendToApp(it)
        }

        override fun onUserButtonClick(it: LobbyProto.UserPB, position: Int) {

        }
    }

    private fun addContactsToCatchUpCall(it: ContactInfo) {
        // An added contact and a pending request redraw the same way, so the row never stays
        // stale.
        loginSearchUserViewModel?.addContactsToCatchUpCall(
            it,
            onSuccess = { _ ->
                refreshUI4AddContactsToCatchUpCall()
            },
            onRequested = {
                refreshUI4AddContactsToCatchUpCall()
            })
    }

    /**
     * Reached from the throttled tvCancel listener; it tracks the event, logs it, and then closes
     * the hosting activity.
     */
    fun cancelAction() {
        AmplitudeTracker.trackEvent("login_invite3friends_searchcontact_cancel")
        loginInvite3friendsSearchContactCancelReport()
        activity?.finish()
    }

    private fun loginInvite3friendsSearchContactCancelReport() {
        "loginInvite3friendsSearchContactCancelReport()---  ".let {
            LogUtil.info(LoginAmp.TAG, it)
        }
    }

    /**
     * Only the part of the contact's name returned by StringUtils.getFirstSpaceSplitStr is passed
     * to the invite; it stays empty when the contact has no name.
     */
    private fun inviteContactsFriendToApp(it: ContactInfo) {
        var name = ""
        if (!TextUtils.isEmpty(it.name)) {
            name = StringUtils.getFirstSpaceSplitStr(it.name)
        }

        activity?.let { activity ->
            ShareThirdModule.getService().inviteContactsFriendToAppFromLogin(
                activity, name, it.phone!!, "signup_invite3friends_textonly"
            )
        }

        // Runs on the main-thread handler two seconds after the tap, whether or not the invite was
        // started.
        MainThreadHandler.getHandler().postDelayed({
            RxBus.getInstance().post(AddToCatchUpShareDoneEvent(it))
            activity?.finish()
        }, 2000L)
    }

    private fun refreshUI4AddContactsToCatchUpCall() {
        // lifecycleScope runs the block on the main thread, so view model callbacks from any
        // thread can touch the adapter, and the job is dropped once the activity is destroyed.
        activity?.lifecycleScope?.launch {
            if (findViewById<RecyclerView>(R.id.rvSearchResult) != null) {
                searchContactsAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Lowercasing with Locale.ROOT keeps matching the same on every device locale.
     */
    private fun searchAction(it: String) {
        if (TextUtils.isEmpty(it)) {
            updateRecyclerViewData(dataSource)
        } else {
            val list = mutableListOf<ContactInfo>()
            for (bean: ContactInfo in dataSource) {
                //// 本地搜索
                val name = bean.name ?: ""
                val displayName = bean.phone ?: ""

                // This direct name match is evaluated but does not decide the result
                name.lowercase(Locale.ROOT).contains(
                    StringUtils.getPinYin(it).lowercase(Locale.ROOT),
                    false
                )

                // A contact matches when the pinyin of its name, or its raw phone text, contains
                // the pinyin of the query.
                val terms =
                    StringUtils.getPinYin(name).lowercase(Locale.ROOT)
                        .contains(
                            StringUtils.getPinYin(it).lowercase(Locale.ROOT),
                            false
                        ) || displayName.lowercase(Locale.ROOT)
                        .contains(
                            StringUtils.getPinYin(it).lowercase(Locale.ROOT),
                            false
                        )

                if (terms) {
                    list.add(bean)
                }
            }

            updateRecyclerViewData(list)
        }
    }

    /**
     * An empty list shows only the no-result view. Otherwise the rows are a tips title, one add
     * row for each contact that has a phone and is not in ContactsManager.friendContactsDict, and
     * a bottom row. Example: with three contacts, one without a phone and one already a friend,
     * this gives title, one add row and bottom, for three rows. If every contact is filtered out
     * here, only the title and bottom rows show.
     */
    private fun updateRecyclerViewData(list: MutableList<ContactInfo>) {
        if (list.isEmpty()) {
            findViewById<LinearLayout>(R.id.searchNoResultView).setVisible(true)
            findViewById<RecyclerView>(R.id.rvSearchResult).setVisible(false)
        } else {

            val arrayList: ArrayList<LoginFriendDataItem> = arrayListOf()

            arrayList.add(SearchContactsTipsTitle())

            list?.forEach {
                if (!TextUtils.isEmpty(it.phone)) {
                    //// 如果不在好友联系人里面，就显示加入进来的按钮
                    if (ContactsManager.friendContactsDict.get(it.phone) == null) {
                        arrayList.add(SearchContactsAddToCatchUpCall(it))
                    }
                }
            }

            arrayList.add(LoginFriendBottom())

            // Clearing before adding keeps rows from an earlier search from piling up under the
            // new ones.
            searchContactsAdapter?.clear()
            searchContactsAdapter?.addItems(arrayList)

            findViewById<LinearLayout>(R.id.searchNoResultView).setVisible(false)
            findViewById<RecyclerView>(R.id.rvSearchResult).setVisible(true)
        }
    }

    /**
     * Needs initView first; otherwise searchContactsAdapter is null and the rows are never added.
     * Copying into dataSource means later changes to contactList do not affect searching.
     */
    fun initData(contactList: List<ContactInfo>) {
        findViewById<EditText>(R.id.etInput).focusAndShowKeyboard()

        dataSource.clear()
        dataSource?.addAll(contactList)
        updateRecyclerViewData(dataSource)

    }

    fun initEditListener() {
        findViewById<EditText>(R.id.etInput)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                // Every keystroke re-filters the full dataSource using the field's current text.
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    searchAction(findViewById<EditText>(R.id.etInput).text.toString())
                }

                override fun afterTextChanged(s: Editable?) {

                }

            })

        // Done and Search re-run the same search and consume the key by returning true; any other
        // action returns false, so it keeps its default handling.
        findViewById<EditText>(R.id.etInput)
            .setOnEditorActionListener { v, actionId, event ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        searchAction(findViewById<EditText>(R.id.etInput).text.toString())
                        true
                    }

                    EditorInfo.IME_ACTION_SEARCH -> {
                        searchAction(findViewById<EditText>(R.id.etInput).text.toString())
                        true
                    }

                    else -> false
                }
            }
    }

    fun initView(activity: BaseActivity, loginSearchUserViewModel: LoginSearchUserViewModel) {
        this.activity = activity
        this.loginSearchUserViewModel = loginSearchUserViewModel

        this.searchContactsAdapter =
            LoginSearchContactsAdapter(activity, clickLoginFriendItemCallBack)

        with(findViewById<RecyclerView>(R.id.rvSearchResult)) {
            layoutManager = CatchExceptionLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            adapter = searchContactsAdapter
        }
        initEditListener()

        val tvCancel = findViewById<TextView>(R.id.tvCancel)
        // Cancel taps within 500 ms of the last accepted one are ignored, and no click feedback is
        // played.
        tvCancel.setOnClickListener(ThrottledClickListener(false, tvCancel, 500L, false, this))
    }
}
