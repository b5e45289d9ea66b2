/*
 * Inflates the chat list title row and wires its add-all control to a nested listener. On an
 * accepted tap, the listener asks the delegate to load may-know friends. It then switches the row
 * into a loading look by showing the progress bar and hiding the add-all text.
 */
package app.chatthread.findfriend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.trackAnalytics
import com.maverick.base.kotlin_ext.updateClickTime
import com.maverick.base.widget.ShapeLinearLayout
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.chatthread.delegate.ChatThreadListActions
import com.maverick.lobby.R
import android.os.SystemClock
import android.widget.Checkable

class TitleViewHolder(
    parent: ViewGroup,
    val delegate: ChatThreadListActions,
    val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_thread_title, parent, false)
) : BaseViewHolder(containerView) {
    init {
        with (containerView.findViewById<View>(R.id.viewChatThreadAddAll)) {
            setOnClickListener(AddAllClickListener(false,this,500,false,this@TitleViewHolder))
        }
    }
    /**
     * Keeps the holder so it can reach both the delegate and the row's views. It uses the same
     * log, analytics and debounce steps as the other listeners.
     */
    class AddAllClickListener(val isTrack: Boolean, val view: View, val time: Long, val isLog: Boolean, val holder: TitleViewHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")

            if (isTrack) {
                trackAnalytics()
            }

            val now = SystemClock.uptimeMillis()
            val t = ClickTimeTracker.getLastClickTime(view, now)

            // clicks inside the debounce interval are ignored, checkable views always pass
            if (t > time || view is Checkable) {
                view.updateClickTime(now)
                if (isLog) {
                    trackAnalytics()
                }

                with(view as ShapeLinearLayout) {
                    // The delegate is called before the views change. This class holds no code
                    // that switches the progress bar and text back.
                    holder.delegate.onLoadMayKnowFriends()
                    holder.containerView.findViewById<View>(R.id.progressBarAddAll).setVisible(true)
                    holder.containerView.findViewById<View>(R.id.textChatThreadAddall).setVisible(false)

                }
            }
        }
    }
}
