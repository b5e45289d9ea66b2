/*
 * Builds the sign-up "find friends" list from the room's interaction users and pending contacts,
 * and pokes in-app users when they are tapped. onShowInvite runs refreshAllData once, then runs it
 * again each time the room view model's contacts emit, after adding those persons to pendingUsers.
 * refreshAllData takes one of two paths: it either uploads contacts once (using up an argument
 * flag), or it observes interaction users and rebuilds the adapter's whole item list while
 * refilling InviteCache. roomViewModel is set in onCreate and inviteInAppUserAdapter in
 * onViewCreated, and the refresh observers read both. Taps reach onInviteInAppUserClick, which
 * posts an UnableCallNotifyEvent and calls handleUnableCall once a poke response arrives.
 */
package com.maverick.invite.fragment

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.maverick.base.event.ConnectContactEvent
import com.maverick.base.event.UnableCallNotifyEvent
import com.maverick.base.manager.contacts.ContactsManager
import com.maverick.base.modules.RoomModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.JsonUtils
import com.maverick.common.room.data.HomeConnectType
import com.maverick.common.room.repository.RoomRepository
import com.maverick.common.room.viewmodel.GameRoomViewModel
import com.maverick.common.share.adapter.InviteInAppUserAdapter
import com.maverick.invite.widget.SeeOnlineView
import com.maverick.lobby.R

import analytics.EventReporter
import analytics.UserActionReporter

import invite.InviteCache

import converter.UserConverter

import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.setVisible

import com.maverick.base.util.PreferenceUtils
import helper.SchoolListType
import com.maverick.base.util.UserManager

import item.ConnectItem
import item.ContactItem
import item.ContactsPermissionItem
import app.roomitem.HeaderItem
import item.InAppUserClickData
import item.InAppUserItem
import item.SpaceItem
import item.TipItem

import com.maverick.base.kotlin_ext.observe

import com.maverick.invite.manager.ContactsPermissionConsumer

import com.maverick.common.viewmodel.PokeViewModel

import policy.InviteChecker

import pub.devrel.easypermissions.EasyPermissions

import tracker.PageTracker

import kotlinx.coroutines.launch

class InviteInSignUpRoomDialogFragment : BaseInviteInSignUpRoomFragment() {
    /**
     * PokeViewModel scoped to this fragment, used only for poke and handleUnableCall in
     * onInviteInAppUserClick.
     */
    private val viewModel by viewModels<PokeViewModel>()

    override fun onShowInvite() {
        refreshAllData()
        observe(
            this,
            getRoomViewModel().contacts,
        ) {
            // Every person from each contacts emission is added to pendingUsers, so rows built
            // later from pendingUsers include people from all earlier emissions.
            it.personsList.forEach { user ->
                pendingUsers.add(user)
            }
            if (pendingUsers.isNotEmpty()) {
                refreshAllData()
            }
        }
    }

    private fun refreshAllData() {
        val bundle = arguments
        // The == true check treats a null bundle or an absent key as false, because getBoolean
        // defaults to false.
        if (bundle?.getBoolean("arg_upload_contacts_required") == true) {
            // Removing the flag means the upload path runs at most once per arguments bundle, and
            // later calls go on to build the list.
            bundle.remove("arg_upload_contacts_required")
            // Without READ_CONTACTS granted, the flag is still removed and this call builds the
            // list instead.
            if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.READ_CONTACTS)) {
                // Runs in lifecycleScope, so the upload is cancelled along with the fragment's
                // lifecycle.
                lifecycleScope.launch {
                    val uploaded = ContactsManager.uploadContacts()
                    val contactsUploaded = getRoomViewModel().contactsUploaded
                    // setValue is only allowed on the main thread
                    if (isMainThread()) {
                        contactsUploaded.value = uploaded
                    } else {
                        contactsUploaded.postValue(uploaded)
                    }
                    // Turning the guide off hides the ContactsPermissionItem that both list
                    // branches would otherwise add.
                    PreferenceUtils.setContactsGuideEnabled(false)
                    RxBus.getInstance().bus.onNext(ConnectContactEvent())
                }
                // This call shows no list; the list is built only by a later call that takes the
                // observe path.
                return
            }
        }
        // Each emission rebuilds the whole item list from scratch and replaces the adapter's
        // contents.
        observe(
            this,
            getRoomViewModel().getInteractionUsers(false),
        ) {
            mutableListOf<Any>().let { list ->
                val interactionUserList = mutableListOf<Any>()
                // The cache is cleared only when the new interaction list has entries, so an empty
                // emission keeps the old cached users and still adds the pending ones.
                if (it.isNotEmpty()) {
                    InviteCache.clear()
                }
                it.forEachIndexed { _, item ->
                    item.userPB.apply {
                        // Users with an empty uid are left out of both the rows and the cache.
                        if (!TextUtils.isEmpty(this.uid)) {
                            interactionUserList.add(InAppUserItem(this))
                            InviteCache.users.add(this)
                        }
                    }
                }

                // Only pending users with a blank uid become ContactItem rows, but every pending
                // user goes into the cache, including those that have a uid.
                pendingUsers.forEachIndexed { _, item ->
                    if (item.uid.isBlank()) {
                        interactionUserList.add(ContactItem(item))
                    }
                    InviteCache.users.add(item)
                }

                val isOpenReadContacts = EasyPermissions.hasPermissions(
                    requireContext(),
                    Manifest.permission.READ_CONTACTS,
                )
                // Both branches add the same header and trailing items, and only this one adds the
                // tip and user rows. Example: with two interaction users and the speaker seats
                // full, the list is Space, Header, Space, Tip, two user rows, then any connect or
                // permission items.
                if (interactionUserList.isNotEmpty()) {
                    list.add(SpaceItem())
                    list.add(HeaderItem())
                    list.add(SpaceItem())
                    // The "call disabled" tip appears only when speaker seats are over capacity.
                    if (RoomModule.getService().seatsOfSpeakersAreOverCapacity()) {
                        list.add(TipItem(getString(R.string.room_call_disabled_speaker_full)))
                    }
                    list.addAll(interactionUserList)
                    val canSetSchool = UserManager.getCurrentUser().isCanSetSchool
                    var schoolListEmpty = false
                    try {
                        var schoolList = UserManager.getCurrentUser().schoolList
                        // An empty string is replaced with a serialized empty list so Gson parses
                        // it as empty. A null list makes Gson return null, the isEmpty call then
                        // throws and is caught, and schoolListEmpty stays false.
                        if (schoolList != null && schoolList.isEmpty()) {
                            schoolList = JsonUtils.toJson(arrayListOf<Any>())
                        }
                        val jsonArray = Gson().fromJson<ArrayList<*>>(
                            schoolList,
                            SchoolListType().type,
                        )
                        schoolListEmpty = jsonArray.isEmpty() || jsonArray.size == 0
                    } catch (e: Throwable) {
                        // an unreadable school list keeps the school item hidden
                    }
                    // FindSchool is offered only to users who may set a school and currently have
                    // none.
                    if (canSetSchool && schoolListEmpty) {
                        list.add(
                            ConnectItem(
                                HomeConnectType.FindSchool,
                            ),
                        )
                    }
                    // The permission prompt row needs both the guide preference on and
                    // READ_CONTACTS still missing.
                    if (PreferenceUtils.isContactsGuideEnabled() && !isOpenReadContacts) {
                        list.add(ContactsPermissionItem())
                    }
                    // A Facebook connect row is added for users without a linked Facebook account.
                    if (UserManager.getCurrentUser().isUnConnectFacebook) {
                        list.add(
                            ConnectItem(
                                HomeConnectType.Facebook,
                            ),
                        )
                    }
                } else {
                    // With no interaction users, only the header block and the optional connect
                    // and permission rows are shown; the checks below match the branch above.
                    list.add(SpaceItem())
                    list.add(HeaderItem())
                    list.add(SpaceItem())
                    val canSetSchool = UserManager.getCurrentUser().isCanSetSchool
                    var schoolListEmpty = false
                    try {
                        var schoolList = UserManager.getCurrentUser().schoolList
                        if (schoolList != null && schoolList.isEmpty()) {
                            schoolList = JsonUtils.toJson(arrayListOf<Any>())
                        }
                        val jsonArray = Gson().fromJson<ArrayList<*>>(
                            schoolList,
                            SchoolListType().type,
                        )
                        schoolListEmpty = jsonArray.isEmpty() || jsonArray.size == 0
                    } catch (e: Throwable) {
                        // an unreadable school list keeps the school item hidden
                    }
                    if (canSetSchool && schoolListEmpty) {
                        list.add(
                            ConnectItem(
                                HomeConnectType.FindSchool,
                            ),
                        )
                    }
                    if (PreferenceUtils.isContactsGuideEnabled() && !isOpenReadContacts) {
                        list.add(ContactsPermissionItem())
                    }
                    if (UserManager.getCurrentUser().isUnConnectFacebook) {
                        list.add(
                            ConnectItem(
                                HomeConnectType.Facebook,
                            ),
                        )
                    }
                }

                // Clearing first replaces everything, including the single SpaceItem seeded in
                // onViewCreated.
                inviteInAppUserAdapter.clear()
                inviteInAppUserAdapter.addItems(list)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Creates the room view model that getRoomViewModel returns, using a new RoomRepository.
        roomViewModel = GameRoomViewModel.obtain(this, RoomRepository())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The page name gets the current time appended, so each entry is tracked under a distinct
        // name.
        PageTracker.enterPage("GameRoomFragment_" + System.currentTimeMillis())
        val tvIviteTitle = requireView().findViewById<TextView>(R.id.tvIviteTitle)
        tvIviteTitle.text = context?.getString(R.string.signup_find_friends_title)
        // The adapter must exist before the refresh observers call clear and addItems on it.
        inviteInAppUserAdapter = InviteInAppUserAdapter(getRoomViewModel(), 0)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = inviteInAppUserAdapter
        recyclerView.layoutManager =
            LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.setHasFixedSize(true)

        // Seeds one spacer row so the list has content before any data arrives.
        mutableListOf<Any>().let {
            it.add(SpaceItem())
            inviteInAppUserAdapter.addItems(it)
        }
        // The key is per user uid. When it is missing or true, the list is hidden and the contacts
        // prompt view is shown in its place.
        val showSignUpRequestPermissionViewId =
            "show_sign_up_request_permission_view_" + UserManager.getCurrentUser().uid
        if (PreferenceUtils.getBoolean(showSignUpRequestPermissionViewId, true)) {
            recyclerView.setVisible(false)
            requireView().findViewById<View>(R.id.viewSeeWhoOnline)
                .setVisible(true)
            EventReporter.report("login_enter_search_contacts")
        }

        requireView().findViewById<SeeOnlineView>(R.id.viewSeeWhoOnline)
            .setOnRequestContactPermissionClick {
                EventReporter.report("login_enter_search_contacts_tap")
                com.maverick.base.util.permission.PermissionRequester(this)
                    .request(
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS,
                    )
                    .subscribe(ContactsPermissionConsumer(this))
            }
    }

    override fun onInviteInAppUserClick(data: Any) {
        // Other click payloads are ignored. The click is reported before the invite check, so
        // users who fail the check are reported too.
        if (data is InAppUserClickData) {
            UserActionReporter.reportClick(data.user, "Invite")
            if (InviteChecker.canInvite(data.user)) {
                // The poke targets the current room. The callback runs only when a response
                // arrives and announces the returned user through RxBus.
                viewModel.poke(data.user, getCurrentRoomId(), { response ->
                    RxBus.getInstance().bus.onNext(
                        UnableCallNotifyEvent(
                            UserConverter.toUser(response.user),
                        ),
                    )
                    // Uses the activity from the click data when hasActivity is set, otherwise the
                    // fragment's own. A null activity skips handleUnableCall.
                    var activity = data.activity
                    if (!data.hasActivity) {
                        activity = getActivity()
                    }
                    activity?.let { ctx ->
                        viewModel.handleUnableCall(ctx)
                    }
                })
            }
        }
    }
}
