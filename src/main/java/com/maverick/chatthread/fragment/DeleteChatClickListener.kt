/*
 * Asks the user to confirm deleting or leaving the chat thread held by a PinChatDialogFragment,
 * after the shared tap logging and debounce. For group threads, the title depends on whether the
 * current user owns the group, and the button reads confirm. Other threads get a delete title and
 * a delete button. The confirmation dialog's positive action goes to a closure bound to the
 * fragment and thread, and the pin dialog is dismissed right after the confirmation is shown.
 */
package com.maverick.chatthread.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import app.chat.format.ChatUtil
import com.maverick.agora.StringResolver
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.getColorCompat
import com.maverick.base.kotlin_ext.getStringWithArgs
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.manager.chat.GroupChatThread
import com.maverick.base.modules.GroupModule
import com.maverick.base.util.AppContext
import com.maverick.base.util.UserManager
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.lobby.R

public class DeleteChatClickListener(
    val track: Boolean,
    val view: View,
    val intervalMillis: Long,
    val trackAfterDebounce: Boolean,
    val fragment: PinChatDialogFragment
) : View.OnClickListener {

    override fun onClick(clickedView: View) {
        ClickLogUtil.logViewClick(clickedView, "it.toString()", "APP_CLICK_TAG")
        if (track) { performClickFeedback() }
        val currentTime = SystemClock.uptimeMillis()
        val elapsedTime = ClickTimeTracker.elapsedSinceLastClick(view, currentTime)
        if (elapsedTime > intervalMillis || view is Checkable) {
            view.setLastClickTime(currentTime)
            if (trackAfterDebounce) { performClickFeedback() }
            // A null thread skips the confirmation, but the dismissal below still runs.
            val chatThread = fragment.getChatThread()

            if (chatThread != null) {
                val mCencel = StringResolver.getString(R.string.common_cancel, "context.getString(R.string.common_cancel)")
                val title: String
                val positive: String
                val posColor: Int

                if (chatThread is GroupChatThread) {
                    // The room id parsed from the thread's chat id serves as the group id for both
                    // the owner check and the member lookup.
                    val groupId = ChatUtil.parseChatId(chatThread.chatId).roomId
                    var memberCount = 0
                    if(GroupModule.service.isGroupOwner(groupId, UserManager.getCurrentUser().uid)) {
                        // The member count is read only for owners and fills the count argument of
                        // the owner title. For example, a group of 12 members gives a title built
                        // with "12".
                        memberCount = GroupModule.service.getGroupById(groupId).memberCount
                        title = fragment.context?.getStringWithArgs(R.string.chat_common_delete_ownwer_title, memberCount.toString()).toString()
                    }else {
                        // Non-owners see a leave confirmation title instead, and memberCount stays
                        // 0 and goes unused.
                        title = fragment.context?.getString(R.string.chat_leave_confirm_title).toString()
                    }

                    positive = fragment.context?.getString(R.string.common_confirm).toString()
                    // Group threads and other threads color the positive button from different
                    // color resources; the negative button is passed -1.
                    posColor = AppContext.getContext().getColorCompat(R.color.dialog_color_62FD75)
                } else {
                    title = StringResolver.getString(R.string.chat_common_delete_title, "context.getString(R.stri\u2026chat_common_delete_title)")
                    positive = StringResolver.getString(R.string.common_Delete, "context.getString(R.string.common_Delete)")
                    posColor = AppContext.getContext().getColorCompat(R.color.dialog_color_ff2e00)
                }

                // requireContext throws if the fragment has no context. This call runs while the
                // fragment is still shown, ahead of the dismissal below.
                val dialog = CommonHintDialog(fragment.requireContext()).showDialog(title, mCencel, positive, negativeColor = -1, positiveColor = posColor)

                // Only the positive button gets a handler here. The closure is built with the
                // fragment and thread captured at this moment.
                dialog.setOnPositiveClick(PinChatDialogFragmentBindsClosure3x1x1x1(fragment, chatThread))
            }

            // The state-loss-tolerant dismissal does not throw if the host has already saved its
            // state.
            fragment.dismissAllowingStateLoss()
        }
    }
}
