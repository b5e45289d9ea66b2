/*
 * Routes taps on child views of the add-friends list to the fragment's view model or to a profile
 * screen, choosing the branch by the tapped view's id. Each branch casts the row at the position
 * to the item type its layout belongs to, so a given view id must only appear in rows of that
 * type. Rows are read through the adapter argument and removed through adapterHolder, so both must
 * hold the same list for positions to match.
 */
package com.maverick.home.fragment

import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.modules.ProfileModule
import com.maverick.base.util.LogUtil
import com.maverick.base.util.RippleUtil
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.home.adapter.AddFriendsListAdapter
import com.maverick.lobby.R
import homeitems.AddFriendItem
import homeitems.ExploreItem
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import app.mapper.ProtoMapper

class AddFriendsItemChildClickListener(
    val fragment: AddFriendsFragment,
    val adapterHolder: AddFriendsListAdapter
) : OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        LogUtil.debug("setOnItemChildClickListener=====")
        when (view.id) {
            R.id.viewActivitySuggestConfirm -> {
                val item = adapter.data[position] as AddFriendItem
                fragment.viewModel.followRequestConfirm(item.friendActivity)
                // The row is removed right after the confirm request is sent, without waiting for
                // a result, so position is only valid before this line.
                adapterHolder.removeAt(position)
            }
            R.id.viewActivitySuggestDelete, R.id.textDeleteActivity -> {
                val item = adapter.data[position] as AddFriendItem
                // Unlike confirm, the row is not removed here; position and adapterHolder are
                // handed to AddFriendsFragmentSetViewClosure3x3x1 along with the delete request.
                fragment.viewModel.deleteActivity(item.friendActivity, AddFriendsFragmentSetViewClosure3x3x1(adapterHolder, position))
            }
            R.id.viewActivitySuggestParent, R.id.civActivitySuggestHeader -> {
                val item = adapter.data[position] as AddFriendItem
                // A row with no userPB does nothing when tapped.
                item.friendActivity.userPB?.also {
                    ProfileModule.getService().toProfileAct(
                        fragment.requireContext(),
                        UserProfileIntent(ProtoMapper.toUser(it))
                    )
                }
            }
            R.id.viewConnectParent -> {
                // Explore rows are not null-checked; userPB goes straight to the mapper.
                val item = adapter.data[position] as ExploreItem
                ProfileModule.getService().toProfileAct(
                    fragment.requireContext(),
                    UserProfileIntent(ProtoMapper.toUser(item.data.userPB))
                )
            }
            R.id.viewLoadMoreData -> {
                // The ripple radius is 360 dp converted to pixels for the current screen.
                RippleUtil.applyRippleBackground(view, SizeUtils.dp2px(360.0f).toFloat())
                adapterHolder.removeAt(position)
                // Clearing isFolded means a later Accept All takes the whole activityList rather
                // than only its first three items.
                fragment.viewModel.isFolded = false
                fragment.viewModel.refreshFriends()
            }
            R.id.textAddFriendAcceptAll -> {
                // take(3) keeps at most the first three items: with 8 items it accepts 3, and with
                // 2 it accepts both.
                val acceptItemList = if (fragment.viewModel.isFolded) {
                    fragment.viewModel.activityList.take(3)
                } else {
                    fragment.viewModel.activityList
                }

                // 1. users who follow me: their requests are confirmed
                val canAcceptUIDS = acceptItemList.map { it.friendActivity }
                    .filter(AddFriendsFragmentAcceptAllUsersUsersClosure3)


                // 2. the other requests, of users with an id
                val acceptRecoverItems = acceptItemList.map { it.friendActivity }
                    .filterNot(AddFriendsFragmentAcceptAllUsersUsersClosure3)
                    .filter {
                        // Only this second list drops empty user ids; the first list is not
                        // filtered by id.
                        it.userId.isNotEmpty()
                    }

                val confirmCount = canAcceptUIDS.size
                val recoverCount = acceptRecoverItems.size
                // Above ten requests in total, the user must confirm in a dialog first, which
                // passes the same two lists on: 6 + 5 = 11 shows the dialog, while 6 + 4 = 10
                // accepts at once.
                if (recoverCount + confirmCount > 10) {
                    val dialog = CommonHintDialog(fragment.context)
                    dialog.showDialog(
                        content = fragment.context.getString(R.string.accept_all_confirmation_popup_text),
                        left = fragment.context.getString(R.string.common_cancel),
                        right = fragment.context.getString(R.string.accept_all_confirmation_button),
                        leftTextColor = fragment.context.getColor(R.color.dialog_color_white),
                        rightTextColor = fragment.context.getColor(R.color.dialog_color_white)
                    ).setOnPositiveClick(
                        AddFriendsFragmentAcceptAllUsersClosure1x1(fragment, acceptRecoverItems, canAcceptUIDS)
                    )
                } else {
                    fragment.viewModel.acceptAllFollowRequest(acceptRecoverItems, canAcceptUIDS)
                }
            }
            R.id.textAddFriendAddAll -> {
                fragment.viewModel.addAllUser()
            }
        }
    }
}
