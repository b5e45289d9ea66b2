/*
 * Chat-room controller for blocking: when built, it gets the activity-scoped UserProfileViewModel
 * and watches the room's user LiveData with a BlockUserObserver tied to the fragment.
 */
package com.maverick.chat.controller

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.chatd.viewmodel.ChatRoomViewModel
import com.maverick.common.viewmodel.UserProfileViewModel

class ChatRoomBlockController(
    fragment: ChatRoomFragment,
    override val containerView: View,
    viewModel: ChatRoomViewModel
) : BaseChatRoomController(fragment, containerView, viewModel) {

    lateinit var userProfileViewModel: UserProfileViewModel

    init {
        userProfileViewModel = ViewModelProvider(fragment.requireActivity()).get(UserProfileViewModel::class.java)
        // Nothing is observed when userLiveData is null.
        viewModel.userLiveData?.observe(fragment, BlockUserObserver(this))
    }
}
