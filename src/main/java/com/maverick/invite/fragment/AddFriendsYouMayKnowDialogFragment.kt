/*
 * Shows suggested users in a bottom sheet, one at a time, so the user can follow each one or skip
 * to the next. setupDialog inflates the layout and hands peopleYouMayKnow to AddFriendsViewModel.
 * An observer on the view model's current user then fills in the title, profile, mutual friends
 * and follow-button label. Follow success and the next button both go through
 * navigateToNextFriend, which closes the sheet after the last user. Room-join events from RxBus
 * also close it.
 */
package com.maverick.invite.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.JoinRoomFromCallEvent
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.kotlin_ext.dipToPxRounded
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.onFastClick
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.SocialRelationAmplitudeReporter
import com.maverick.base.util.AppContext
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.FontUtil
import com.maverick.common.utils.popwin.PopWinManager
import com.maverick.common.viewmodel.UserFollowViewModel
import com.maverick.invite.viewmodel.AddFriendsViewModel
import com.maverick.invite.widget.FriendInfoView
import com.maverick.invite.widget.MutualFriendsView
import com.maverick.lobby.R
import app.chat.canFollow
import app.mapper.ProtoMapper
import app.room.mode.RoomModeUtils.isAudienceOrSpeaker
import app.room.mode.RoomModeUtils.isHostOrSpeaker
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AddFriendsYouMayKnowDialogFragment : BottomSheetDialogFragment() {
    /**
     * Read only in setupDialog, so it must be assigned before the dialog is set up; null or empty
     * makes the sheet dismiss itself at once.
     */
    var peopleYouMayKnow: List<LobbyProto.UserPB>? = null

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        contentView = View.inflate(context, R.layout.fragment_add_friends_you_may_know, null)
        contentView?.let { inflatedView ->
            dialog.setContentView(inflatedView)
            dialog.setCanceledOnTouchOutside(true)
            // This is the sheet container that wraps the inflated layout; making it transparent
            // lets the layout's own background and shape show.
            val params = inflatedView.parent as View
            params.setBackgroundResource(android.R.color.transparent)
            // Dismissing does not stop this method: the view model is still reset and the
            // observers and click handlers below are still registered.
            if (peopleYouMayKnow.isNullOrEmpty()) {
                dismissAllowingStateLoss()
            } else {
                SocialRelationAmplitudeReporter.reportShowAddYourFriendsPopup(peopleYouMayKnow!!.size, "card")
                // The cast relies on the container sitting inside a CoordinatorLayout; any other
                // parent would throw ClassCastException here.
                val coordinatorLayoutParams = params.layoutParams as CoordinatorLayout.LayoutParams
                val behavior = coordinatorLayoutParams.behavior
                if (behavior != null && behavior is BottomSheetBehavior<*>) {
                    // With skipCollapsed set, dragging the sheet down hides it instead of leaving
                    // it at the collapsed height.
                    behavior.skipCollapsed = true
                    behavior.setBottomSheetCallback(AddFriendsBottomSheetCallback(this))
                }
                PopWinManager.recordLastShowAddFriendsTime(System.currentTimeMillis())
            }
            (peopleYouMayKnow ?: emptyList()).also { addFriendsViewModel.reset(it) }
            // Runs again each time the view model moves to another user, redrawing every part of
            // the card for that user.
            observe(addFriendsViewModel.currentUser) {
                it?.let { user ->
                    val friends = ProtoMapper.toUserWithFlag(user)
                    contentView?.findViewById<TextView>(R.id.textTitle)?.setText(user.recommendReason)
                    contentView?.findViewById<FriendInfoView>(R.id.viewFriendInfo)?.update(friends)
                    // Clears the previous user's mutual friends so they are not shown while the
                    // new list loads.
                    contentView?.findViewById<MutualFriendsView>(R.id.viewMutualFriend)?.update(emptyList())
                    // A new observer is added for each user shown. The label check drops any state
                    // whose label is not this user's uid, such as a late result for an earlier
                    // user.
                    observe(userFollowViewModel.getMutualFriends(friends.uid)) { state ->
                        if (state.label != friends.uid) {
                            return@observe
                        }
                        state.users?.let { users ->
                            contentView?.findViewById<MutualFriendsView>(R.id.viewMutualFriend)?.update(users, false)
                        }
                    }

                    val context = AppContext.instance()
                    // The black font is the default; only the canFollow branch switches to the
                    // medium font. The when takes the first match, so a relationship that passes
                    // both isAudienceOrSpeaker and isHostOrSpeaker shows Following, not Follow
                    // back.
                    followTextView?.setTypeface(FontUtil.getFont(com.maverick.mtask.R.font.sf_compact_rounded_black), 0)
                    when {
                        isAudienceOrSpeaker(friends.relationship) -> {
                            followTextView?.setTextColor(Color.WHITE)
                            followTextView?.text = context.getString(R.string.common_following)
                        }
                        friends.canFollow() -> {
                            followTextView?.setTypeface(FontUtil.getFont(com.maverick.mtask.R.font.sf_compact_rounded_medium), 0)
                            followTextView?.setTextColor(ContextCompat.getColor(context, R.color.colorWhite70))
                            followTextView?.text = context.getString(R.string.profile_requested)
                        }
                        isHostOrSpeaker(friends.relationship) -> {
                            followTextView?.setTextColor(Color.BLACK)
                            followTextView?.text = context.getString(R.string.common_follow_back)
                        }
                        else -> {
                            followTextView?.setTextColor(Color.BLACK)
                            followTextView?.text = context.getString(R.string.common_follow)
                        }
                    }
                }
            }
            followTextView?.onFastClick(interval = 1000L) {
                // Goes through followUser, which advances only after the follow succeeds.
                followUser()
            }
            contentView?.findViewById<TextView>(R.id.textNext)?.onFastClick {
                // Skips the current user without following them.
                navigateToNextFriend(this)
            }
            // Joining a room from anywhere closes the sheet; bindToLifecycle ties both
            // subscriptions to this fragment's lifecycle.
            RxBus.getInstance().toObservable(JoinRoomEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    this.dismissAllowingStateLoss()
                }.bindToLifecycle(this)
            RxBus.getInstance().toObservable(JoinRoomFromCallEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    this.dismissAllowingStateLoss()
                }.bindToLifecycle(this)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // One shared listener instance is attached to every dialog this fragment creates.
            setOnShowListener(BottomSheetExpandListener.INSTANCE)
        }
    }

    var contentView: View? = null
    /**
     * Looks the view up again on every access and is null until contentView is inflated.
     */
    private val followTextView: TextView?
        get() = contentView?.findViewById<TextView>(R.id.textFollow)
    private val addFriendsViewModel by viewModels<AddFriendsViewModel>()
    private val userFollowViewModel by viewModels<UserFollowViewModel>()
    
    override fun onStart() {
        super.onStart()
        // The sheet height follows the screen size, capped at 700dp.
        val minHeight = DensityUtil.getScreenHeight(requireContext()).toInt()
        val maxHeight = dipToPxRounded(700)
        
        // Takes the smaller value. For example, a 2400px screen at density 3 gives a 700dp cap of
        // 2100px, so the sheet is 2100px high.
        val finalHeight = if (minHeight > maxHeight) maxHeight else minHeight
        
        (dialog?.findViewById<View>(R.id.design_bottom_sheet))?.let {
            // Sets the height on the sheet container now. The posted block below sets it again on
            // the root's parent after layout, so a later layout pass does not undo it.
            it.layoutParams.height = finalHeight
        }
        
        view?.let { rootView ->
            rootView.post {
                (rootView.parent as? View)?.layoutParams?.height = finalHeight
            }
        }
    }

    private fun followUser() {
        // With no current user, the tap does nothing.
        val user = addFriendsViewModel.currentUser.value ?: return
        // The next user is shown only on success; on failure the current user stays on screen.
        userFollowViewModel.followUser(context, user = user, onSuccess = {
            navigateToNextFriend(this)
        })
    }

    companion object {
        @JvmStatic
        val TAG by lazy {
            // Inside the companion, this is the companion object, so the tag is the companion
            // class's canonical name.
            this::class.java.canonicalName
        }
        
        // Shows the next suggested user, or closes the sheet after the last one.
        fun navigateToNextFriend(fragment: AddFriendsYouMayKnowDialogFragment) {
            // For example, with three users lastIndex is 2: at index 0 or 1 the sheet advances,
            // and at index 2 it closes.
            if (fragment.addFriendsViewModel.currentIndex < fragment.addFriendsViewModel.users.lastIndex) {
                fragment.addFriendsViewModel.advanceToNextUser()
            } else {
                fragment.lifecycleScope.launch {
                    // The dismiss runs in lifecycleScope, so it is cancelled if the fragment is
                    // destroyed before the 100ms pause ends.
                    delay(100L)
                    fragment.dismissAllowingStateLoss()
                }
            }
        }
    }
}
