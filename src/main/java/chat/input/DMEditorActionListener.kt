/*
 * Handles the send and done keyboard actions in the direct-message dialog. The send stops if
 * showSendMessageRejectedWithBan returns true, or if showBannedPublicActivityDialog returns true
 * when the room's relationship is not speaker mode. Otherwise the field's text goes out through
 * the dialog's view model, a sent toast appears, the field is cleared and the dialog closes.
 */
package chat.input

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.room.mode.RoomModeUtils
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.util.AppContext
import com.maverick.base.widget.dialog.confirm.showBannedPublicActivityDialog
import com.maverick.base.widget.dialog.confirm.showSendMessageRejectedWithBan
import com.maverick.chat.activity.DMActivityDialog
import com.maverick.chatd.viewmodel.ChatRoomViewModel
import com.maverick.lobby.R
import com.maverick.mtask.param.TextChatParam
import toast.ToastUtils

class DMEditorActionListener(val dialog: DMActivityDialog) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, code: Int, event: KeyEvent?): Boolean {
        return when (code) {
            EditorInfo.IME_ACTION_SEND, EditorInfo.IME_ACTION_DONE -> {
                var needAbort = false
                if (showSendMessageRejectedWithBan(dialog)) {
                    needAbort = true
                } else {
                    val viewModel: ChatRoomViewModel? = dialog.viewModel
                    val roomId = viewModel?.chatIdInfo?.roomId
                    // This requires a view model with a room id; if either is null, the !! throws.
                    val relationShip =
                        AppUserManager.getUserById(roomId!!, false).relationship
                    // The user's relationship value is what the speaker-mode check receives.
                    val roomMode = relationShip
                    if (!RoomModeUtils.isSpeakerMode(roomMode)) {
                        needAbort = showBannedPublicActivityDialog(dialog, isPublic = true)
                    }
                }
                if (!needAbort) {
                    val chatParam = TextChatParam()
                    val text = view.text.toString()
                    chatParam.text = text
                    dialog.viewModel?.sendTextMessage(chatParam, "FriendsJustLeftPopup")
                    ToastUtils.show(
                        AppContext.getContext(),
                        AppContext.getContext().getString(R.string.chat_sent)
                    )
                    view.text = ""
                    dialog.finish()
                }
                // Returns true for both actions, even when the send stopped, so the editor counts
                // them as handled.
                true
            }
            else -> false
        }
    }
}
