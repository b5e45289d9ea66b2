/*
 * Shows a bottom sheet of actions for one chat item, with rows to pin, clear the pin, delete or
 * cancel. A caller assigns chatItem before the view is built. onViewCreated then reads the item's
 * chat thread to fill in the avatar, name and header, shows either the pin row or the clear-pin
 * row, and wires each row to its click listener along with this fragment. Once the content is laid
 * out, onStart sets the sheet's peek height to the content height.
 */
package com.maverick.chat.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.maverick.base.manager.chat.ChatThread
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.maverick.lobby.R
import app.roomitem.ChatItem
import com.maverick.chatthread.delegate.ChatItemActionDelegate
import image.ImageLoader
import listener.PinChatClickListener
import listener.CancelClickListener
import listener.ClearPinClickListener
import listener.DeletePinClickListener
import listener.PinChatDialogShowListener
import com.maverick.base.kotlin_ext.setVisible

class PinChatDialogFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * Resolved once, on first access, from the canonical name of the companion's own class.
         */
        val TAG: String by lazy { Companion::class.java.canonicalName }

        /**
         * Returns the thread held by a user or group IM item; it gives null when chatItem is unset
         * or is any other item type.
         */
        fun PinChatDialogFragment.chatThreadOf(): ChatThread? {
            var chatThread: ChatThread? = null
            chatItem?.let { item ->
                chatThread = when (item) {
                    is ChatItem.ChatThreadUserIMItem -> item.chatThread
                    is ChatItem.ChatThreadGroupIMItem -> item.chatThread
                    else -> null
                }
            }
            return chatThread
        }
    }

    /**
     * Must be assigned before the view is created. If it is still null, the headers and the pin
     * rows keep their layout defaults, but the click listeners are still attached.
     */
    var chatItem: ChatItem? = null

    /**
     * One delegate per fragment, created together with it.
     */
    val delegate = ChatItemActionDelegate()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast assumes the view is already attached to its container when the activity is
        // created; that container is then made transparent.
        val parent = view?.parent as View
        parent.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast relies on the base bottom sheet fragment building a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener(PinChatDialogShowListener)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container here, because the fragment framework adds the returned
        // view itself.
        return inflater.inflate(R.layout.fragment_pin_chat, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Adds nothing beyond the base dismissal.
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        // Posting defers the work until after layout, so the view's height is already measured
        // when it is read.
        view?.post {
            // This is the Material sheet container. If the dialog or the container is gone, the
            // post ends quietly.
            val dialogView = dialog?.findViewById<View>(R.id.design_bottom_sheet) ?: return@post
            // A peek height equal to the content height makes the sheet open showing all of its
            // rows rather than a partial strip.
            BottomSheetBehavior.from(dialogView).peekHeight = view?.height ?: return@post
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        chatItem?.let { item ->
            when (item) {
                is ChatItem.ChatThreadUserIMItem -> {
                    // A null thread skips all the filling, so the views keep their layout state.
                    item.chatThread?.let { chatThread ->
                        val chatInfo = chatThread.userInfo()
                            ?: chatThread.groupInfo()
                        // Falls back to group info when the thread has no user info; the name is
                        // then read from whichever info was found.
                        val chatName = chatInfo.name()
                        val avatarUrl = chatInfo.avatarUrl()
                        ImageLoader.with(requireView().findViewById<View>(R.id.imageAvatar))
                            .load(avatarUrl)
                            .placeholder(R.drawable.default_user_avatar)
                            .circleCrop()
                            .into(requireView().findViewById<ImageView>(R.id.imageAvatar))
                        // The name goes to both the user and the group text views, so either
                        // header shows it.
                        requireView().findViewById<TextView>(R.id.textUserName).text = chatName
                        requireView().findViewById<TextView>(R.id.textGroupName).text = chatName
                        // Uses the handle when present and the display name otherwise; for
                        // example, a null handle shows the name twice.
                        requireView().findViewById<TextView>(R.id.textUserHandle).text =
                            (chatInfo.handle() ?: chatInfo.name())
                        // Exactly one pin row shows: for example, isPinned true hides the pin row
                        // and shows the clear-pin row.
                        requireView().findViewById<View>(R.id.viewPinChat)
                            .setVisible(!chatThread.isPinned)
                        requireView().findViewById<View>(R.id.viewClearPin)
                            .setVisible(chatThread.isPinned)
                        // The user item shows the user header and hides the group header; the
                        // group branch below does the reverse.
                        requireView().findViewById<View>(R.id.viewUserHeader)
                            .setVisible(true)
                        requireView().findViewById<View>(R.id.viewGroupHeader)
                            .setVisible(false)
                    }
                }
                is ChatItem.ChatThreadGroupIMItem -> {
                    item.chatThread?.let { chatThread ->
                        val chatInfo = chatThread.userInfo()
                            ?: chatThread.groupInfo()
                        // In the group branch the name comes from groupName(), not name(), and no
                        // handle is set.
                        val chatName = chatInfo.groupName()
                        val avatarUrl = chatInfo.avatarUrl()
                        ImageLoader.with(requireView().findViewById<View>(R.id.imageAvatar))
                            .load(avatarUrl)
                            .placeholder(R.drawable.default_user_avatar)
                            .circleCrop()
                            .into(requireView().findViewById<ImageView>(R.id.imageAvatar))
                        requireView().findViewById<TextView>(R.id.textUserName).text = chatName
                        requireView().findViewById<TextView>(R.id.textGroupName).text = chatName
                        requireView().findViewById<View>(R.id.viewPinChat)
                            .setVisible(!chatThread.isPinned)
                        requireView().findViewById<View>(R.id.viewClearPin)
                            .setVisible(chatThread.isPinned)
                        requireView().findViewById<View>(R.id.viewGroupHeader)
                            .setVisible(true)
                        requireView().findViewById<View>(R.id.viewUserHeader)
                            .setVisible(false)
                    }
                }
                else -> {
                    // Any other item type is logged, and the dialog is dismissed without throwing
                    // even if its state is already saved.
                    com.blankj.utilcode.util.LogUtils.d(TAG, "invalid chat thread item")
                    dismissAllowingStateLoss()
                }
            }
        }
        // These four rows are wired after the item check, so they get listeners even when the item
        // was null or rejected above.
        requireView().findViewById<View>(R.id.viewPinChat).let {
            // Every listener is built with the same arguments apart from its class, and each
            // receives its own row view and this fragment.
            it.setOnClickListener(PinChatClickListener(false, it, 500L, false, this))
        }
        requireView().findViewById<View>(R.id.viewClearPin).let {
            it.setOnClickListener(ClearPinClickListener(false, it, 500L, false, this))
        }
        requireView().findViewById<View>(R.id.viewDeletePin).let {
            it.setOnClickListener(DeletePinClickListener(false, it, 500L, false, this))
        }
        requireView().findViewById<View>(R.id.viewCancel).let {
            it.setOnClickListener(CancelClickListener(false, it, 500L, false, this))
        }
    }
}
