/*
 * Shows a fixed list of users as rows with an avatar, a nickname, a badge and a follow control.
 * onCreateViewHolder attaches click listeners once per holder. onBindViewHolder fills the row for
 * the user at that position and chooses between two controls. A FollowView is shown for most
 * relationships. When RoomModeUtils reports an audience or speaker relationship, a ShapeView is
 * shown instead, labelled "friends" or "following" with a down arrow. Both controls sit in one
 * parent frame, which is hidden on the current user's own row.
 */
package com.maverick.profile.adapter

import app.room.mode.RoomModeUtils
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.getColorCompat
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.util.AppContext
import com.maverick.base.util.RippleUtil
import com.maverick.base.util.UserManager
import com.maverick.base.widget.ShapeView
import com.maverick.base.widget.VerticalImageSpan
import com.maverick.common.widget.BadgeView
import com.maverick.common.widget.FollowView
import com.maverick.lobby.R
import com.maverick.profile.listener.RecyclerItemClickListener
import de.hdodenhof.circleimageview.CircleImageView
import app.chat.getProfilePhotoUrl

class FollowingAdapter (
    val users: List<User>,
    val listener: RecyclerItemClickListener<User>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Listeners are set here rather than in onBindViewHolder, so a recycled holder keeps them.
     * They are given the adapter and holder, not a bound user.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = FollowingViewHolder(parent)

        // The row click is taken on the itemContent layout, not the whole itemView. Its listener
        // has a 500 ms debounce interval and haptics off both before and after the check.
        val itemOutPut = holder.itemView.findViewById<LinearLayout>(R.id.itemContent)
        itemOutPut.setOnClickListener(
            FollowingItemClickListener(hapticBeforeClick = false, view = itemOutPut, debounceIntervalMs = 500L, hapticAfterCheck = false, adapter = this, holder = holder)
        )

        holder.itemView.findViewById<FollowView>(R.id.viewUserItemFollowView).setOnFollowClick(FollowingAdapterOnCreateViewHolderClosure1x2(this,holder))
        holder.itemView.findViewById<ShapeView>(R.id.viewUserItemFollowingView).setOnClickListener(ItemClickListener(this,holder))
        return holder
    }

    /**
     * Counts the users list passed to the constructor; the adapter has no method to replace it.
     */
    override fun getItemCount() = users.size


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates FollowingViewHolder; any
        // other holder type would throw ClassCastException here.
        val followingViewHolder = holder as FollowingViewHolder

        val user = users[position]
        followingViewHolder.itemView.findViewById<CircleImageView>(R.id.userHeadPortraitIv)
            .let {
                Glide.with(followingViewHolder.itemView.context)
                    .load(user.getProfilePhotoUrl())
                    .apply(RequestOptions().placeholder(R.drawable.ic_avater_white10_loading))
                    .into(it)
            }
        // A null nickname leaves the TextView empty.
        followingViewHolder.itemView.findViewById<TextView>(R.id.userNickNameTv).text =
            user.nickname
        followingViewHolder.itemView.findViewById<FollowView>(R.id.viewUserItemFollowView)
            .setFollowStatus(
                user.uid, user.relationship,
                user.followRequestExpireAt
            )

        val userId = user.uid
        val relationship = user.relationship
        val videoFollowedView =
            followingViewHolder.itemView.findViewById<FollowView>(R.id.viewUserItemFollowView)
        val textView = followingViewHolder.itemView.findViewById<ShapeView>(R.id.viewUserItemFollowingView)

        // The follow status set below takes its expire time from this AppUserManager record, not
        // from the list item used in the earlier setFollowStatus call.
        val userInfo = AppUserManager.getUserById(userId, false)
        // The current user's own row hides the whole follow/following frame. The same rule is
        // applied again after the relationship branch, with the same outcome.
        if (!UserManager.isCurrentUser(userId)) {
            followingViewHolder.itemView.findViewById<FrameLayout>(R.id.viewUserItemFollowViewParent).setVisible(true)
        } else {
            // 自己不显示关注和following
            followingViewHolder.itemView.findViewById<FrameLayout>(R.id.viewUserItemFollowViewParent).setVisible(false)
        }
        // Gives the ShapeView a ripple with an 8f corner radius before its text and colours are
        // set.
        RippleUtil.applyRippleBackground(textView, 8f)
        videoFollowedView.setFollowStatus(userId, relationship, userInfo.followRequestExpireAt)
        // The relationship picks the control. Audience or speaker shows the ShapeView label;
        // anything else shows the FollowView.
        if (RoomModeUtils.isAudienceOrSpeaker(relationship)) {
            videoFollowedView.setVisible(false)
            textView.setVisible(true)

            // Speaker mode is labelled with the friends string; the remaining audience case uses
            // the following string.
            val sb: SpannableStringBuilder =
                SpannableStringBuilder(
                    if (RoomModeUtils.isSpeakerMode(relationship))
                        textView.context.getString(R.string.common_friends)
                    else
                        textView.context.getString(R.string.common_following)
                )
            // If the arrow drawable can't be loaded, the label is shown as plain text with no
            // arrow or trailing spaces.
            ContextCompat.getDrawable(textView.context, R.drawable.ic_arrow_down)?.let {
                // Bounds must be set explicitly, or the image span would draw a zero-sized
                // drawable.
                it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
                it.setTint(ContextCompat.getColor(textView.context, R.color.colorWhite50))
                val imageSpan = VerticalImageSpan(it)
                sb.append("  ")
                // Two spaces are appended and only the last one is replaced by the arrow. For
                // example, a 9-character label grows to 11 characters, and the span covers index
                // 10 to 11, leaving one real space as a gap.
                sb.setSpan(imageSpan, sb.length - 1, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            textView.text = sb
            // Fill and text colours are reset on every bind, so a recycled row shows the ShapeView
            // styling consistently.
            textView.solidColor = ContextCompat.getColor(textView.context, R.color.colorWhite10)
            textView.setTextColor(AppContext.getContext().getColorCompat(R.color.colorWhite70))
        } else {
            videoFollowedView.setVisible(true)
            textView.setVisible(false)
        }
                                      //   处理自己的关注按钮
                if (UserManager.isCurrentUser(user.uid)) {
                    // Hides the follow controls on the current user's own row.
                    followingViewHolder.itemView.findViewById<FrameLayout>(R.id.viewUserItemFollowViewParent).setVisible(false)
                } else {
                    followingViewHolder.itemView.findViewById<FrameLayout>(R.id.viewUserItemFollowViewParent).setVisible(true)
                }
        // The "new" flag is never shown in this list.
        followingViewHolder.itemView.findViewById<TextView>(R.id.userNewFlag).setVisible(false)

        // The badge view receives the whole User and decides its own content.
        followingViewHolder.itemView.findViewById<BadgeView>(R.id.viewFollowBadge).setData(user)
    }

}
