/*
 * Builds and shows profile, chat and logout action sheets plus a rate prompt, creating a new
 * dialog on every call. Most methods load a layout into a Material BottomSheetDialog, clear the
 * sheet container's background, fill in text from the User, wire rows to the caller's lambdas and
 * then show the dialog. showRateDialog uses a plain AlertDialog instead. Rows whose handlers are
 * written inline run the caller's lambda first and then cancel the sheet. In showBlockDialog, the
 * block row leaves closing the sheet to blockListener.
 */
package com.maverick.common.profile

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.maverick.base.database.entity.User
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.onSingleClick
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.AccountManager
import com.maverick.base.util.AppContext
import com.maverick.base.util.RippleUtil
import com.maverick.common.widget.CustomSwitchCompat
import com.maverick.lobby.R
import com.maverick.base.kotlin_ext.dp
import app.room.mode.RoomModeUtils

object DialogUtil {
    /**
     * Returns the dialog already shown. Each option runs its listener and then cancels the sheet,
     * so the listener runs while the sheet is still on screen. Cancel only closes the sheet.
     */
    fun showChangePfpDialog(
        context: Context,
        takePhotoListener: () -> Unit,
        chooseAlbumListener: () -> Unit,
    ): Dialog {
        return BottomSheetDialog(context).apply {
            // The content must be set before any findViewById call, because the views exist only
            // once the layout is loaded.
            setContentView(R.layout.dialog_changing_moving_pfp)
            // Makes Material's own sheet container transparent, so only the loaded layout's
            // background is drawn. The same step follows setContentView in every bottom sheet
            // here.
            this.findViewById<ViewGroup>(R.id.design_bottom_sheet)
                ?.setBackgroundResource(android.R.color.transparent)
            this.findViewById<View>(R.id.viewTakePhoto)?.onSingleClick {
                takePhotoListener.invoke()
                cancel()
            }
            this.findViewById<View>(R.id.viewChooseFromAlbum)?.onSingleClick {
                chooseAlbumListener.invoke()
                cancel()
            }
            this.findViewById<View>(R.id.textCancel)?.onSingleClick {
                cancel()
            }
            show()
        }
    }

    /**
     * Builds the per-user action sheet with these rows: unfollow, block or unblock, daily-call
     * mute, report, remove and cancel. Views read with !! must exist in dialog_block or this
     * throws. Views read with ?. may be missing and are then skipped.
     */
    fun showBlockDialog(
        context: Context,
        user: User,
        blockListener: (Dialog) -> Unit,
        reportListener: (User) -> Unit,
        removeUserListener: () -> Unit,
        unFollowListener: () -> Unit,
        dailyCallListener: ((Boolean, SwitchCompat) -> Unit)?
    ): Dialog {
        return BottomSheetDialog(context).apply {
            setContentView(R.layout.dialog_block)
            this.findViewById<ViewGroup>(R.id.design_bottom_sheet)
                ?.setBackgroundResource(android.R.color.transparent)

            this.findViewById<TextView>(R.id.textNickname)!!.text = user.nickname
            val blockTV = this.findViewById<TextView>(R.id.blockTv)
            val unFollowView = this.findViewById<View>(R.id.viewUnFollowRoot)
            val myBlockView = this.findViewById<View>(R.id.viewBlockRoot)
            val blockView = this.findViewById<View>(R.id.viewBlockClick)
            val blockPb = this.findViewById<View>(R.id.blockProgressBar)
            val muteDailyCallDividerView = this.findViewById<View>(R.id.viewMuteDailyCallDivider)
            val muteDailyCallView = this.findViewById<View>(R.id.viewMuteDailyCall)
            val dailyCallSwitch = this.findViewById<CustomSwitchCompat>(R.id.dailyCallSwitch)
            // The unfollow row is shown and wired only for the relationships
            // RoomModeUtils.isAudienceOrSpeaker accepts. Otherwise the row is hidden and has no
            // click handler.
            if (RoomModeUtils.isAudienceOrSpeaker(user.relationship)) {
                unFollowView?.setVisible(true)
                unFollowView?.onSingleClick {
                    unFollowListener.invoke()
                    cancel()
                }
            } else {
                unFollowView?.setVisible(false)
            }

            // Only a blocked value of exactly 1 shows the unblock label. Any other value, 0
            // included, shows the block label.
            if (user.blocked == 1) {
                blockTV!!.text = context.getString(R.string.common_unblock)
            } else {
                blockTV!!.text = context.getString(R.string.block_button)
            }

            // With no dailyCallListener, the mute row and its divider are hidden. The switch is
            // still set from user.muteDailyCall and still gets its change handler.
            muteDailyCallDividerView?.setVisible(dailyCallListener != null)
            muteDailyCallView?.setVisible(dailyCallListener != null)
            dailyCallSwitch?.isChecked = user.muteDailyCall
            dailyCallSwitch?.onCheckedChange =
                DialogUtilShowBlockDialogClosure2(dailyCallSwitch, dailyCallListener, user)

            // The block row is hidden when the shown user has the same uid as the signed-in
            // account.
            myBlockView!!.setVisible(user.uid != AccountManager.currentUser.uid)
            blockView!!.onSingleClick {
                // The click starts the block flow only while NetworkUtil.isNetworkConnected()
                // returns true; offline the tap does nothing and the dialog stays open.
                if (NetworkUtil.isNetworkConnected()) {
                    // The click view is swapped for the progress bar and the sheet stays open.
                    // blockListener receives the dialog, so closing it is up to that listener.
                    // Nothing here shows blockView again.
                    blockPb?.setVisible(true)
                    blockView.setVisible(false)
                    blockListener.invoke(this)
                }
            }
            val reportView = this.findViewById<View>(R.id.viewReportRoot)
            val reportTV = this.findViewById<TextView>(R.id.reportTv)
            reportView!!.onSingleClick {
                reportListener.invoke(user)
                cancel()
            }
            val removeUserView = this.findViewById<View>(R.id.viewRemoveUserRoot)
            removeUserView!!.onSingleClick {
                removeUserListener.invoke()
                cancel()
            }
            val cancelView = this.findViewById<TextView>(R.id.cancel_tv)
            cancelView!!.onSingleClick {
                cancel()
            }
            // The same 12dp ripple radius is used on each of the four tappable rows.
            RippleUtil.applyRippleBackground(
                myBlockView,
                12f.dp
            )
            RippleUtil.applyRippleBackground(
                reportView,
                12f.dp
            )
            RippleUtil.applyRippleBackground(
                removeUserView,
                12f.dp
            )
            RippleUtil.applyRippleBackground(
                cancelView,
                12f.dp
            )
            show()
        }
    }

    /**
     * Sheet for a chat message that failed to send, offering resend, delete or cancel. The three
     * rows get different listener classes, and each one receives the same 500L value, the row view
     * and this dialog. The rows use a ripple radius taken from a dimension resource rather than
     * the fixed 12dp used in showBlockDialog.
     */
    fun showHandleFailChatDialog(
        context: Context,
        resendListener: () -> Unit,
        deleteListener: () -> Unit
    ): Dialog {
        return BottomSheetDialog(context).apply {
            setContentView(R.layout.dialog_handle_fail_chat)
            this.findViewById<ViewGroup>(R.id.design_bottom_sheet)
                ?.setBackgroundResource(android.R.color.transparent)

            val resendView = this.findViewById<View>(R.id.viewResend)!!
            resendView.setOnClickListener(
                DebouncedOptionalCallbackClick(false, resendView, 500L, false, resendListener, this)
            )
            val deleteView = this.findViewById<View>(R.id.viewDelete)!!
            deleteView.setOnClickListener(
                DebouncedCallbackDismissClick(false, deleteView, 500L, false, deleteListener, this)
            )
            val cancelView = this.findViewById<View>(R.id.viewCancel)!!
            cancelView.setOnClickListener(DebouncedDismissClick(false, cancelView, 500L, false, this))
            val radius =
                AppContext.getContext().resources.getDimensionPixelSize(R.dimen.handle_fail_chat_item_radius).toFloat()
            RippleUtil.applyRippleBackground(resendView, radius)
            RippleUtil.applyRippleBackground(deleteView, radius)
            RippleUtil.applyRippleBackground(cancelView, radius)
            show()
        }
    }

    /**
     * Two-stage rate prompt. With isFirstDialog true it shows the like/dislike texts, the subtitle
     * and the "like" image. With false it hides the subtitle and swaps in the suggestion and
     * cancel texts and the "dislike" image. Both buttons share one listener that gets
     * isFirstDialog, so that listener has to tell the buttons apart.
     */
    fun showRateDialog(
        context: Context,
        isFirstDialog: Boolean,
        confirmListener: (() -> Unit)?
    ): Dialog {
        val dialog = AlertDialog.Builder(context).create()
        // show() comes first. An AlertDialog installs its own content when it is first created on
        // show, so a setContentView made earlier would be replaced. The window attributes and the
        // layout below are applied after that.
        dialog.show()
        dialog.window!!.let {
            val lp = it.attributes
            it.setGravity(Gravity.CENTER)
            lp.alpha = 1.0f
            // Full width and a null window background let dialog_rate draw its own frame, centred
            // vertically.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = lp
            it.setBackgroundDrawable(null)
        }
        // Loaded with no parent, so the root layout params in the XML are ignored. The window
        // settings above control the size.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_rate, null)
        dialog.setContentView(view)
        val rateTitle = view.findViewById<TextView>(R.id.rateTitle)
        val rateSubtitle = view.findViewById<TextView>(R.id.rateSubtitle)
        val rateImg = view.findViewById<ImageView>(R.id.rateImgIv)
        val rateConfirm = view.findViewById<TextView>(R.id.rateConfirm)
        val rateCancel = view.findViewById<TextView>(R.id.rateCancel)
        // Every view that either branch touches must be present in dialog_rate, because these
        // lookups are not null-checked.
        if (isFirstDialog) {
            rateTitle.text = context.getString(R.string.review_title_cap)
            rateSubtitle.text = context.getString(R.string.review_subtitle)
            rateSubtitle.visibility = View.VISIBLE
            rateConfirm.text = context.getString(R.string.review_love)
            rateCancel.text = context.getString(R.string.review_dislike)
            rateImg.setImageResource(R.drawable.img_like_ratepop)
        } else {
            rateTitle.text = context.getString(R.string.review_dislike_title_cap)
            rateSubtitle.visibility = View.GONE
            rateConfirm.text = context.getString(R.string.review_dislike_suggestion)
            rateCancel.text = context.getString(R.string.common_cancel_cap)
            rateImg.setImageResource(R.drawable.img_dislike_ratepop)
        }
        val clickListener = RateDialogClickListener(isFirstDialog, confirmListener, context, dialog)
        rateConfirm.setOnClickListener(clickListener)
        rateCancel.setOnClickListener(clickListener)
        // The dialog returned here is already showing.
        return dialog
    }

    /**
     * context!! throws on null. Unlike most methods here, nothing is returned, so callers cannot
     * close this sheet themselves. One UnFollowClickListener is set on both the unfollow row and
     * the cancel row.
     */
    fun showUnfollowDialog(context: Context?, user: User, callback: () -> Unit) {
        val dialog = BottomSheetDialog(context!!).apply {
            setContentView(R.layout.dialog_unfollow)
            this.findViewById<ViewGroup>(R.id.design_bottom_sheet)
                ?.setBackgroundResource(android.R.color.transparent)
        }
        val nickNameTV = dialog.findViewById<TextView>(R.id.textUnFollowNickName)
        val clickListener = UnFollowClickListener(callback, dialog)
        nickNameTV?.text = user.nickname
        val unFollowView = dialog.findViewById<View>(R.id.viewUnFollowRoot)!!
        unFollowView.setOnClickListener(clickListener)
        val textView = dialog.findViewById<View>(R.id.cancel_tv)!!
        textView.setOnClickListener(clickListener)
        dialog.show()
    }

    /**
     * Sheet for a banned user's profile: remove them as a follower or unfollow them. Each row runs
     * its listener, and any tap closes the sheet.
     */
    fun showBanMoreDialog(
        context: Context?,
        user: User,
        removeFollowerListener: () -> Unit,
        unFollowListener: () -> Unit
    ) {
        // context!! throws if the caller passes null.
        val dialog = BottomSheetDialog(context!!).apply {
            setContentView(R.layout.dialog_ban_more)
            this.findViewById<ViewGroup>(R.id.design_bottom_sheet)
                ?.setBackgroundResource(android.R.color.transparent)
        }
        dialog.findViewById<TextView>(R.id.textBanMoreNickName)?.text = user.nickname
        dialog.findViewById<View>(R.id.textBanMoreRemoveFollower)?.setOnClickListener {
            removeFollowerListener()
            dialog.cancel()
        }
        dialog.findViewById<View>(R.id.textBanMoreUnfollow)?.setOnClickListener {
            unFollowListener()
            dialog.cancel()
        }
        dialog.findViewById<View>(R.id.cancel_tv)?.setOnClickListener { dialog.cancel() }
        dialog.show()
    }

    /**
     * Asks to confirm logging out; the callback runs only for the logout option.
     */
    fun showLogoutDialog(context: Context, callback: () -> Unit) {
        // The dialog is created, wired and shown in one apply block and is not returned. One
        // LogoutOptionClickListener serves both the logout row and the cancel row.
        BottomSheetDialog(context).apply {
            setContentView(R.layout.dialog_logout)
            this.findViewById<ViewGroup>(R.id.design_bottom_sheet)
                ?.setBackgroundResource(android.R.color.transparent)
            val clickListener = LogoutOptionClickListener(callback, this)
            findViewById<View>(R.id.logoutTv)?.setOnClickListener(clickListener)
            findViewById<View>(R.id.cancel_tv)?.setOnClickListener(clickListener)
            show()
        }
    }

    /**
     * Asks to mute the user's notifications; the callback runs only on confirm.
     */
    fun showMuteNotificationDialog(context: Context, user: User, callback: () -> Unit) {
        showNotificationDialog(context, user, R.string.profile_mute_notification, callback)
    }

    /**
     * Asks to unmute the user's notifications; the callback runs only on confirm.
     */
    fun showUnMuteNotificationDialog(context: Context, user: User, callback: () -> Unit) {
        showNotificationDialog(context, user, R.string.profile_unmute_notification, callback)
    }

    /**
     * confirmText is a string resource id, and setText(Int) resolves it, so mute and unmute share
     * one layout and differ only in this label. Confirm runs the callback and then cancels the
     * sheet. Cancel closes the sheet without running the callback.
     */
    private fun showNotificationDialog(context: Context, user: User, confirmText: Int, callback: () -> Unit) {
        val dialog = BottomSheetDialog(context).apply {
            setContentView(R.layout.dialog_mute_notification)
            this.findViewById<ViewGroup>(R.id.design_bottom_sheet)
                ?.setBackgroundResource(android.R.color.transparent)
        }
        dialog.findViewById<TextView>(R.id.textMuteNotificationNickName)?.text = user.nickname
        dialog.findViewById<TextView>(R.id.textMuteNotificationConfirm)?.apply {
            setText(confirmText)
            setOnClickListener {
                callback()
                dialog.cancel()
            }
        }
        dialog.findViewById<View>(R.id.cancel_tv)?.setOnClickListener { dialog.cancel() }
        dialog.show()
    }
}
