/*
 * Shows or hides one header tag view, then returns the child of the chat-room user header with the
 * given id.
 */
package com.maverick.chat.widget

import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import com.maverick.base.kotlin_ext.setVisible

object ChatViewUtils {
    @JvmStatic
    fun setVisibleAndFindView(
        userFlowTag: TextView,
        tag: String,
        userFlowHeaderTags: TextView,
        isVisible: Boolean,
        view: ViewChatRoomUserHeader,
        @IdRes id: Int
    ): View? {
        userFlowHeaderTags.setVisible(isVisible)


        // Null when the header has no child with that id.
        return view.findViewById(id)
    }
}
