/*
 * Lists the people from a room so the user can pick some and create a group chat with them.
 * initView picks the list source from the fragment arguments. Ended rooms use
 * InviteUserCache.users. Non-public live rooms fetch the room history through PlayHistoryViewModel
 * and refill the cache. Other rooms show InviteUserCache.pendingUsers under a title row. Item
 * child clicks go to CreateGroupRoomUserClickListener, which receives this fragment and the
 * adapter. The Done button creates the group through newGroupChatViewModel, and any
 * RoomUpdateEvent pops back to the home screen.
 */
package com.maverick.group.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.popBack
import com.maverick.base.kotlin_ext.popBackTo
import com.maverick.base.kotlin_ext.setOnClickSpaceListener
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.widget.LobbyProgressDialog
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.maverick.common.group.viewmodel.NewGroupChatViewModel
import com.maverick.common.profile.viewmodel.PlayHistoryViewModel
import com.maverick.common.room.manager.InviteUserCache
import com.maverick.group.adapter.NewGroupAdapter
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.FragmentEvent
import app.event.RoomUpdateEvent
import kotlinx.android.synthetic.main.fragment_new_group_from_room.*
import listitem.TitleListItem
import app.room.speaker.CreateChoseSpeaker
import app.room.speaker.CreateChoseSpeakerItem
import app.room.speaker.CreateChoseUser
import app.room.speaker.CreateChoseUserItem
import toast.ToastUtils

class CreateGroupFromRoomFragment : BaseSwipeBackFragment() {
    internal val newGroupChatViewModel by viewModels<NewGroupChatViewModel>()
    private val playHistoryViewModel by viewModels<PlayHistoryViewModel>()
    private lateinit var groupSelectUserAdapter: NewGroupAdapter
    /**
     * Nothing in this class adds to this list. It is internal, so other code in the module can
     * fill it, and the Done handler reads it.
     */
    internal var selectedUsers = ArrayList<User>()

    /**
     * Set in onFirstViewCreated2, before any click handler can run. The quick-create closure
     * dismisses it, so it must exist before that closure is invoked.
     */
    lateinit var lobbyProgressDialog: LobbyProgressDialog

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_group_from_room
    }

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        viewCreateGroupFragmentTitle.setNavVisible(
            true,
            getString(R.string.groups_create_group)
        )
        viewCreateGroupFragmentTitle.onBackClick = {
            popBack()
        }


        lobbyProgressDialog = LobbyProgressDialog(context)
        initView()
        textDone.setOnClickSpaceListener {
            // With nothing selected, Done only shows a toast and returns, so no create call is
            // made.
            if (selectedUsers.isEmpty()) {
                val resourceId = R.string.group_create_no_user_tips
                ToastUtils.showToast(context, getString(resourceId))
                return@setOnClickSpaceListener
            }
            // A default name is derived from the selected users only when no name value exists
            // yet, so an existing value is not overwritten.
            if (newGroupChatViewModel.groupChatNameLiveData.value == null) {
                newGroupChatViewModel.getDefaultGroupChatName(selectedUsers)
            }
            newGroupChatViewModel.createNewGroupChat(this)
        }

        // Held until the fragment's DESTROY event. Every RoomUpdateEvent, whatever it contains,
        // pops back to homeFragment.
        RxBus.getInstance().toObservable(RoomUpdateEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe { popBackTo(R.id.homeFragment, false) }
            .bindToLifecycle(this)

    }

    private fun initView() {
        val allSpeakers = arrayListOf<CreateChoseSpeaker?>()

        // Read before the branches, but used only in the last one. The inner branches declare
        // their own roomSpeakers, which shadow this one.
        val roomSpeakers = InviteUserCache.pendingUsers
        LogUtil.debug("initView==========>room===${roomSpeakers.size}")

        groupSelectUserAdapter = NewGroupAdapter()

        recyclerView.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = groupSelectUserAdapter
        }
        // This empty layout shows whenever setList receives an empty list, or while the non-public
        // fetch has not yet filled the list.
        groupSelectUserAdapter.setEmptyView(R.layout.item_create_group_empty)


        // When the argument or the whole arguments bundle is missing, isRoomEnd returns true, so
        // the cached-users branch is the fallback.
        if (isRoomEnd()) {
            val roomSpeakers = ArrayList<CreateChoseUser>()
            roomSpeakers.addAll(InviteUserCache.users.filter {
                UserManager.isValidUid(it.user.uid)
            })
            val list: MutableList<MultiItemEntity> = ArrayList()
            list.addAll(roomSpeakers.map { CreateChoseUserItem(it) })
            groupSelectUserAdapter.setList(list.toList())
        } else {

            // This path is taken only when the flag is explicitly true. The list arrives
            // asynchronously, so the loading view covers the wait.
            if (arguments?.getBoolean("arg_room_is_non_public_room", false) == true) {
                viewLoading.setVisible(true)
                //非public的房间 需要请求接口获取参与者列表
                observe(
                    playHistoryViewModel.getHistoryDetail(
                        UserManager.currentUser.uid,
                        getRoomId()
                    )
                ) {

                    viewLoading.setVisible(false)
                    // The fetched users replace the cache contents, keeping only valid uids. If
                    // the response has no users, setUsers receives null.
                    InviteUserCache.setUsers(it.users?.filter {
                        UserManager.isValidUid(it.uid)
                    })

                    val roomSpeakers = ArrayList<CreateChoseUser>()
                    // Cached users with userType 1 are dropped, and the valid-uid filter is
                    // applied again before building the rows.
                    roomSpeakers.addAll(InviteUserCache.users.filter {
                        it.user.userType != 1
                    })

                    val list: ArrayList<CreateChoseUserItem> = arrayListOf()
                    list.addAll(roomSpeakers.filter {
                        UserManager.isValidUid(it.user.uid)
                    }.map { CreateChoseUserItem(it) })
                    // When no rows remain, only the Done background changes. Tapping it still
                    // reaches the empty-selection check.
                    if (list.isEmpty()) {
                        textDone.background =
                            resources.getDrawable(R.drawable.btn_game_ended_bg)
                    }
                    groupSelectUserAdapter.setList(list.toList())
                }
            } else {
                val list: ArrayList<MultiItemEntity> = arrayListOf()
                // Entries are kept only if user.userId is valid. takeIf turns an empty result into
                // null, so the run block swaps the background and no title is added. Example:
                // pending [A valid, B invalid] gives rows [title, A].
                roomSpeakers.filter { UserManager.isValidUid(it.user.userId) }
                    .takeIf { it.isNotEmpty() }?.apply {
                        allSpeakers.addAll(this)// 添加上房间的users
                        val title =
                            resources.getString(R.string.create_group_all_speakers_title)
                        list.add(TitleListItem(title))
                    } ?: run {
                    textDone.background = resources.getDrawable(R.drawable.btn_game_ended_bg)
                }


                // mapNotNull drops null entries, so each remaining speaker gets one row after the
                // title.
                list.addAll(allSpeakers.mapNotNull {
                    CreateChoseSpeakerItem(
                        it ?: return@mapNotNull null
                    )
                })
                groupSelectUserAdapter.setList(list.toList())

            }
        }
        // Attached in every branch. In the non-public branch the rows it handles appear only after
        // the fetch completes.
        groupSelectUserAdapter.setOnItemChildClickListener(
            CreateGroupRoomUserClickListener(
                this,
                groupSelectUserAdapter
            )
        )

    }


    /**
     * Returns an empty string when the arguments or the key are missing.
     */
    fun getRoomId(): String {
        return arguments?.getString(
            "arg_room_id", ""
        ) ?: ""
    }

    fun isRoomEnd(): Boolean {
        return arguments?.getBoolean(
            "arg_room_is_room_end", true
        ) ?: true
    }

}
