/*
 * Binds one row of local user search results: avatar or head letter, nickname with search-match
 * highlighting, badge, follow state, online label, chat preview and action buttons. bindTo reads
 * online, block, call and poke flags from HomeModule's service and uses them to choose between
 * showing the call/poke/join group and showing the follow view. The row, call and invite handlers
 * skip a tap that comes within 1000 ms of the last accepted click, unless the view is Checkable.
 * Accepted taps open a private chat or post CallEvent or PokeEvent on RxBus. setOnlineState shows
 * or hides the green online label, and both binding and the row click call it.
 */
package com.maverick.common.widget.viewholder.searchuser

import android.os.SystemClock
import kotlinx.android.extensions.LayoutContainer
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.core.content.ContextCompat
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.entity.search.SearchLocalUserData
import com.maverick.base.event.CallEvent
import com.maverick.base.event.PokeEvent
import com.maverick.base.kotlin_ext.getStringRes
import com.maverick.base.kotlin_ext.playAnimation
import com.maverick.base.kotlin_ext.resetView
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.kotlin_ext.setTouchAction
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.HomeModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.HighlightUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.login.LoginUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import com.pinyinsearch.model.PinyinSearchUnit
import com.pinyinsearch.util.PinyinUtil
import com.pinyinsearch.util.QwertyUtil
import kotlinx.android.synthetic.main.item_search_local_user.view.*
import search.SearchUserAdapter
import app.room.mode.isFriend
import app.chat.isSpecialUserType
import app.chat.toUserPb
import app.chat.format.ChatUtil

/**
 * The default containerView inflates item_search_local_user against parent. LayoutContainer lets
 * the synthetic view accessors used below resolve against that view.
 */
class SearchLocalUserItemViewHolder(parent: ViewGroup, clickListener: SearchUserAdapter.SearchClickListener, override val containerView: View = LayoutInflateUtil.inflate(parent, R.layout.item_search_local_user, parent, false, "<init>")) : BaseViewHolder(containerView), LayoutContainer {

    /**
     * bindTo reads this nullable property through ?. so if it is set to null, onItemClick and
     * onUserClick are simply not called.
     */
    var clickListener: SearchUserAdapter.SearchClickListener? = clickListener

    val TAG = "SearchLocalUserItemViewHolder"

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Resolved once from the item's context when the holder is built. It is the colour used for
     * the nickname characters that match the search.
     */
    var highlightColor: Int = ContextCompat.getColor(itemView.context, R.color.default_text_color_highlight)

    /**
     * Every call rebinds every view and replaces every listener, so a recycled holder keeps
     * nothing from the previous row. The position passed in is captured for the follow callback.
     */
    fun bindTo(data: SearchLocalUserData, position: Int) {
        containerView.viewClickUserInfo.foreground = AppContext.getContext().getDrawable(R.drawable.white_ripple)//设置水波纹效果

        val isOnline = HomeModule.getService().getOnlineUserData().get(data.userId) != null && !HomeModule.getService()
                .isUserOffline(data.userId)
        val blockedMe = HomeModule.getService().blockedMe(data.userId)
        var isOnline2 = isOnline && !blockedMe

        val canCall = HomeModule.getService().canCall(data.userId)
        val canPoke = HomeModule.getService().canPoke(data.userId)
        // Joining is offered only to online friends; it uses the block-aware online flag, so a friend
        // who blocked the current user is not offered a join.
        val canJoinOnline = isOnline2 && isFriend(data.relationship)

        // Special user types get the head letter of their sort-key nickname instead of a profile
        // photo.
        if (data.user.isSpecialUserType()) {//特殊用户
            containerView.ivHead.setVisible(false)
            containerView.tvHeadLetter.setVisible(true)

            val nickname = StringUtils.toSortKey(data.user.nickname)
            containerView.tvHeadLetter.text = StringUtils.getHeadLetter(nickname)
        } else {
            containerView.ivHead.setVisible(true)
            containerView.tvHeadLetter.setVisible(false)
            val profileUrl = data.user.smallUserProfilePhoto
            containerView.ivHead.setImage(profileUrl, R.drawable.ic_avater_white10_loading, R.drawable.ic_avater_white10_loading, data.user.canShowMovingProfilePhoto)
        }
        containerView.tvNick.text = data.user.nickname
        containerView.viewSearchBadge.setData(data.user)
        containerView.viewSearchFollowView.setFollowStatus(data.user.uid, data.user.relationship, data.user.followRequestExpireAt)

        //在线
        containerView.viewUserOnlineState.update(isOnline2, HomeModule.getService().getOnlineUserData().get(data.userId)?.offlineTimestamp
                ?: 0L)
        //状态
        setOnlineState(isOnline2)

        //消息
        val type = ChatType.PRIVATE_CHAT
        // Builds the private chat id from the user id so the preview shows that conversation.
        val chatId = ChatUtil.buildChatIdByType(type, data.userId)
        containerView.viewChatMsg.update(chatId, type)

        //呼叫
        if (canCall || canPoke || canJoinOnline) {
            containerView.viewCallUser.setVisible(canCall)
            containerView.viewInviteUser.setVisible(canPoke)
            containerView.viewJoinOnlineFriend.setVisible(canJoinOnline)
            containerView.viewPokeAndCall.setVisible(true)
            containerView.viewSearchFollowView.setVisible(false)
        } else {
            containerView.viewPokeAndCall.setVisible(false)
            containerView.viewSearchFollowView.setVisible(true)
            containerView.viewSearchFollowView.setVisible(!LoginUtil.isCurrentUser(data.user.uid))
        }

        //特殊用户或者当前登录用户，展示不能关注
        if (data.user.isSpecialUserType() || LoginUtil.isCurrentUser(data.user.uid)) {
            containerView.viewSearchFollowView.setVisible(false)
        }

        //触发点击事件
        val viewClickUserInfo = containerView.viewClickUserInfo
        viewClickUserInfo.setOnClickListener {
            ClickLogUtil.log(it, "it.toString()", "APP_CLICK_TAG")
            val uptimeMillis = SystemClock.uptimeMillis()
            // ignore repeated clicks within a second
            if (ClickTimeTracker.elapsedSince(viewClickUserInfo, uptimeMillis) > 1000L || viewClickUserInfo is Checkable) {
                // Records the accepted click time so that the next tap is measured from this one.
                viewClickUserInfo.setClickTime(uptimeMillis)
                clickListener?.onItemClick(data)
                val user = data.user!!
                val chatId = ChatUtil.buildChatId(ChatType.PRIVATE_CHAT.ordinal, user.uid)
                val chatEntity = ChatEntity(chatId)
                ChatModule.getService().launchChatRoom(chatEntity)
                // Reapplies the online label using the flag captured at bind time, not a fresh
                // lookup.
                setOnlineState(isOnline2)
            }
        }
        val viewCallUser = containerView.viewCallUser
        viewCallUser.setOnClickListener {
            ClickLogUtil.log(it, "it.toString()", "APP_CLICK_TAG")
            val uptimeMillis = SystemClock.uptimeMillis()
            if (ClickTimeTracker.elapsedSince(viewCallUser, uptimeMillis) > 1000L || viewCallUser is Checkable) {
                viewCallUser.setClickTime(uptimeMillis)
                containerView.viewCallUserIcon.playAnimation()
                // Plays the icon animation, then posts a CallEvent carrying the user converted by
                // toUserPb. Any screen listening on RxBus handles the call.
                RxBus.getInstance().subject.onNext(CallEvent(data.user.toUserPb(), false))
            }
        }
        val viewInviteUser = containerView.viewInviteUser
        viewInviteUser.setOnClickListener {
            ClickLogUtil.log(it, "it.toString()", "APP_CLICK_TAG")
            val uptimeMillis = SystemClock.uptimeMillis()
            if (ClickTimeTracker.elapsedSince(viewInviteUser, uptimeMillis) > 1000L || viewInviteUser is Checkable) {
                viewInviteUser.setClickTime(uptimeMillis)
                // The PokeEvent, tagged with the source "search", is posted from the elseAction
                // given to setTouchAction, not straight from this handler. The avatar view is then
                // reset.
                containerView.imageInviteUser.setTouchAction(elseAction = {
                    RxBus.getInstance().subject.onNext(PokeEvent(data.userId, "search"))
                })
                containerView.ivHead.resetView()
            }
        }
        val viewJoinOnlineFriend = containerView.viewJoinOnlineFriend
        // Join clicks go to SearchLocalUserClickListener instead of an inline debounce. It is
        // given this view, 1000L and the row data.
        viewJoinOnlineFriend.setOnClickListener(SearchLocalUserClickListener(false, viewJoinOnlineFriend, 1000L, false, data))

        containerView.viewSearchFollowView.setOnFollowClick {
            clickListener?.onUserClick(data.user!!, position)
        }

        // The touch listener is set on the same view that already has the row click listener
        // above.
        containerView.viewClickUserInfo.setOnTouchListener(SearchLocalUserTouchListener(this@SearchLocalUserItemViewHolder, data))

        try {
            LogUtil.info(TAG, "initUserInfo()---  Utils.searchContent = " + StringUtils.searchContent)
            val searchUnit = PinyinSearchUnit(data.user.nickname)
            PinyinUtil.parse(searchUnit)
            QwertyUtil.match(searchUnit, StringUtils.searchContent)
            HighlightUtil.setHighlightText(containerView.tvNick, true, data.user.nickname, searchUnit, highlightColor)
        } catch (e: Throwable) {
        }
    }

    /**
     * Shows the label with the online string and a green colour when the user is online. Otherwise
     * it only hides the label and leaves its text and colour unchanged.
     */
    fun setOnlineState(isOnline2: Boolean) {
        if (isOnline2) {
            containerView.textOnline.setVisible(true)
            containerView.textOnline.text = getStringRes(AppContext.getContext(), R.string.common_online)
            containerView.textOnline.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.color_FF34FF60))
        } else
            containerView.textOnline.setVisible(false)
    }
}
