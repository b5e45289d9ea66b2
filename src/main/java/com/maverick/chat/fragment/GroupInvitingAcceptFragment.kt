/*
 * Shows a group invitation card and lets the receiving user accept it. On first view creation the
 * fragment gets its GroupInviteViewModel, attaches the back and accept listeners (both given the
 * fragment itself), observes the group LiveData, stores the client message id from the arguments
 * and launches the init closure. Every group change, and every failed disconnect reported through
 * the companion, redraws the whole card through onDataUpdated. The view model's group, chat and
 * isProcessing values are shared state: the failure handler clears isProcessing, and rendering
 * reads it to choose between the button text and the progress bar.
 */
package com.maverick.chat.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setShown
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContext
import com.maverick.base.util.UserManager
import com.maverick.chatd.viewmodel.GroupInviteViewModel
import com.maverick.lobby.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import toast.ToastUtils
import kotlin.math.abs

class GroupInvitingAcceptFragment : BaseSwipeBackFragment() {
    companion object {
        const val defaultInt = 0

        /**
         * Called with the fragment as its first argument. It clears the processing flag before
         * redrawing, so the redraw hides the progress bar and shows the button text again. A null
         * or blank error is replaced by the generic disconnect-failure string before the toast is
         * shown.
         */
        @JvmStatic
        fun onDisconnectFailed(f: GroupInvitingAcceptFragment, error: String?) {
            f.viewModel.isProcessing = false
            var msg: String? = error
            if (msg.isNullOrBlank()) {
                msg = f.context!!.getString(R.string.toast_insta_disconnect_fail)
            }
            ToastUtils.showToast(f.context, msg)
            f.onDataUpdated()

        }

    }

    /**
     * Assigned at the start of onFirstViewCreated2; touching it earlier, including from
     * onDisconnectFailed, throws because it is still uninitialized.
     */
    lateinit var viewModel: GroupInviteViewModel
    /**
     * Becomes an empty string, not null, when the fragment has no EXTRA_MSG_ID_CLIENT argument.
     */
    var msgIdClient: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_group_accept
    }

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this).get(GroupInviteViewModel::class.java)
        val viewBackBtn = requireView().findViewById<View>(R.id.viewBackBtn)
        viewBackBtn.setOnClickListener(InvitingClickListener(false, viewBackBtn, 500L, false, this))
        val viewApplyBtn = requireView().findViewById<View>(R.id.viewApplyBtn)
        viewApplyBtn.setOnClickListener(
            GroupInvitingAcceptClickListener(false, viewApplyBtn, 500L, false, this)
        )

        // The initial render happens here: this observer calls onDataUpdated whenever the group
        // value is set.
        observe(this, viewModel.groupLiveData) {
            onDataUpdated()
        }
        msgIdClient = arguments?.getString("EXTRA_MSG_ID_CLIENT") ?: ""
        // Runs after msgIdClient is assigned, so the init closure can read the message id.
        lifecycleScope.launch(block = GroupInvitingAcceptFragmentInitDataClosure(this))
    }

    /**
     * Each call starts a new coroutine on the lifecycle scope and returns its Job. It draws
     * nothing if the group or the chat is still null. isProcessing is read once at the start, so
     * the whole render uses one consistent value.
     */
    fun onDataUpdated(): Job {
        return lifecycleScope.launch {
            val group: LobbyProto.GroupPB = viewModel.groupLiveData.value ?: return@launch
            // A true isGroupLoaded selects the deleted-group state below; it is only checked when
            // the current user is not the sender.
            val isDeleted = viewModel.isGroupLoaded
            val chat = viewModel.chat ?: return@launch
            val isProcessing = viewModel.isProcessing
            Glide.with(AppContext.getContext())
                .load(group.background)
                .into(requireView().findViewById<ImageView>(R.id.viewGroupBackground))
            Glide.with(AppContext.getContext())
                .load(group.profilePic)
                .placeholder(R.drawable.ic_avater_white10_loading)
                .into(requireView().findViewById<ImageView>(R.id.viewGroupAvatar))

            requireView().findViewById<TextView>(R.id.viewGroupName).text =
                group.name
            if (group.description.isNullOrBlank()) {
                requireView().findViewById<TextView>(R.id.viewGroupDescription).setShown(false)
            } else {
                requireView().findViewById<TextView>(R.id.viewGroupDescription).setShown(true)
                requireView().findViewById<TextView>(R.id.viewGroupDescription).text =
                    group.description
            }

            // Only a count of exactly 1 uses the singular string. A count of 0 or 5 goes through
            // the formatted plural, for example producing the text for "5" members.
            if (group.memberCount == 1) {
                requireView().findViewById<TextView>(R.id.viewGroupMemberCount)
                    .setText(context!!.getString(R.string.groups_1_member))
            } else {
                requireView().findViewById<TextView>(R.id.viewGroupMemberCount)
                    .setText(
                        getFormattedString(
                            context,
                            R.string.groups_x_members,
                            arrayOf(group.memberCount.toString())
                        )
                    )
            }

            // A privacy value of 1 selects the private-group tip. Any other value falls back to
            // the public apply tip.
            if (group.privacy == 1) {
                requireView().findViewById<TextView>(R.id.textApplyTips)
                    .setText(R.string.group_invitation_private_tips)
            } else {
                requireView().findViewById<TextView>(R.id.textApplyTips)
                    .setText(R.string.groups_public_apply_tips)
            }
            // When the current user sent the invitation, the accept controls are hidden and the
            // card only reports that the invitation was sent. The deleted, accepted and expiry
            // checks apply only to the receiver.
            if (UserManager.getCurrentUser().uid != chat.fromUserId) {
                if (isDeleted) {
                    requireView().findViewById<TextView>(R.id.textApplyTips).setVisible(false)
                    requireView().findViewById<View>(R.id.viewApplyBtn).setVisible(false)
                    requireView().findViewById<View>(R.id.viewRequestState).setShown(true)
                    requireView().findViewById<TextView>(R.id.viewRequestState)
                        .setText(R.string.group_invitation_group_deleted)
                } else {
                    // An invitation that was already acted on keeps the button visible but not
                    // clickable. It shows the requested background and the accepted label, so it
                    // cannot be sent twice.
                    if (chat.inviteRequestAction) {
                        requireView().findViewById<TextView>(R.id.textApplyTips).setVisible(true)
                        requireView().findViewById<View>(R.id.viewApplyBtn).setVisible(true)
                        requireView().findViewById<View>(R.id.viewRequestState).setShown(false)

                        requireView().findViewById<FrameLayout>(R.id.viewApplyBtn).isClickable =
                            false
                        requireView().findViewById<FrameLayout>(R.id.viewApplyBtn)
                            .setBackgroundResource(R.drawable.bg_group_apply_requested)
                        requireView().findViewById<TextView>(R.id.textApplyBtn)
                            .setText(R.string.group_invitation_accepted_cap)

                        requireView().findViewById<View>(R.id.textApplyBtn)
                            .setShown(!isProcessing)
                        requireView().findViewById<View>(R.id.viewProgressBar)
                            .setShown(isProcessing)
                    } else {
                        // elapsed is in milliseconds. For example, sendAt 30 minutes ahead gives
                        // -1,800,000: that is within 40 minutes, so the second test runs, and it
                        // is false because the value is below 604,800,000.
                        val elapsed = System.currentTimeMillis() - chat.sendAt
                        // A send time more than 40 minutes in the future, or one at least a week old, counts as expired
                        val expired = if (elapsed < 0 && abs(elapsed) > 40 * 60 * 1000) {
                            true
                        } else {
                            // 7 × 24 × 60 × 60 × 1000 is 604,800,000, which still fits in an Int.
                            // An invitation sent exactly seven days ago therefore already counts
                            // as expired.
                            elapsed >= 7 * 24 * 60 * 60 * 1000
                        }
                        if (expired) {
                            requireView().findViewById<TextView>(R.id.textApplyTips)
                                .setVisible(false)
                            requireView().findViewById<View>(R.id.viewApplyBtn).setVisible(false)
                            requireView().findViewById<View>(R.id.viewRequestState).setShown(true)
                            requireView().findViewById<TextView>(R.id.viewRequestState)
                                .setText(R.string.group_invitation_expired)
                        } else {
                            requireView().findViewById<TextView>(R.id.textApplyTips).setVisible(true)
                            requireView().findViewById<View>(R.id.viewApplyBtn).setVisible(true)
                            requireView().findViewById<View>(R.id.viewRequestState).setShown(false)

                            // Clickability and background are set back explicitly because an
                            // earlier render in the accepted state may have disabled the button.
                            requireView().findViewById<FrameLayout>(R.id.viewApplyBtn).isClickable =
                                true
                            requireView().findViewById<FrameLayout>(R.id.viewApplyBtn)
                                .setBackgroundResource(R.drawable.bg_group_apply)
                            requireView().findViewById<TextView>(R.id.textApplyBtn)
                                .setText(R.string.group_invitation_accept_cap)

                            requireView().findViewById<View>(R.id.textApplyBtn)
                                .setShown(!isProcessing)
                            requireView().findViewById<View>(R.id.viewProgressBar)
                                .setShown(isProcessing)
                        }
                    }
                }
            } else {
                // Uses the same hidden-controls layout as the deleted and expired states; only the
                // status text differs.
                requireView().findViewById<TextView>(R.id.textApplyTips).setVisible(false)
                requireView().findViewById<View>(R.id.viewApplyBtn).setVisible(false)
                requireView().findViewById<View>(R.id.viewRequestState).setShown(true)
                requireView().findViewById<TextView>(R.id.viewRequestState)
                    .setText(R.string.group_invitation_sent)
            }
        }
    }
}
