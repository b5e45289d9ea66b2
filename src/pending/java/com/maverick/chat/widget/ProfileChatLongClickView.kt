/*
 * A popup menu shown on a chat message with delete, report and add-or-remove-favorite-sticker
 * rows. The constructor inflates the layout and sets which rows are visible from the current user,
 * the message sender and the isShowAddToStickers flag. It then attaches one listener object to
 * each row. Each listener ignores repeat taps within 500 ms, acts through the host fragment or the
 * onStickerClick callback, and then dismisses the popup. showAboveView measures the content,
 * places it centred across the screen just above the anchor view, and closes the chat room's panel
 * if one is open.
 */
package com.maverick.chat.widget

import account.CurrentUserProvider
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.PopupWindow
import android.widget.TextView
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.album.adapter.ClickTimeTracker
import com.blankj.utilcode.util.ScreenUtils
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.Sticker
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.common.report.ReportWhereDialogFragment
import com.maverick.lobby.R
import java.util.concurrent.atomic.AtomicReference
import stickers.FavoriteStickers
import com.maverick.base.util.Logger
import com.maverick.base.util.ViewUtils

/**
 * The fragment is kept so the listeners can reach its context, view model and fragment manager.
 * chat and chatList are only captured by the listeners built in init.
 */
class ProfileChatLongClickView(
    context: Context,
    chat: Chat,
    fragment: BaseFragment,
    chatList: List<Chat>,
    profileUserId: String,
    isShowAddToStickers: Boolean
) :
    PopupWindow(context) {
    private var fragment: BaseFragment = fragment
    private var profileUserId = ""
    /**
     * Receives the message's gif sticker when the favorite row is tapped. The popup does not
     * change favorites itself and leaves that to whoever sets this callback.
     */
    var onStickerClick: ((Sticker) -> Unit)? = null

    /**
     * Asks for confirmation before deleting chat. The popup is dismissed as soon as the dialog is
     * shown, and the delete happens only if the user confirms.
     */
    class DeleteClickListener(
        private val clickedView: View,
        private val contentView: View,
        private val popUpWindow: ProfileChatLongClickView,
        private val context: Context,
        private val chat: Chat
    ) :
        View.OnClickListener {

        override fun onClick(v: View) {
            Logger.d(v.toString())
            val curDate = System.currentTimeMillis()
            // Taps on one view are accepted only when ClickTimeTracker reports more than 500 ms
            // since the last recorded click. For example, taps at 0 ms and 300 ms act once, and a
            // third tap at 900 ms acts again. Checkable views skip this check.
            if (ClickTimeTracker.getElapsedTime(clickedView, curDate) > 500
                || clickedView is Checkable
            ) {
                ViewUtils.setLastClickTime(clickedView, curDate)
                val textPopDelete = clickedView as TextView
                // Any exception while building or showing the dialog is swallowed, so the popup is
                // still dismissed below.
                runCatching {
                    val dialog = CommonHintDialog(popUpWindow.fragment.requireContext())
                    dialog.showDialog(
                        context.getString(R.string.chat_common_delete_title),
                        context.getString(R.string.common_cancel),
                        context.getString(R.string.common_delete),
                        negativeColor = context.getColor(R.color.dialog_color_white),
                        positiveColor = context.getColor(R.color.dialog_color_ff2e00)
                    ).apply {
                        // The delete goes to the view model only when the host is a
                        // ChatRoomFragment. In any other host, confirming does nothing.
                        setOnPositiveClick {
                            val currentFragment = popUpWindow.fragment
                            if (currentFragment is ChatRoomFragment) {
                                currentFragment.viewModel.deleteProfileChat(chat)
                            }
                        }
                        setOnNegativeClick {
                        }
                    }
                }
                popUpWindow.dismiss()
            }
        }

    }

    /**
     * Opens the report dialog for chat and hands it the senders' user records gathered from
     * chatList.
     */
    class ReportClickListener(
        private val clickedView: View,
        private val chatList: List<Chat>,
        private val chat: Chat,
        private val userMap: AtomicReference<HashMap<String?, LobbyProto.UserPB?>?>,
        private val popUpWindow: ProfileChatLongClickView,
    ) :
        View.OnClickListener {

        override fun onClick(v: View) {
            Logger.d(v.toString())
            val curDate = System.currentTimeMillis()
            if (ClickTimeTracker.getElapsedTime(clickedView, curDate) > 500
                || clickedView is Checkable
            ) {
                ViewUtils.setLastClickTime(clickedView, curDate)
                val textPopReport = clickedView as TextView

                // Each message that carries a sender is added under its fromUserId, and a later
                // message from the same sender replaces the earlier entry. Messages without a
                // sender add nothing.
                chatList.forEach {
                    if (it.fromUser != null) {
                        userMap.get()!![it.fromUserId] = it.fromUser
                    }
                }

                ReportWhereDialogFragment.factory.createForChat(
                    chat.chatId,
                    userMap = userMap.get()!!
                )
                    .show(
                        popUpWindow.fragment.parentFragmentManager,
                        ReportWhereDialogFragment.factory.tag
                    )
                popUpWindow.dismiss()
            }
        }

    }

    /**
     * Forwards the message's sticker to onStickerClick and then closes the popup.
     */
    class StickerClickListener(
        private val clickedView: View,
        private val sticker: Sticker?,
        private val popUpWindow: ProfileChatLongClickView,
    ) :
        View.OnClickListener {

        override fun onClick(v: View) {
            Logger.d(v.toString())
            val curDate = System.currentTimeMillis()
            if (ClickTimeTracker.getElapsedTime(clickedView, curDate) > 500
                || clickedView is Checkable
            ) {
                ViewUtils.setLastClickTime(clickedView, curDate)
                val textPopReport = clickedView as TextView
                // When the message has no gif, the tap only dismisses the popup.
                sticker?.let {
                    popUpWindow.onStickerClick?.invoke(sticker)
                }
                popUpWindow.dismiss()
            }
        }
    }


    init {
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.popupwindow_delete_msg, null)
        // contentView must be set here because showAboveView measures it before showing.
        contentView = layout
        this.profileUserId = profileUserId

        // setup PopupWindow property
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isFocusable = true

        // Made once per popup and shared with the report listener, so senders added on one report
        // tap are still there on later taps.
        val userMap: AtomicReference<HashMap<String?, LobbyProto.UserPB?>?> = AtomicReference()
        userMap.set(HashMap())

        // The delete row and its divider show when the viewed profile belongs to the current user
        // or the current user sent this message. Otherwise both are hidden.
        if (CurrentUserProvider.isCurrentUser(profileUserId)) {
            ViewUtils.setVisible(layout.findViewById<View>(R.id.viewLine), true)
            ViewUtils.setVisible(layout.findViewById<TextView>(R.id.textPopDelete), true)
        } else if (CurrentUserProvider.isCurrentUser(
                "${chat.fromUserId}"
            )
        ) {
            ViewUtils.setVisible(layout.findViewById<View>(R.id.viewLine), true)
            ViewUtils.setVisible(layout.findViewById<TextView>(R.id.textPopDelete), true)
        } else {
            ViewUtils.setVisible(layout.findViewById<View>(R.id.viewLine), false)
            ViewUtils.setVisible(layout.findViewById<TextView>(R.id.textPopDelete), false)
        }

        var gif = chat.mediaInfo?.gif
        var isFavorite = FavoriteStickers.isFavorite("${gif?.id}")
        // The favorite row's label flips between remove and add depending on whether
        // FavoriteStickers already holds this gif's id.
        if (isShowAddToStickers) {
            ViewUtils.setVisible(layout.findViewById<View>(R.id.viewLine1), true)
            layout.findViewById<TextView>(R.id.textPopAddFavorite).apply {
                ViewUtils.setVisible(this, true)
                text =
                    if (isFavorite) resources.getString(R.string.profile_activity_remove_favorites_button) else resources.getString(
                        R.string.profile_activity_add_favorites_button
                    )
            }
        } else {
            ViewUtils.setVisible(layout.findViewById<View>(R.id.viewLine1), false)
            ViewUtils.setVisible(layout.findViewById<TextView>(R.id.textPopAddFavorite), false)
        }
        // Delete Message
        layout.findViewById<TextView>(R.id.textPopDelete).run {
            setOnClickListener(
                DeleteClickListener(
                    this,
                    layout,
                    this@ProfileChatLongClickView,
                    context,
                    chat,
                )
            )
        }
        // Report Message
        layout.findViewById<TextView>(R.id.textPopReport).run {
            setOnClickListener(
                ReportClickListener(
                    this, chatList,
                    chat,
                    userMap,
                    this@ProfileChatLongClickView,
                )
            )
        }
        layout.findViewById<TextView>(R.id.textPopAddFavorite).run {
            setOnClickListener(
                StickerClickListener(
                    this,
                    gif,
                    this@ProfileChatLongClickView
                )
            )
        }
    }


    // display at the center horizontal screen and above the view
    fun showAboveView(view: View): ProfileChatLongClickView {

        val outLocation = IntArray(2)
        view.getLocationOnScreen(outLocation)

        val x: Int = outLocation[0]
        val y: Int = outLocation[1]
        // (1 shl 30) - 1 is the largest size a MeasureSpec can hold. With UNSPECIFIED mode, the
        // content is measured at its natural width and height.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(
                (1 shl 30) - 1,
                View.MeasureSpec.UNSPECIFIED
            ),
            View.MeasureSpec.makeMeasureSpec(
                (1 shl 30) - 1,
                View.MeasureSpec.UNSPECIFIED
            )
        )
        // figure out height & width of popWindow
        val popupWidth = contentView.measuredWidth
        val popupHeight = contentView.measuredHeight
        Logger.d("popupWidth=>${popupWidth}----${popupHeight}")
        // x centres the popup on the screen, and y puts its bottom edge at the anchor's top. For
        // example, a 1080-wide screen and a 400-wide popup give x = 540 - 200 = 340. An anchor at
        // y 900 and a popup 200 high give a top of 700.
        showAtLocation(view, Gravity.NO_GRAVITY,
            ScreenUtils.getScreenWidth() / 2 - (popupWidth / 2), y - (popupHeight)
        )
        // When the host is a chat room with its panel showing, the panel is hidden after the popup
        // appears.
        val chatRoomFragment = fragment as? ChatRoomFragment
        chatRoomFragment?.panelHelper?.apply {
            if (isShow) {
                chatRoomFragment.hidePanel()
            }
        }

        // Returning the popup lets callers chain further calls, such as setting onStickerClick.
        return this
    }

}
