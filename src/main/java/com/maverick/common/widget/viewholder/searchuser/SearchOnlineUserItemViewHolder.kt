/*
 * Fills an online user search row with avatar, nickname, @handle, badge and follow button, then
 * highlights the parts of the nickname and handle that match the current search text. Every bind
 * installs new click and touch listeners on viewClickUserInfo, so a reused holder acts on its
 * latest data and index.
 */
package com.maverick.common.widget.viewholder.searchuser

import android.text.TextUtils
import kotlinx.android.extensions.LayoutContainer
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.entity.search.SearchUserData
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.AppContext
import com.maverick.base.util.HighlightUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.util.login.LoginUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import com.pinyinsearch.model.PinyinSearchUnit
import com.pinyinsearch.util.PinyinUtil
import com.pinyinsearch.util.QwertyUtil
import kotlinx.android.synthetic.main.item_search_online_user.view.*
import search.SearchUserAdapter.SearchClickListener

class SearchOnlineUserItemViewHolder constructor(
    parent: ViewGroup,
    var clickListener: SearchClickListener,
    override val containerView: View = LayoutInflateUtil.inflate(parent, R.layout.item_search_online_user, parent, false, "<init>")
) :
    BaseViewHolder(containerView), LayoutContainer {
    private val TAG = "SearchOnlineUserItemViewHolder"
    /**
     * Looked up once per holder and shared by both highlight calls.
     */
    private var highlightColor: Int =
        ContextCompat.getColor(itemView.context, R.color.default_text_color_highlight)

    companion object {
        const val DEFAULT_VIEW_TYPE = 0
    }

    fun bindData(data: SearchUserData, index: Int) {

        val user = data.user

        containerView.viewClickUserInfo.foreground =
            AppContext.getContext().getDrawable(R.drawable.white_ripple)

        //头像和昵称
        containerView.ivHead.setImage(
            user.smallUserProfilePhoto,
            R.drawable.ic_avater_white10_loading,
            R.drawable.ic_avater_white10_loading,
            user.canShowMovingProfilePhoto
        )
        containerView.tvNick.text = user.nickname

        // An empty or null handle falls back to username, e.g. handle null and username "u1" gives
        // "@u1".
        val handle = if (TextUtils.isEmpty(user.handle)) {
            user.username
        } else {
            user.handle!!
        }

        // When handle and username are both empty, the handle line is hidden.
        if (TextUtils.isEmpty(handle)) {
            containerView.tvHandle.setVisible(false)
        } else {
            containerView.tvHandle.setVisible(true)
            //显示用户信息，有handle用handle,没有用name
            containerView.tvHandle.text = "@$handle"
        }
        containerView.viewSearchBadge.setData(user)
        containerView.viewSearchFollowView.setFollowStatus(user.uid, user.relationship, user.followRequestExpireAt)
        containerView.viewSearchFollowView.setVisible(!LoginUtil.isCurrentUser(user.uid))
        containerView.viewSearchFollowView.setVisible(true)
        // Only the last of these visibility calls counts: the follow view shows on every row
        // except the logged-in user's own.
        containerView.viewSearchFollowView.setVisible(!LoginUtil.isCurrentUser(user.uid))


        //Item的监听
        containerView.viewClickUserInfo.let {
            // A new listener on each bind, with no vibration and a 1000 ms gate keyed on
            // viewClickUserInfo; passing this holder lets it reach clickListener.
            it.setOnClickListener(SearchOnlineUserClickListener(false, it, 1000L, false, this, data))
        }
        //加好友点击前的监听
        containerView.viewSearchFollowView.setOnFollowClick {
            // Reports the user with the index given to this bind; data.user!! throws if the result
            // has no user.
            clickListener?.onUserClick(data.user!!, index)
        }

        // onItemClick fires on ACTION_DOWN, and returning false lets the click listener still run
        // on release.
        containerView.viewClickUserInfo.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                clickListener?.onItemClick(data)
            }
            false
        }


        // Any exception while highlighting is caught and discarded, leaving the plain nickname and
        // handle text set above.
        kotlin.runCatching {
            LogUtil.info(TAG, "initUserInfo()---  Utils.searchContent = ${StringUtils.searchContent}")

            //昵称
            val unit = PinyinSearchUnit(user.nickname)
            // The unit built from the nickname is parsed and matched against
            // StringUtils.searchContent before tvNick is recolored with highlightColor.
            PinyinUtil.parse(unit)
            QwertyUtil.match(unit, StringUtils.searchContent)
            HighlightUtil.setHighlightText(
                containerView.tvNick,
                true, user.nickname, unit,
                highlightColor
            )

            // handle
            if (!TextUtils.isEmpty(user.handle)) {
                //英文字符串的准备为下面的高亮做准备
                val unit = PinyinSearchUnit(user.handle)
                // This runs only for a real handle; when tvHandle shows the username fallback, it
                // stays unhighlighted.
                PinyinUtil.parse(unit)
                QwertyUtil.match(unit, StringUtils.searchContent)

                // The displayed text carries the @ prefix, while the unit was matched on the bare
                // handle.
                HighlightUtil.setHighlightText(
                    containerView.tvHandle,
                    true, "@${user.handle}",
                    //把handle 放进去
                    unit,
                    highlightColor
                )
            }
        }.exceptionOrNull()
    }
}
