/*
 * Shows the invite-three-friends sheet. When it is created, it reads the user's friend count once
 * from the home module service. It uses that count to toggle pairs of invited and uninvited slot
 * views and the lines that join them. The Cancel, Snapchat and More buttons each get their own
 * listener, built with a 500 ms debounce, tracking off, and a reference back to this dialog so the
 * listener can reach its activity. Overriding dismiss also closes progressDialog when one has been
 * assigned.
 */
package com.maverick.fsharethird.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Window
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.ShareInfo
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.HomeModule
import com.maverick.base.util.AppContext
import com.maverick.base.util.DebouncedClickListener
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.view_invite_3friends_share.*

class Invite3FriendsShareDialog(val activity: BaseActivity, shareInfo: ShareInfo) :
    Dialog(activity, R.style.invite_share_dialog) {
    // Set only in onCreate; any value outside 0..2, including a negative one, takes the else
    // branch below.
    private var friendCount = 0//当前已经邀请的好友数量
    private val tag = "Invite3BestFriendsShareDialog"
    var progressDialog: DebouncedClickListener? = null


    // Closes this dialog first; the safe call skips progressDialog while it still holds its
    // initial null.
    override fun dismiss() {
        super.dismiss()
        progressDialog?.dismiss()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.view_invite_3friends_share)
        friendCount = HomeModule.getService().myFriendCount()
        LogUtil.info(tag, "onCreate()--- myFriendCount = " + friendCount)
        // Inside apply, this is the button itself, so the listener debounces clicks on that view;
        // this@Invite3FriendsShareDialog passes the dialog.
        viewCancel.apply {
            setOnClickListener(
                CancelClickListener(
                    false,
                    this,
                    500,
                    false,
                    this@Invite3FriendsShareDialog
                )
            )
        }
        viewSnapChatShare.apply {
            setOnClickListener(
                SnapchatShareClickListener(
                    false,
                    this,
                    500,
                    false,
                    this@Invite3FriendsShareDialog
                )
            )
        }
        viewMore.apply {
            setOnClickListener(MoreShareClickListener(false, this, 500, false,this@Invite3FriendsShareDialog))
        }

        when (friendCount) {
            0 -> {
                tvInviteTip.text = AppContext.getContext().getString(R.string.explore_need3friends_0_friend)
                viewUninvited1.setVisible(true)
                viewInvited1.setVisible(false)
                viewUninvitedNum1Line.setVisible(true)
                viewInvitedNum1Line.setVisible(false)
                viewUninvited2.setVisible(true)
                viewInvited2.setVisible(false)
                viewUninvitedNum2Line.setVisible(true)
                viewInvitedNum2Line.setVisible(false)
                viewUninvited3.setVisible(true)
                viewInvited3.setVisible(false)//隐藏已邀请的好员信息
            }
            1 -> {
                tvInviteTip.text = AppContext.getContext().getString(R.string.explore_need3friends_1_friend)
                viewUninvited1.setVisible(false)
                viewInvited1.setVisible(true)
                viewUninvitedNum1Line.setVisible(true)
                viewInvitedNum1Line.setVisible(false)
                viewUninvited2.setVisible(true)
                viewInvited2.setVisible(false)
                viewUninvitedNum2Line.setVisible(true)
                viewInvitedNum2Line.setVisible(false)
                viewUninvited3.setVisible(true)
                viewInvited3.setVisible(false)//隐藏已邀请的好员信息
            }
            2 -> {
                tvInviteTip.text = AppContext.getContext().getString(R.string.explore_need3friends_2_friends)

                viewUninvited1.setVisible(false)
                viewInvited1.setVisible(true)
                viewUninvitedNum1Line.setVisible(false)
                viewInvitedNum1Line.setVisible(true)
                viewUninvited2.setVisible(false)
                viewInvited2.setVisible(true)
                viewUninvitedNum2Line.setVisible(true)
                viewInvitedNum2Line.setVisible(false)
                viewUninvited3.setVisible(true)
                viewInvited3.setVisible(false)//隐藏已邀请的好员信息
            }
            else -> {
                viewUninvited1.setVisible(false)
                viewInvited1.setVisible(true)
                viewUninvitedNum1Line.setVisible(false)
                viewInvitedNum1Line.setVisible(true)
                viewUninvited2.setVisible(false)
                viewInvited2.setVisible(true)
                viewUninvitedNum2Line.setVisible(false)
                viewInvitedNum2Line.setVisible(true)
                viewUninvited3.setVisible(false)
                viewInvited3.setVisible(true)
            }
        }

    }

}
