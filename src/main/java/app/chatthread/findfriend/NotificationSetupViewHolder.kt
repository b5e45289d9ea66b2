/*
 * Holds the notification setup row. The context kept here is separate from the parent's context,
 * which is used only to inflate, and it must be a BaseActivity for the tap listener.
 */
package app.chatthread.findfriend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class NotificationSetupViewHolder(
    val context: Context,
    parent: ViewGroup,
    val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_thread_notification_setup, parent, false)
) : BaseViewHolder(containerView) {
    companion object

}
