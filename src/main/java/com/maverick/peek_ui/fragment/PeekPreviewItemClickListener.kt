/*
 * Dispatches child-view clicks on preview list items to actions on PeekPreviewFragment, switching
 * on the clicked view's id. Most branches read the current preview and source from the fragment's
 * playerViewModel rather than from the clicked position; only forwarding uses position to index
 * previewList. Actions include launching the reply, send-to and caption screens, opening the
 * option sheet, showing share, starring, opening a profile, forwarding a chat and closing the
 * preview. Ids not listed are ignored.
 */
package com.maverick.peek_ui.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.maverick.agora.StringResolver
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.entity.chat.toChat
import com.maverick.base.kotlin_ext.colorOf
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.PeekUIModule
import com.maverick.base.modules.ProfileModule
import com.maverick.base.modules.SendToModule
import com.maverick.base.modules.peek_ui.isFromAutoPhotoSendTo
import com.maverick.base.modules.peek_ui.isFromExplore
import com.maverick.base.modules.peek_ui.isFromSourceSendTo
import com.maverick.base.thirdparty.amplitude.ChatAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.chat.ChatType
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.common.chat.repository.ChatRepository
import com.maverick.lobby.R

class PeekPreviewItemClickListener(private val previewFragment: PeekPreviewFragment) : OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view!!.id) {
            // Passes the whole list and the player's current index, so the reply screen starts
            // from the preview being shown.
            R.id.itemRollCallPreviewSendMsg -> {
                //可发送文字
                PeekUIModule.service.launchPeekReply(
                    previewFragment.fromSource,
                    previewFragment.previewList, previewFragment.playerViewModel.currentIndex
                )
            }

            R.id.itemRollCallPreviewSendTo -> {
                // Passes null when the fragment has no sendToDataEntity.
                SendToModule.service.launchSendToActivity(
                    previewFragment.requireActivity(),
                    previewFragment.sendToDataEntity?.copy()
                )
            }

            R.id.itemRollCallPreviewShare -> {
                //分享
                previewFragment.previewController.showShareView(false)
            }

            // The sheet gets dismiss and view-created callbacks bound to this fragment and is
            // stored on the fragment before being shown in its child fragment manager.
            R.id.itemRollCallPreviewMenu -> {
                //菜单
                PeekOptionDialogFragment.newInstance(previewFragment.playerViewModel.currentPreview).also {
                    it.onDismissCallback = PeekPreviewFragmentShowBottomMenuClosure1x1(previewFragment)
                    it.onViewCreatedCallback = PeekPreviewFragmentShowBottomMenuClosure1x2(previewFragment)
                    previewFragment.optionDialogFragment = it
                }.show(previewFragment.childFragmentManager, PeekOptionDialogFragment.TAG)
            }

            // Only send-to sources that are not auto-photo send-to ask for confirmation; every
            // other source closes the preview directly.
            R.id.itemRollCallPreviewBack -> {
                //返回
                if (previewFragment.playerViewModel.currentFromSource.isFromSourceSendTo && !previewFragment.playerViewModel.currentFromSource.isFromAutoPhotoSendTo
                ) {   // sendTo出去界面的返回
                    // No dialog is built when the fragment has no activity, and the ?. calls below
                    // then attach no handlers.
                    val sendToQuitDialog =previewFragment.activity?.let {
                        CommonHintDialog(it).showDialog(
                            StringResolver.resolveString(
                                R.string.snap_send_to_leave_popup_text,
                                "context.getString(R.stri\u2026send_to_leave_popup_text)"
                            ),
                            StringResolver.resolveString(
                                R.string.common_cancel,
                                "context.getString(R.string.common_cancel)"
                            ),
                            StringResolver.resolveString(
                                R.string.profile_modify_quit,
                                "context.getString(R.string.profile_modify_quit)"
                            ),
                            colorText = colorOf(AppContext.context, R.color.dialog_color_white),
                            colorPositiveText = colorOf(
                                AppContext.context,
                                R.color.color_FFFF3434
                            )
                        )
                    }
                    // Confirming dismisses the dialog, closes the preview with false and reports a
                    // "sendto_back" event.
                    sendToQuitDialog?.setOnPositiveClick {
                        sendToQuitDialog.dismiss()
                        previewFragment.hidePreview(false)
                        ChatAmp.chatStartSnapReport2("sendto_back")
                    }
                    // Cancelling only dismisses the dialog; the preview stays open.
                    sendToQuitDialog?.setOnNegativeClick {
                        sendToQuitDialog.dismiss()
                    }
                } else {
                    previewFragment.hidePreview()
                }
            }

            // Sends a private-chat roll-call reply to the current preview's user with empty text,
            // then updates the star icon.
            R.id.itemRollCallPreviewStar -> {
                //标记
                ChatRepository()
                    .replyRollCall(
                        ChatType.PRIVATE_CHAT.ordinal,
                        previewFragment.playerViewModel.currentPreview.userId,
                        previewFragment.playerViewModel.currentPreview,
                        ""
                    )
                previewFragment.peekPreviewAdapter.updateStarIcon()
            }
            // Only previews opened from explore react to an avatar tap; the preview is hidden
            // first and the profile is opened from the callback passed to hidePreview.
            R.id.itemRollCallPreviewUserInfoParent -> {
                //用户头像
                if (previewFragment.playerViewModel.currentFromSource.isFromExplore) {  //fromExplore
                    previewFragment.hidePreview(false) {
                        val userId = previewFragment.playerViewModel.currentPreview.userId
                        val user = AppUserManager.getUserById(userId)
                        ProfileModule.service.toProfileAct(
                            previewFragment.requireContext(),
                            UserProfileIntent(user)
                        )
                    }
                }
            }

            // Nothing is forwarded when previewList is null or the item at position has no
            // simpleChat.
            R.id.itemRollCallPreviewForwarding -> {
                //转发
                if (previewFragment.previewList?.get(position)?.simpleChat != null) {
                    (previewFragment.requireActivity() as BaseActivity).also {
                        previewFragment.previewList?.get(position)?.simpleChat?.toChat()
                            ?.run { previewFragment.chatMsgHandleDelegate.forwardChat(it, this) }
                    }
                }
            }
            // Uses the same source test as the back button, inverted into an early return: the
            // caption screen opens only for send-to sources that are not auto-photo.
            R.id.itemRollCallPreviewVideoClick, R.id.itemRollCallPreviewComment -> {
                if (!previewFragment.playerViewModel.currentFromSource.isFromSourceSendTo || previewFragment.playerViewModel.currentFromSource.isFromAutoPhotoSendTo
                ) return
                previewFragment.also {
                    //双击空间
                    PeekUIModule.service.launchPeekCaption(it.requireActivity(), it.sendToDataEntity)
                }
            }
            // Cancelling an automatic peek closes the preview with false.
            R.id.itemCancelAutoSendPeek -> {
                //自动消息的取消返回销毁界面
                previewFragment.hidePreview(false)
            }
        }
    }
}
