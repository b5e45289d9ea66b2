package com.maverick.invite.fragment

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.roomitem.ContactUserInfo
import app.roomitem.InviteInAppUserMethods
import app.roomitem.InviteSubHeaderItem
import app.roomitem.LobbyItem
import app.roomitem.LobbyUserInfo
import app.roomitem.StyledTitleItem
import app.roomitem.SubtitleItem
import app.roomitem.TitleItem
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.maverick.base.database.entity.User
import com.maverick.base.entity.ShareInfo
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.JoinRoomFromCallEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.manager.contacts.ContactsManager
import com.maverick.base.modules.InviteModule
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.StringUtils
import com.maverick.base.util.share.ShareUtil
import com.maverick.common.room.repository.RoomRepository
import com.maverick.common.room.viewmodel.RoomViewModel
import com.maverick.common.share.adapter.InviteInAppUserAdapter
import com.maverick.fsharethird.shareManager.WatchYoutubeShareManager
import com.maverick.lobby.R
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The invite sheet opened from home: suggested app users to follow and phone contacts to invite
 * into the app, under a search row and the share tools. [shareInfo] names where the sheet was
 * opened from (shareComeFrom; 2 = sharing a watch link for the video in shareYoutubeTitle) and is
 * handed on to the search page.
 *
 * The sheet closes when the user joins or launches a room or opens a profile from the list.
 */
class InviteInHomeDialogFragment : BottomSheetDialogFragment() {

    var shareInfo: ShareInfo = ShareInfo()

    lateinit var roomViewModel: RoomViewModel

    lateinit var inviteInHomeAdapter: InviteInAppUserAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        roomViewModel = RoomViewModel.get(this, RoomRepository())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The sheet always opens fully expanded.
        return super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener(InviteInHomeShowListener)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_invite_in_sign_up_room, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        inviteInHomeAdapter = InviteInAppUserAdapter(roomViewModel, 3)
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = inviteInHomeAdapter
            layoutManager = LinearLayoutManager(context)
        }
        view.findViewById<View>(R.id.viewCloseClick)?.setOnClickListener { dismissAllowingStateLoss() }
        binds()
        refreshData()
    }

    /** Rebuilds the list from the current suggestions. */
    fun refreshData() {
        observe(roomViewModel.getInteractionUserList(false)) { suggestions ->
            val users = arrayListOf<LobbyItem>()
            suggestions.forEach {
                val userPB = it.userPB
                // Users with a uid are app users, the others phone contacts; users already
                // followed (relationship 2 or 3) are left out.
                if (TextUtils.isEmpty(userPB.uid)) {
                    users.add(ContactUserInfo(userPB))
                } else if (userPB.relationship.toInt() != 2 && userPB.relationship.toInt() != 3) {
                    users.add(LobbyUserInfo(userPB))
                }
            }
            val items = arrayListOf<LobbyItem>()
            items.add(StyledTitleItem(getString(R.string.room_invite_list_invite)))
            items.add(InviteSubHeaderItem())
            items.add(InviteInAppUserMethods())
            if (users.isNotEmpty()) {
                items.add(TitleItem(getString(R.string.invite_contacts_title)))
                items.add(SubtitleItem(getString(R.string.invite_contacts_subtitle)))
                items.addAll(users)
            }
            inviteInHomeAdapter.clear()
            inviteInHomeAdapter.addItems(items)
        }
    }

    private fun binds() {
        // The search row opens the search page with the same share info; the sheet closes.
        observe(roomViewModel.itemViewHolder) {
            context?.let {
                InviteModule.service.toHomeInviteSearch(it, shareInfo.shareComeFrom, shareInfo.shareYoutubeTitle, shareInfo)
            }
            dismiss()
        }
        observe(roomViewModel.userItemState) { followUser(it.userInfo.user) }
        observe(roomViewModel.userInfoState) { inviteContact(it.userInfo) }
        observe(roomViewModel.userProfileClick) { dismiss() }

        RxBus.getInstance().toObservable(JoinRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { dismissAllowingStateLoss() }
            .bindToLifecycle(this)
        RxBus.getInstance().toObservable(JoinRoomFromCallEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { dismissAllowingStateLoss() }
            .bindToLifecycle(this)
        RxBus.getInstance().toObservable(LaunchRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { dismissAllowingStateLoss() }
            .bindToLifecycle(this)
    }

    private fun followUser(user: LobbyProto.UserPB) {
        roomViewModel.followUser(activity, false, true, user, onSuccess = { relationship ->
            // The new relationship goes into the shared user cache, then the list is redrawn.
            ContactsManager.usersDict[user.uid] = User().apply {
                uid = user.uid
                this.relationship = relationship
            }
            inviteInHomeAdapter.notifyDataSetChanged()
        })
    }

    /**
     * Invites a phone contact: with a watch link (shareComeFrom 2) the video is shared, otherwise
     * an app invite tagged with the scene the sheet was opened from is sent.
     */
    private fun inviteContact(contact: ContactUserInfo) {
        val hostingActivity = activity ?: return
        val name = StringUtils.getFirstSpaceSplitStr(contact.getContactName())
        if (shareInfo.shareComeFrom == 2) {
            WatchYoutubeShareManager.shareWatchLink(
                hostingActivity,
                name,
                contact.getPhoneNumber(),
                ShareInfo().apply { shareYoutubeTitle = shareInfo.shareYoutubeTitle }
            )
        } else {
            ShareThirdModule.getService().inviteContactsFriendToApp(
                hostingActivity,
                name,
                contact.getPhoneNumber(),
                ShareUtil.sceneName(shareInfo.shareComeFrom)
            )
        }
    }

    companion object {
        @JvmStatic
        fun dialogTag(): String = "InviteInHomeDialogFragment"
    }
}
