/*
 * Shows a group invitation carried by a chat message and lets the invited user apply to join. On
 * first view creation the fragment takes its view model and wires the back and apply buttons. It
 * then reads the message and group IDs from its arguments, loads the chat item and seeds the view
 * model's group from it. The UI differs for the sender and the invited user, and only the invited
 * user fetches fresh group info in the background. Every group update, whether from the LiveData
 * observer or from a deleted-group result, ends in onDataUpdated.
 */
package com.maverick.chat.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setShown
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.GroupModule
import com.maverick.base.util.AccountManager
import com.maverick.base.util.ContactUtil
import com.maverick.chatd.viewmodel.GroupInviteViewModel
import com.maverick.common.chat.repository.createChatRepository
import com.maverick.lobby.R
import toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GroupInvitingApplyToJoinFragment : BaseSwipeBackFragment() {

    companion object {}

    override fun getLayoutId(): Int = R.layout.fragment_group_inviting_apply_to_join

    /**
     * Internal rather than private so the listener classes given this fragment can read the view
     * model and group ID.
     */
    internal lateinit var viewModel: GroupInviteViewModel
    private lateinit var messageIdClient: String
    internal lateinit var groupId: String

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this).get(GroupInviteViewModel::class.java)
        val viewBackBtn = requireView().findViewById<View>(R.id.viewBackBtn)
        viewBackBtn.setOnClickListener(GroupInvitingApplyClickListener(false, viewBackBtn, 500L, false, this))
        val viewApplyBtn = requireView().findViewById<View>(R.id.viewApplyBtn)
        viewApplyBtn.setOnClickListener(GroupRequestIntroClickListener(false, viewApplyBtn, 500L, false, this))
        // Fires on each groupLiveData change, including the seed from the chat item and the value
        // from the later fetch, so the view redraws twice when both arrive.
        observe(viewModel.groupLiveData) {
            onDataUpdated()
        }

        // Missing arguments become empty strings, so these lateinit fields are always set before
        // any later use.
        messageIdClient = arguments?.getString("EXTRA_MSG_ID_CLIENT") ?: ""
        groupId = arguments?.getString("EXTRA_GROUP_ID") ?: ""
        lifecycleScope.launch {
            // A chat item that cannot be found ends the screen with a toast and navigateUp before
            // the view model is touched.
            val chat = createChatRepository().getItemByMsgIdClient(messageIdClient)
            if (chat == null) {
                ToastUtils.showToast(context, "Message ID is empty")
                navigateUp()
                return@launch
            }
            viewModel.chat = chat
            chat.group?.run {
                // LiveData's setValue is only allowed on the main thread, so off it the value goes
                // through postValue.
                if (isMainThread()) {
                    viewModel.groupLiveData.value = this
                } else {
                    viewModel.groupLiveData.postValue(this)
                }
            }

            // The sender only sees an "invitation sent" state, while the invited user gets the
            // apply button.
            if (AccountManager.currentUser().uid == chat.fromUserId) {
                requireView().findViewById<View>(R.id.textApplyTips).setVisible(false)
                requireView().findViewById<View>(R.id.viewApplyBtn).setVisible(false)
                requireView().findViewById<View>(R.id.viewRequestState).setShown(true)
                requireView().findViewById<TextView>(R.id.viewRequestState).setText(R.string.group_invitation_sent)
            } else {
                if (ContactUtil.isGroupApplyExpired(groupId)) {
                    requireView().findViewById<TextView>(R.id.textApplyBtn).apply {
                        text = context!!.getString(R.string.grpublic_group_titleoups_public_apply)
                        setBackgroundResource(R.drawable.bg_group_apply)
                        isClickable = false
                    }

                } else {
                    requireView().findViewById<TextView>(R.id.textApplyBtn).apply {
                        text = context!!.getString(R.string.groups_public_applied)
                        setBackgroundResource(R.drawable.bg_group_applied)
                        isClickable = true
                    }
                }
            }

            // Only the invited user refreshes the group info
            if (AccountManager.currentUser().uid != chat.fromUserId) {
                // The fetch runs on the IO dispatcher, so its callbacks may arrive off the main
                // thread; this is why the same thread check is repeated below.
                lifecycleScope.launch(Dispatchers.IO) {
                    GroupModule.service.fetchGroupInfo(groupId, onSuccess = {
                        if (it.deleted) {
                            viewModel.isGroupLoaded = true
                            onDataUpdated()
                        } else {
                            if (isMainThread()) {
                                viewModel.groupLiveData.value = it
                            } else {
                                viewModel.groupLiveData.postValue(it)
                            }
                        }
                    }, onFailure = {
                        val msg = if (it.isNullOrBlank()) {
                            context!!.getString(R.string.toast_insta_disconnect_fail)
                        } else {
                            it
                        }
                        ToastUtils.showToast(context, msg)
                    })
                }
            }
        }
    }

    /**
     * The refresh runs in lifecycleScope, so it is cancelled when the fragment's lifecycle ends.
     * Callers ignore the returned Job.
     */
    private fun onDataUpdated(): Job =
        lifecycleScope.launch(block = GroupInvitingApplyToJoinFragmentOnDataUpdatedClosure(this))
}
