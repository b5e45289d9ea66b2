/*
 * Bottom-sheet menu for one chat list item, offering pin, unpin, delete and cancel. create stores
 * the item, and onViewCreated fills a user or group header from the item's chat thread. It shows
 * either the pin row or the clear-pin row, chosen by the thread's pinned flag. The click handlers
 * pass the thread to a ChatItemActionDelegate and then close the sheet. Items that are neither
 * user nor group threads are logged and dismissed.
 */
package com.maverick.chatthread.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.chat.isSpecialUserType
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.singleClick
import com.maverick.base.manager.chat.ChatThread
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.StringUtils
import com.maverick.chatthread.delegate.ChatItemActionDelegate
import com.maverick.lobby.R
import app.friends.ChatThreadGroupIMItem
import app.friends.ChatThreadUserIMItem
import app.friends.IgnoreItem

class PinChatDialogFragment : BottomSheetDialogFragment() {
    /**
     * Set by create before the sheet is shown; onViewCreated and getChatThread read it, and while
     * it is null no header is bound.
     */
    var chatItem: IgnoreItem? = null
    /**
     * Used by the click handlers here and by PinChatDialogFragmentBindsClosure3x1x1x1, which
     * reaches it through the fragment.
     */
    val actionDelegate = ChatItemActionDelegate()

    /**
     * Yields the thread only for user and group items; any other item, or a null one, gives null,
     * so pin and unpin then skip the delegate but still dismiss.
     */
    internal fun getChatThread(): ChatThread? {
        return when (val item = chatItem) {
            is ChatThreadUserIMItem -> item.chatThread
            is ChatThreadGroupIMItem -> item.chatThread
            else -> null
        }
    }

    /**
     * Makes the sheet's parent container transparent so only the inflated layout's own background
     * is visible.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog)
            .apply {
                // BottomSheetExpandListener runs each time the dialog is shown.
                setOnShowListener(BottomSheetExpandListener)
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_pin_chat, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        // post defers PeekHeightRunnable to the view's message queue, so it runs after onStart
        // returns and the sheet view exists.
        view?.post(PeekHeightRunnable(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        chatItem?.run {
            when (this) {
                is ChatThreadUserIMItem -> {
                    chatThread?.run {
                        // The secondary owner, when present, takes precedence over the owner for
                        // the name, photo and handle.
                        val chatThreadOwner = getSecondaryOwner() ?: getOwner()
                        val nickname = chatThreadOwner.nickname
                        val profilePhoto = chatThreadOwner.profilePhoto
                        // Looked up by the thread's targetId only to choose the special-account
                        // layout and the name it displays.
                        val user = AppUserManager.getUserById(targetId, false)

                        // Special Accounts
                        if (user.isSpecialUserType()) {
                            // Special accounts show a first-letter badge instead of an avatar and
                            // hide the handle. Their name comes from the user record, not the
                            // thread owner, and textGroupName is left unset.
                            view.findViewById<View>(R.id.imageAvatar).setVisible(false)
                            view.findViewById<View>(R.id.tvHeadLetter).setVisible(true)
                            view.findViewById<View>(R.id.textUserHandle).setVisible(false)
                            val userName = StringUtils.formatNickname(user.nickname)
                            view.findViewById<TextView>(R.id.tvHeadLetter).text =
                                StringUtils.getFirstLetter(userName)
                            view.findViewById<TextView>(R.id.textUserName).text =
                                user.nickname
                        } else {
                            view.findViewById<View>(R.id.imageAvatar).setVisible(true)
                            view.findViewById<View>(R.id.tvHeadLetter).setVisible(false)
                            view.findViewById<View>(R.id.textUserHandle).setVisible(true)
                            GlideUtils.with(view.findViewById<View>(R.id.imageAvatar))
                                .load(profilePhoto)
                                .placeholder(R.drawable.default_user_avatar)
                                .circleCrop()
                                .into(view.findViewById<ImageView>(R.id.imageAvatar))
                            view.findViewById<TextView>(R.id.textUserName).text = nickname
                            view.findViewById<TextView>(R.id.textGroupName).text = nickname
                            // Falls back from handle to nickname to an empty string, so the handle
                            // row never receives null.
                            view.findViewById<TextView>(R.id.textUserHandle).text =
                                chatThreadOwner.handle ?: chatThreadOwner.nickname ?: ""
                        }
                        // Exactly one of the pin and clear-pin rows is visible; for example,
                        // pinned true shows only the clear-pin row.
                        view.findViewById<View>(R.id.viewPinChat).setVisible(!pinned)
                        view.findViewById<View>(R.id.viewClearPin).setVisible(pinned)
                        view.findViewById<View>(R.id.viewUserHeader).setVisible(true)
                        view.findViewById<View>(R.id.viewGroupHeader).setVisible(false)
                    }
                }

                is ChatThreadGroupIMItem -> {
                    chatThread?.run {
                        val chatThreadOwner = getSecondaryOwner() ?: getOwner()
                        // Groups use the owner's name rather than a nickname, and skip both the
                        // special-account check and the handle row.
                        val nickname = chatThreadOwner.name
                        val profilePhoto = chatThreadOwner.profilePhoto
                        GlideUtils.with(view.findViewById<View>(R.id.imageAvatar))
                            .load(profilePhoto)
                            .placeholder(R.drawable.default_user_avatar)
                            .circleCrop()
                            .into(view.findViewById<ImageView>(R.id.imageAvatar))
                        view.findViewById<TextView>(R.id.textUserName).text = nickname
                        view.findViewById<TextView>(R.id.textGroupName).text = nickname
                        view.findViewById<View>(R.id.viewPinChat).setVisible(!pinned)
                        view.findViewById<View>(R.id.viewClearPin).setVisible(pinned)
                        view.findViewById<View>(R.id.viewGroupHeader).setVisible(true)
                        view.findViewById<View>(R.id.viewUserHeader).setVisible(false)
                    }
                }

                else -> {
                    // No header can be built for other item types, so the sheet closes;
                    // dismissAllowingStateLoss does not throw if state was already saved.
                    LogUtils.a(TAG, "invalid chat thread item")
                    dismissAllowingStateLoss()
                }
            }
        }

        view.findViewById<View>(R.id.viewPinChat).singleClick {
            getChatThread()?.let { chatThread ->
                actionDelegate.pinChat(
                    chatThread,
                    PinChatDialogFragmentBindsClosure1x1x1,
                    PinChatDialogFragmentBindsClosure1x1x2
                )
            }
            // Closes without waiting for the pin result; both callbacks passed are no-ops.
            dismiss()
        }

        view.findViewById<View>(R.id.viewClearPin).singleClick {
            getChatThread()?.let { chatThread ->
                actionDelegate.unpinChat(
                    chatThread,
                    PinChatDialogFragmentBindsClosure2x1x1,
                    PinChatDialogFragmentBindsClosure2x1x2
                )
            }
            // Same as pinning: the sheet closes at once, and the unpin result is ignored.
            dismiss()
        }
        // Delete first asks for confirmation; the chat is deleted or left only when confirmed.
        view.findViewById<View>(R.id.viewDeletePin).let {
            // Unlike the other rows, this one uses DeleteChatClickListener instead of singleClick,
            // and is given the row view and this fragment.
            it.setOnClickListener(DeleteChatClickListener(false, it, 500L, false, this))
        }
        view.findViewById<View>(R.id.viewCancel).singleClick {
            dismiss()
        }
    }

    companion object {
        /**
         * The item is assigned as a property after construction, not passed through fragment
         * arguments.
         */
        fun create(chatItem: IgnoreItem): PinChatDialogFragment {
            return PinChatDialogFragment().apply { this.chatItem = chatItem }
        }

        /**
         * Inside the companion, this is the companion object, so the tag is the companion class's
         * canonical name, computed on first use.
         */
        internal val TAG by lazy { this::class.java.canonicalName }
    }
}
