/*
 * Inflates a contact-friend row, wires its call and invite buttons to ChatThreadListActions once
 * in init, and fills the row from a ContactFriendItem in bindData. The click handlers read the
 * item that bindData stored, so bindData must run before any click can be handled.
 */
package app.chatthread.findfriend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.chat.checkCallDisabled
import app.friends.ContactFriendItem
import com.maverick.base.kotlin_ext.oneClick
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.base.kotlin_ext.shakeAnimation
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.util.StringUtils
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.chatthread.delegate.ChatThreadListActions
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.item_chat_thread_contact_friends.view.*

class AddAllViewHolder constructor(
        parent: ViewGroup,
        private val clickListener: ChatThreadListActions,
        context: Context = parent.context,
        itemView: View = LayoutInflater.from(context).inflate(R.layout.item_chat_thread_contact_friends, parent, false)
) : BaseViewHolder(itemView) {

    // Set only by bindData. A click that arrives before the first bind reads it uninitialized and
    // throws UninitializedPropertyAccessException.
    lateinit var data: ContactFriendItem

    init {
        itemView.run {
            // Vibrates and shakes the icon first, then reports the item bound at click time, not
            // at wiring time.
            viewContactSipCall.oneClick {
                vibrate()
                viewHallSipCallIcon.shakeAnimation()
                clickListener.onIgnoreContact(data)
            }
            viewHallInviteContact.oneClick {
                clickListener.onInviteContact(data)
            }
        }
    }

    fun bindData(item: ContactFriendItem, position: Int) {
        super.bindTo(position)
        data = item
        itemView.run {
            val pb = item.userPB
            // The head letter is derived from the contact name.
            textContactHeadLetter.text = StringUtils.headLetter(item.contactName)
            textContactName.text = item.contactName
            // The description row shows only when its text, the recommend reason, is non-blank.
            textContactDesc.setVisibleOrGone(!item.userPB.recommendReason.isNullOrBlank())
            textContactDesc.text = item.userPB.recommendReason
            pb.checkCallDisabled()
            // The call view is hidden on every bind, whatever the item holds.
            viewContactSipCall.setVisibleOrGone(false)
        }
    }
}
