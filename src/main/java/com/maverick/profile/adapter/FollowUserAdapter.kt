/*
 * Binds a list of User rows for a follow list, showing each user's avatar, nickname, either a
 * follow button or a following/friends label, a new-follower flag and a badge. onCreateViewHolder
 * attaches each click listener once per holder. Every listener keeps this adapter and the holder,
 * and it reads holder.adapterPosition and users when the click happens, so a recycled row always
 * acts on the user it currently shows. Row and delete clicks are debounced at 500 ms. followUids
 * is read during binding, so rows show a change to it only after they are bound again.
 */
package com.maverick.profile.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.chat.getProfilePhotoUrl
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.getCompatColor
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
import app.room.mode.RoomModeUtils

/**
 * users is read by position both here and in the click listeners, so it must not change without
 * the adapter being notified.
 */
class FollowUserAdapter(public val users: List<User>,
                        val listener: RecyclerItemClickListener<User>,
                        val followType: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Searched with String.contains for each row's uid to decide the new-follower flag; only rows
     * bound after a change see the new value.
     */
    var followUids = ""
    override fun getItemCount(): Int {
        return users.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates FollowUserViewHolder instances.
        val vh = holder as FollowUserViewHolder
        val user = users[position]
        val followUid = followUids
        Glide.with(vh.itemView.context).load(getProfilePhotoUrl(user))
                .apply(
                        RequestOptions()
                                .placeholder(R.drawable.ic_avater_white10_loading)
                )
                .into(vh.itemView.findViewById<CircleImageView>(R.id.userHeadPortraitIv))
        vh.itemView.findViewById<TextView>(R.id.userNickNameTv).text = user.nickname
        // setRelationshipStatus calls setFollowStatus again on this same FollowView, passing the
        // requestExpireAt it looks up from AppUserManager instead of the bound user's value.
        vh.itemView.findViewById<FollowView>(R.id.viewUserItemFollowView)
                .setFollowStatus(
                        userId = user.uid,
                        targetUserStatus = user.relationship,
                        selfStatus = user.followRequestExpireAt
                )
        this.setRelationshipStatus(
                vh,
                user.relationship,
                user.uid
        )


        // The signed-in user's own row hides the whole follow control container.
        if (UserManager.isCurrentUser(user.uid)) {
            vh.itemView.findViewById<FrameLayout>(R.id.viewUserItemFollowViewParent).setVisible(false)
        } else {
            vh.itemView.findViewById<FrameLayout>(R.id.viewUserItemFollowViewParent).setVisible(true)
        }

        // The flag shows only when the holder's followType is "type_follower" and the uid appears
        // in the followUids snapshot taken at the top of this bind.
        vh.itemView.findViewById<TextView>(R.id.userNewFlag).setVisible(
                vh.followType == "type_follower" && followUid.contains(user.uid)
        )
        vh.itemView.findViewById<BadgeView>(R.id.viewFollowBadge).setData(user)
    }


    /**
     * 通过关系状态来设置关注状态样式
     */
    private fun setRelationshipStatus(vh: FollowUserViewHolder,
                                      relationship: Int,
                                      userId: String) {
        val firendsLabel: FollowView =
                vh.itemView.findViewById(R.id.viewUserItemFollowView)
        val favoriteLabel: ShapeView =
                vh.itemView.findViewById(R.id.viewUserItemFollowingView)
        // The expiry is read from AppUserManager by userId, not from the User object being bound.
        val requestExpireAt = AppUserManager.getUserById(userId, false).followRequestExpireAt
        if (UserManager.isCurrentUser(userId)) {
            vh.itemView.findViewById<FrameLayout>(R.id.viewUserItemFollowViewParent).setVisible(false)
        } else {
            vh.itemView.findViewById<FrameLayout>(R.id.viewUserItemFollowViewParent).setVisible(true)
        }
        // The ripple is applied again on every bind, including rows where the label stays hidden.
        RippleUtil.applyRippleBackground(favoriteLabel, 8.0f)
        firendsLabel.setFollowStatus(
                userId = userId,
                targetUserStatus = relationship,
                selfStatus = requestExpireAt
        )
        // When isAudienceOrSpeaker returns false, the FollowView button is shown. When it returns
        // true, the ShapeView label is shown instead, reading "friends" if isSpeakerMode is true
        // and "following" otherwise.
        if (!RoomModeUtils.isAudienceOrSpeaker(relationship)) {
            firendsLabel.setVisible(true)
            favoriteLabel.setVisible(false)
        } else {
            firendsLabel.setVisible(false)
            favoriteLabel.setVisible(true)
            val downdArrow = SpannableStringBuilder(
                    if (RoomModeUtils.isSpeakerMode(relationship))
                        favoriteLabel.context.getString(R.string.common_friends)
                    else
                        favoriteLabel.context.getString(R.string.common_following)
            )
            val imageSpan = ContextCompat.getDrawable(favoriteLabel.context, R.drawable.ic_arrow_down)
            // getDrawable can return null; the label then shows only the text, with no arrow.
            if (imageSpan != null) {
                imageSpan.setBounds(0, 0, imageSpan.intrinsicWidth, imageSpan.intrinsicHeight)
                imageSpan.setTint(ContextCompat.getColor(favoriteLabel.context, R.color.colorWhite50))
                val drawableSpan = VerticalImageSpan(imageSpan)
                // Two spaces are appended and the arrow span covers only the last one. For
                // example, "Following" (9 chars) grows to 11 and the span covers [10, 11), so one
                // space is left between the text and the arrow.
                downdArrow.append("  ")
                downdArrow.setSpan(drawableSpan, downdArrow.length - 1, downdArrow.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            favoriteLabel.text = downdArrow
            favoriteLabel.setSolidColor(ContextCompat.getColor(favoriteLabel.context, R.color.colorWhite10))
            favoriteLabel.setTextColor(getCompatColor(AppContext.getContext(), R.color.colorWhite70))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh = FollowUserViewHolder(parent, followType)
        // Taps on the row body are debounced at 500 ms and reach the listener's
        // onRecyclerItemClick with the row's user.
        vh.itemView.findViewById<LinearLayout>(R.id.itemContent).setOnClickListener(
                ThrottledItemClickListener(
                        false,
                        vh.itemView.findViewById<LinearLayout>(R.id.itemContent),
                        500L,
                        false,
                        this,
                        vh
                ))
        // Follow-button clicks go to a closure holding this adapter and the new holder.
        vh.itemView.findViewById<FollowView>(R.id.viewUserItemFollowView).setOnFollowClick(
                FollowerAdapterOnCreateViewHolderClosure1x2(this, vh)
        )
        // Taps on the following/friends label are not debounced.
        vh.itemView.findViewById<ShapeView>(R.id.viewUserItemFollowingView).setOnClickListener(ShapeViewClickListener(this,vh))
        val deleteTv = vh.itemView.findViewById<TextView>(R.id.deleteTv)
        // The delete text is debounced at 500 ms and also closes the row's slide layout after
        // notifying the listener.
        deleteTv.setOnClickListener(
                DeleteClickListener(
                        false,
                        deleteTv,
                        500L,
                        false,
                        this,
                        vh
                ))
        return vh
    }


}
