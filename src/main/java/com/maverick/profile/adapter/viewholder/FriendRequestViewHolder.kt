/*
 * Shows one friend request row: avatar with a loading placeholder, nickname, follow badge, and
 * either a follow button or a friends pill chosen by the item's relationship. Click handlers are
 * attached once in init and read the lateinit friendRequest only when clicked. A recycled holder
 * therefore acts on its latest bound item, and bind must run before any click. The three nested
 * listeners share one debounce: measure uptime since the target view's last recorded click, drop
 * repeats within the interval unless the view is Checkable, record the time, then call
 * FriendActionListener.
 */
package com.maverick.profile.adapter.viewholder

import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.chat.getProfilePhotoUrl
import app.room.mode.RoomModeUtils
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.kotlin_ext.getColorCompat
import com.maverick.base.kotlin_ext.logClick
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.AppContext
import com.maverick.base.util.RippleUtil
import com.maverick.base.util.isNotMe
import com.maverick.base.widget.VerticalImageSpan
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.profile.entity.UserProfileItem
import com.maverick.profile.listener.FriendActionListener
import kotlinx.android.synthetic.main.item_friend_request.view.*

class FriendRequestViewHolder(
    parent: ViewGroup,
    val listener: FriendActionListener,
    val rootView: View = LayoutInflateUtil.inflate(
        parent,
        R.layout.item_friend_request,
        parent,
        false,
        "<init>"
    )
) : BaseViewHolder(rootView) {

    // Runs once per holder, not per bind; the lambdas and listeners capture this holder and look
    // up friendRequest at click time.
    init {
        RippleUtil.applyRippleBackground(rootView.itemContent, 0f)
        rootView.itemContent.setOnClickListener(
            ContentClickListener(false, rootView.itemContent, 500L, false, this, rootView)
        )
        // Both follow view callbacks pass the current request's user and the row's context to the
        // listener.
        rootView.viewUserItemFollowView.setOnFollowClick {
            listener.follow(rootView.context, friendRequest.user)
        }
        rootView.viewUserItemFollowView.onFollowingClick = { // 取消关注
            listener.unfollow(rootView.context, friendRequest.user)
        }
        rootView.viewUserItemFollowingView.setOnClickListener(
            FollowingClickListener(false, rootView.viewUserItemFollowingView, 500L, false, this, rootView)
        )
        rootView.deleteTv.setOnClickListener(
            DeleteClickListener(false, rootView.deleteTv, 500L, false, this, rootView)
        )
    }

    // Set only by bind; any click or callback before the first bind throws
    // UninitializedPropertyAccessException.
    lateinit var friendRequest: UserProfileItem

    fun bind(item: UserProfileItem) {
        friendRequest = item
        Glide.with(rootView.context).load(item.user.getProfilePhotoUrl())
            .apply(RequestOptions().placeholder(R.drawable.ic_avater_white10_loading))
            .into(rootView.userHeadPortraitIv)
        rootView.userNickNameTv.text = item.user.nickname
        rootView.viewFollowBadge.setData(item.user)
        // When the relationship counts as speaker mode, the follow button is hidden and the
        // friends pill with an arrow is shown instead.
        if (RoomModeUtils.isSpeakerMode(item.getRelationship())){
            rootView.viewUserItemFollowView.setVisible(false)
            rootView.viewUserItemFollowingView.setVisible(true)
            rootView.viewUserItemFollowingView.let {
                val followingTitle = SpannableStringBuilder(
                    if (RoomModeUtils.isSpeakerMode(item.getRelationship())) {
                        it.context.getString(R.string.common_friends)
                    } else {
                        it.context.getString(R.string.common_following)
                    }
                )
                // If the drawable cannot be loaded, the pill shows the title alone with no arrow.
                ContextCompat.getDrawable(it.context, R.drawable.ic_arrow_down)?.let { drawable ->
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    // The bounds set just above give the span the drawable's intrinsic size; the
                    // arrow is tinted with colorWhite50.
                    drawable.setTint(ContextCompat.getColor(it.context, R.color.colorWhite50))
                    // Two spaces are appended and the span covers only the last one, leaving the
                    // first as a gap: a 7-character title grows to 9, and the arrow spans index 8
                    // up to 9.
                    followingTitle.append("  ")
                    followingTitle.setSpan(
                        VerticalImageSpan(drawable),
                        followingTitle.length - 1,
                        followingTitle.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                it.text = followingTitle
                // The pill's background and text use fixed colors, independent of the
                // relationship.
                it.setSolidColor(ContextCompat.getColor(it.context, R.color.colorWhite10))
                it.setTextColor(AppContext.getContext().getColorCompat(R.color.colorWhite70))
            }
        }else {
            // Other relationships hide the pill and let the follow view draw its own state from
            // uid, relationship and the follow request expiry.
            rootView.viewUserItemFollowingView.setVisible(false)
            rootView.viewUserItemFollowView.setFollowStatus(
                item.getUid(),
                item.getRelationship(),
                item.user.followRequestExpireAt
            )
            // The follow button is hidden on the current user's own row.
            rootView.viewUserItemFollowView.setVisible(item.getUid().isNotMe())
        }
    }

    // Debounced click: repeats within intervalMillis are ignored unless the view is Checkable.
    class ContentClickListener(sendLog: Boolean,
                               targetView:View,
                               intervalMillis:Long,
                               sendLogAfter:Boolean,
                               holder:FriendRequestViewHolder,
                               itemView:View):View.OnClickListener{
        /**
         * Constructor arguments are kept as private fields; every listener in this file is built
         * with sendLog and sendLogAfter false and a 500 ms interval.
         */
        private val sendLog=sendLog
        private val targetView=targetView
        private val sendLogAfter=sendLogAfter
        private val intervalMillis=intervalMillis
        private val holder=holder
        private val itemView=itemView
        override fun onClick(it: View) {
            ClickLogUtil.log(it, "it.toString()", "APP_CLICK_TAG")
            // sendLog logs every tap, including dropped ones; sendLogAfter logs only taps that
            // pass the debounce.
            if (sendLog){
                logClick()
            }
            // Uptime is monotonic, so changes to the wall clock cannot shorten or stretch the
            // window.
            val now:Long= SystemClock.uptimeMillis()
            val delta:Long=ClickTimeTracker.elapsedSince(targetView, now)
            // With a 500 ms interval and a last recorded click at 1000, a tap at 1400 gives delta
            // 400 and is dropped, while a tap at 1600 gives 600 and goes through.
            if(delta<=intervalMillis&&targetView !is Checkable){
                return
            }
            // Only accepted taps are recorded, so dropped taps do not extend the window.
            targetView.recordClickTime(now)
            if (sendLogAfter){
                logClick()
            }
            // An accepted tap opens the request user's profile.
            holder.listener.toProfile(itemView.context, holder.friendRequest.user)
        }
    }
    class  FollowingClickListener(sendLog: Boolean,
                                  targetView:View,
                                  intervalMillis:Long,
                                  sendLogAfter:Boolean,
                                  holder:FriendRequestViewHolder,
                                  itemView:View):View.OnClickListener{
        private val sendLog=sendLog
        private val targetView=targetView
        private val sendLogAfter=sendLogAfter
        private val intervalMillis=intervalMillis
        private val holder=holder
        private val itemView=itemView
        /**
         * Same debounce as ContentClickListener; an accepted tap on the following pill unfollows
         * the request user.
         */
        override fun onClick(v: View) {
            ClickLogUtil.log(v, "it.toString()", "APP_CLICK_TAG")
            if (sendLog){
                logClick()
            }
            val now:Long= SystemClock.uptimeMillis()
            val delta:Long=ClickTimeTracker.elapsedSince(targetView, now)
            if(delta<=intervalMillis&&targetView !is Checkable){
                return
            }
            targetView.recordClickTime(now)
            if (sendLogAfter){
                logClick()
            }
            holder.listener.unfollow(itemView.context, holder.friendRequest.user)
        }
    }
    class DeleteClickListener(sendLog: Boolean,
                              targetView:View,
                              intervalMillis:Long,
                              sendLogAfter:Boolean,
                              holder:FriendRequestViewHolder,
                              itemView:View):View.OnClickListener{
        private val sendLog=sendLog
        private val targetView=targetView
        private val sendLogAfter=sendLogAfter
        private val intervalMillis=intervalMillis
        private val holder=holder
        private val itemView=itemView
        /**
         * Same debounce as ContentClickListener; an accepted tap removes the user as a follower.
         */
        override fun onClick(v: View) {
            ClickLogUtil.log(v, "it.toString()", "APP_CLICK_TAG")
            if (sendLog){
                logClick()
            }
            val now:Long= SystemClock.uptimeMillis()
            val delta:Long=ClickTimeTracker.elapsedSince(targetView, now)
            if(delta<=intervalMillis&&targetView !is Checkable){
                return
            }
            targetView.recordClickTime(now)
            if (sendLogAfter){
                logClick()
            }
            holder.listener.removeFollower(holder.friendRequest.user)
            // Closes the swiped row after the removal call.
            itemView.followSlideLayout.smoothCloseSlide()
        }
    }
}
