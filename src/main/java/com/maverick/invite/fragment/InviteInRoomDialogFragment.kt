/*
 * Shows a room invite list and lets the user poke listed people into the current room. The view
 * first shows header rows and a loading row. onPrepare then calls refreshAllData, which may upload
 * phone contacts first. It then observes the room view model's interaction users and rebuilds the
 * whole adapter list from them plus the stored contacts, refilling InviteManager.speakerList on
 * each rebuild. Clicks on in-app users pass through ShareThrottle before PokeViewModel sends the
 * poke and the invite is reported.
 */
package com.maverick.invite.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mapper.ProtoMapper
import app.roomitem.ContactUserInfo
import app.roomitem.HomeConnectInfo
import app.roomitem.LoadingItem
import app.roomitem.ConnectContactsItem
import app.roomitem.DividerItem
import app.roomitem.InviteInAppUserMethods
import app.roomitem.InviteSubHeaderItem
import app.roomitem.LobbyItem
import app.roomitem.LobbyUserInfo
import app.roomitem.StyledTitleItem
import app.roomitem.TipsItem
import app.roomitem.InviteInAppUserClickedEvent
import com.maverick.agora.StringResolver
import com.maverick.base.AppEnvConfig
import com.maverick.base.database.base.ListUtils
import com.maverick.base.event.UnableCallNotifyEvent
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.isOnMainThread
import com.maverick.base.manager.contacts.ContactsManager
import com.maverick.base.modules.RoomModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.UserManager
import com.maverick.base.util.permission.PermissionUtil
import com.maverick.common.room.data.HomeConnectType
import com.maverick.common.room.repository.RoomRepository
import com.maverick.common.room.viewmodel.RoomViewModel
import com.maverick.common.share.adapter.InviteInAppUserAdapter
import com.maverick.common.utils.manager.invite.InviteManager
import com.maverick.common.viewmodel.PokeViewModel
import com.maverick.lobby.R
import invite.ShareThrottle
import kotlinx.coroutines.launch

/**
 * Uses roomViewModel, inviteInAppUserAdapter, contactUsers and roomId without declaring them, and
 * overrides the onPrepare and onItemClick hooks of BaseInviteInRoomFragment.
 */
class InviteInRoomDialogFragment : BaseInviteInRoomFragment() {
    /**
     * Scoped to this fragment through viewModels(), so it lives as long as the fragment does.
     */
    private val pokeViewModel: PokeViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned here so it already exists when onViewCreated builds the adapter with it, since
        // onCreate runs before onViewCreated in the fragment lifecycle.
        this.roomViewModel =
            RoomViewModel.get(this, RoomRepository())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stores a fresh tag ending in the current time in milliseconds each time the view is
        // created.
        AppEnvConfig.sharedText = "GameRoomFragment_${System.currentTimeMillis()}"
        inviteInAppUserAdapter = InviteInAppUserAdapter(roomViewModel, 0)
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = inviteInAppUserAdapter
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
        }

        // Placeholder list shown until the first interaction-user emission arrives; the rebuild in
        // refreshAllData clears the adapter, so the LoadingItem disappears then.
        val itemList = arrayListOf<LobbyItem>().apply {
            add(
                StyledTitleItem(
                    StringResolver.getString(
                        R.string.room_invite_list_invite,
                        "context.getString(R.stri\u2026.room_invite_list_invite)"
                    )
                )
            )
            add(InviteSubHeaderItem())
            add(InviteInAppUserMethods())
            add(DividerItem())
            add(LoadingItem())
        }
        inviteInAppUserAdapter.addItems(itemList)
    }

    override fun onPrepare() {
        refreshAllData()
    }

    private fun refreshAllData() {
        arguments?.let {
            if (it.getBoolean(KEY_UPLOAD_CONTACTS_REQUIRED)) {
                // Removing the flag makes the recursive refreshAllData call below, and any later
                // call, skip the upload and go straight to observing suggestions.
                it.remove(KEY_UPLOAD_CONTACTS_REQUIRED)
                // Upload phone contacts once instead of loading the suggestions right away
                if (PermissionUtil.statusContact()) {
                    lifecycleScope.launch {
                        ContactsManager.uploadContacts()
                        observe(roomViewModel.getContacts()) { contacts ->
                            // Each load replaces the stored contacts instead of adding to them.
                            contactUsers.clear()
                            contacts?.filterNotNull()?.let { contactUsers.addAll(it) }
                            // The suggestions are loaded whether or not there are contacts.
                            refreshAllData()
                        }
                    }
                    // With contact permission granted, this call returns without observing
                    // suggestions; the list is only rebuilt once the uploaded contacts load.
                    return
                }
            }
        }

        // Each emission rebuilds the full list; the header rows repeat those from onViewCreated
        // except the loading row.
        observe(roomViewModel.getInteractionUserList(false)) {
            val itemList =
                arrayListOf<LobbyItem>().apply {
                    val lobbyUserInfoList = arrayListOf<LobbyUserInfo>()
                    val contactUserInfoList = arrayListOf<ContactUserInfo>()
                    // Both InviteManager lists are reset on every emission, and
                    // pendingList is reset together with speakerList.
                    InviteManager.apply {
                        (speakerList as ArrayList).clear()
                        (pendingList as ArrayList).clear()
                    }
                    // Users with an empty uid are dropped from both the shown rows and
                    // speakerList. For example, two interaction users, one with an empty uid, give
                    // one LobbyUserInfo.
                    it.forEach {
                        val userPB = it.userPB
                        if (!TextUtils.isEmpty(userPB.uid)) {
                            lobbyUserInfoList.add(LobbyUserInfo(userPB))
                            (InviteManager.speakerList as ArrayList).add(userPB)
                        }
                    }

                    // Only contacts with a blank uid become visible rows, but every contact goes
                    // into speakerList. For example, three contacts, one with a blank uid, plus
                    // one kept interaction user give one ContactUserInfo and four speakerList
                    // entries.
                    contactUsers.forEach { contactPB ->
                        if (contactPB.uid.isBlank()) contactUserInfoList.add(ContactUserInfo(contactPB))
                        (InviteManager.speakerList as ArrayList).add(contactPB)
                    }

                    add(
                        StyledTitleItem(
                            StringResolver.getString(
                                R.string.room_invite_list_invite,
                                "context.getString(R.stri\u2026.room_invite_list_invite)"
                            )
                        )
                    )
                    add(InviteSubHeaderItem())
                    add(InviteInAppUserMethods())
                    add(DividerItem())

                    // The speaker-full tip appears only when at least one user or contact row
                    // follows and the room service reports the speaker seats as over capacity.
                    if (lobbyUserInfoList.isNotEmpty() || contactUserInfoList.isNotEmpty()) {
                        if (RoomModule.getService().seatsOfSpeakersAreOverCapacity()) {
                            add(TipsItem(getString(R.string.room_call_disabled_speaker_full)))
                        }
                    }

                    // The order is fixed: interaction users, then the optional connect-contacts,
                    // school and Facebook prompts, then contact rows last.
                    addAll(lobbyUserInfoList)
                    if (AppPrefs.isNeedShowContact()) {
                        add(ConnectContactsItem())
                    }

                    if (UserManager.canSetSchool() && UserManager.isSchoolListEmpty()) {
                        add(HomeConnectInfo(HomeConnectType.FindSchool))
                    }

                    if (UserManager.getLoginUser().isUnConnectFacebook) {
                        add(HomeConnectInfo(HomeConnectType.Facebook))
                    }

                    addAll(contactUserInfoList)
                }

            // Clearing before adding replaces the earlier list, including the loading row, instead
            // of appending to it.
            inviteInAppUserAdapter.clear()
            inviteInAppUserAdapter.addItems(itemList)
        }
    }

    override fun onItemClick(item: Any?) {
        // Any other click type is ignored.
        if (item !is InviteInAppUserClickedEvent) return
        // When acquire returns false for this uid, the click does nothing: no poke is sent and no
        // analytics event is reported.
        if (ShareThrottle.acquire(item.getUid())) {
            pokeViewModel.pokeUser(item.getUid(), roomId, {
                // The event is posted only when the poke response carries a user.
                if (it.user != null) {
                    RxBus.getInstance().post(UnableCallNotifyEvent(ProtoMapper.toUserWithFlag(it.user)))
                }

                (if (item.selected) item.activity else activity)?.run {
                    // Runs on the event's activity when the item is selected, otherwise on the
                    // fragment's activity; if the chosen activity is null, the notification check
                    // is skipped.
                    pokeViewModel.turnOnNotificationIfDisabled(this)
                }
            })
            // Reported right after the poke request is issued, without waiting for its callback.
            ShareAmp.reportInviteToRoomInApp(item.getUid(), "Invite", "room")
        }
    }

    companion object {
        /**
         * Read and then removed by refreshAllData, so a true value triggers the contact upload at
         * most once per arguments bundle.
         */
        const val KEY_UPLOAD_CONTACTS_REQUIRED = "arg_upload_contacts_required"
    }

}
