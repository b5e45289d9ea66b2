/*
 * Runs the Done action when a group has to be created first: it shows the progress view, logs the
 * request, and asks groupChatViewModel to quick-create a group from the user ids and room id. Both
 * values are read from AtomicReferences only when the closure runs, so the caller can set them
 * after building it, and null becomes an empty string. On success the new group is stored on the
 * view model and, after half a second, the send runs and the event is posted. On failure the send
 * runs without a group, and in both cases the activity finishes once the send is done.
 */
package com.maverick.sendto.fragment

import androidx.lifecycle.lifecycleScope
import com.maverick.base.event.CreateGroupBeforeRoomEndEvent
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.user.UserLogUtil
import com.maverick.base.thirdparty.RxBus
import java.util.concurrent.atomic.AtomicReference
import kotlinx.android.synthetic.main.fragment_send_to.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SendToFragmentDoneClickActionClosure(
    fragment: SendToFragment,
    userIds: AtomicReference<String?>,
    roomId: AtomicReference<String?>
) : () -> Unit {

    private val fragment: SendToFragment
    private val userIds: AtomicReference<String?>
    private val roomId: AtomicReference<String?>

    init {
        this.fragment = fragment
        this.userIds = userIds
        this.roomId = roomId
    }

    override fun invoke() {
        fragment.viewCreateGroupPb?.setVisible(true)
        val tagName = fragment.getTagName()
        UserLogUtil.appendAndLog(
            StringBuilder("doneClickAction()---   quickCreateGroup userIds = ").append(userIds.get())
                .append(" && roomId ="),
            roomId.get(),
            tagName
        )
        // The label passed here is a fixed value, the same on every call.
        fragment.groupChatViewModel?.quickCreateGroup(
            userIds.get() ?: "",
            roomId.get() ?: "",
            "share_group_photo",
            {
                // Work runs in the fragment's lifecycleScope, so the delay and everything after it
                // are cancelled if the fragment's lifecycle is destroyed.
                fragment.lifecycleScope.launch {
                    fragment.viewModel?.group = it
                    // The progress view stays visible for 500 ms after creation before the send
                    // starts.
                    delay(500)
                    fragment.viewCreateGroupPb?.setVisible(false)
                    fragment.viewModel?.doneClickAction(false, onDone = {
                        fragment.activity?.finish()
                    })
                    // The group-created event is posted after doneClickAction is called, and it
                    // carries the new group's id, object and name.
                    RxBus.getInstance().post(
                        CreateGroupBeforeRoomEndEvent(
                            false,
                            it.groupId,
                            it,
                            it.name
                        )
                    )
                }
            },
            {
                // On failure viewModel.group is left unchanged, which is null unless something set
                // it after onViewCreated.
                fragment.lifecycleScope.launch {
                    fragment.viewCreateGroupPb?.setVisible(false)
                    fragment.viewModel?.doneClickAction(false, onDone = {
                        fragment.activity?.finish()
                    })
                }
            }
        )
    }
}
