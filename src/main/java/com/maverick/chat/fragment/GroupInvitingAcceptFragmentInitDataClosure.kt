/*
 * Loads the invite chat item by its client message id and stores it and any embedded group on the
 * view model. If no item is found, it shows a toast and navigates back. When the current user did
 * not send the invite, it launches an IO coroutine on the fragment's lifecycle scope to fetch
 * current group info. That result either replaces the group or marks a deleted group as loaded,
 * and a fetch failure is shown as a toast.
 */
package com.maverick.chat.fragment

import androidx.lifecycle.lifecycleScope
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.modules.GroupModule
import com.maverick.base.util.UserManager
import com.maverick.common.chat.repository.createChatRepository
import com.maverick.lobby.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import toast.ToastUtils

internal class GroupInvitingAcceptFragmentInitDataClosure(
    private val fragment: GroupInvitingAcceptFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(fragment) {
            val repo = createChatRepository()
            // A null msgIdClient is looked up as an empty string.
            repo.getItemByMsgIdClient(msgIdClient ?: "").let {
                if (it == null) {
                    ToastUtils.show(context, "Message ID is empty")
                    navigateUp()
                    // Returning here skips the server fetch below, since there is no chat to read
                    // fromUserId from.
                    return
                } else {
                    viewModel.chat = it
                    it.group?.run {
                        if (isMainThread()) {
                            viewModel.groupLiveData.value = this
                        } else {
                            viewModel.groupLiveData.postValue(this)
                        }
                    }
                }
            }
            // The invite was sent by someone else: refresh the group info from the server
            if (UserManager.currentUser.uid != viewModel.chat?.fromUserId) {
                // The fetch runs on Dispatchers.IO, so its callbacks may run off the main thread,
                // which is why they check isMainThread before touching LiveData.
                lifecycleScope.launch(Dispatchers.IO) {
                    GroupModule.service.fetchGroupInfo(
                        viewModel.groupId, {
                            // Same handling as after accepting: a deleted group sets isGroupLoaded
                            // and refreshes the view instead of being published.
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
                        }
                    ) {
                        // A null or blank error text is replaced by the generic disconnect-failure
                        // string.
                        val message = if (it.isNullOrBlank()) {
                            context.getString(R.string.toast_insta_disconnect_fail)
                        } else {
                            it
                        }
                        ToastUtils.show(context, message)
                    }
                }
            }
        }
    }
}
