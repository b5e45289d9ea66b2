/*
 * Renders a chat message that carries a web preview as a card on the sender's side, and opens the
 * preview link in another app when tapped. onCreateView inflates the card and caches its image and
 * text views in lateinit fields, so it must run before onBindView, which reads them. onBindView
 * sets the card's gravity from isLeft, loads the picture, shows or hides the title and subtitle,
 * and installs the click handler.
 */
package com.maverick.chat.viewholder

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.singleClick
import com.maverick.common.chat.data.ChatData
import com.maverick.lobby.R
import listener.ChatItemClickListener

class WebMessageHolder(override val fragment: BaseFragment, parent: ViewGroup, override val spec: IChatHolderSpec, override val chatItemClickListener: ChatItemClickListener?) : MessageHolder(fragment, parent, spec, chatItemClickListener) {

    private lateinit var viewRoot: View
    private lateinit var viewGameAvatar: ImageView
    private lateinit var viewGameName: TextView
    private lateinit var viewSubTitle: TextView

    override fun onBindView(msgList: List<ChatData>, message: Chat, position: Int, isLeft: Boolean) {

        val params = viewRoot.layoutParams as FrameLayout.LayoutParams
        // Gravity flags are OR-ed, so a left message gets START|CENTER_VERTICAL and a right one
        // END|CENTER_VERTICAL.
        params.gravity = (if (isLeft) Gravity.START else Gravity.END) or Gravity.CENTER_VERTICAL

        viewRoot.layoutParams = params

        val webMsg = message.webMessage
        if (webMsg != null) {
            // The same gray drawable serves as placeholder while loading and as fallback when
            // loading fails.
            Glide.with(context)
                    .load(webMsg.picture)
                    .error(R.drawable.ic_load_error_gray)
                    .placeholder(R.drawable.ic_load_error_gray)
                    .into(viewGameAvatar)

            // The title view is hidden when the message has no title.
            if (TextUtils.isEmpty(webMsg.title)) {
                viewGameName.setVisible(false)
            } else {
                viewGameName.setVisible(true)
                viewGameName.text = webMsg.title
            }

            // web messages carry no action text
            val msgAction = ""

            // msgAction is always empty here, so this branch always hides the subtitle.
            if (TextUtils.isEmpty(msgAction)) {
                viewSubTitle.setVisible(false)
            } else {
                viewSubTitle.setVisible(true)
                viewSubTitle.text = msgAction
            }
        }

        // The link is read at tap time, and nothing happens when it is missing or when no
        // installed activity can handle it.
        viewRoot.singleClick {
            val link = message.webMessage?.link
            if (link != null) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                }
            }
        }
    }

    override fun onCreateView(parent: ViewGroup): View {
        viewRoot = LayoutInflater.from(context).inflate(R.layout.item_chat_lobby_guide_msg, parent, false)
        viewGameAvatar = viewRoot.findViewById<ImageView>(R.id.viewGameAvatar)
        viewGameName = viewRoot.findViewById<TextView>(R.id.viewGameName)
        viewSubTitle = viewRoot.findViewById<TextView>(R.id.viewSubTitle)
        return viewRoot
    }
}
