/*
 * Shows the visitor-share card on a profile page: it inflates its layout, wires its click targets
 * once in init, and fills in the title text whenever update is called. update stores userId and
 * lastedFeed, and the click listeners read them later, so update should run before a tap has
 * anything useful to pass on. The profile owner sees the visitor count highlighted in the title,
 * while anyone else sees a title built from the viewed user's cached nickname.
 */
package com.maverick.profile.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf

import com.maverick.base.kotlin_ext.getStringWithArgs
import com.maverick.base.kotlin_ext.setOnSingleClickListener
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.view_profile_visitor_share.view.*
import community.banner.HomeNavigator

/**
 * 个人主页 访客分享控件
 *
 */
class ProfileVisitorShareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Stays empty until update runs; the group-photo link passes it as the "userId" argument.
     */
    private var userId = ""
    private var lastedFeed: LobbyProto.FeedPB? = null
    var onShareInstagramClick: ((LobbyProto.FeedPB) -> Unit)? = null
    var onShareSnapchatClick: ((LobbyProto.FeedPB?) -> Unit)? = null
    var onPremiumClick: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_profile_visitor_share, this, true)
        bindListener()
        setupView()
    }

    private fun bindListener() {
        // An empty listener makes the whole card clickable, so taps on blank areas are consumed
        // here instead of reaching views behind it.
        setOnClickListener { }

        textCheckLatestGroupPhoto?.setOnSingleClickListener {
            HomeNavigator.navigateMain(R.id.action_global_group_photo_share, bundleOf("userId" to userId))
        }

        viewSnapChatShare.setOnSingleClickListener {
            // The Snapchat callback is called even when no feed has been set, so it receives null
            // in that case.
            onShareSnapchatClick?.invoke(lastedFeed)
        }
        viewInstagramShare?.setOnSingleClickListener {
            // Unlike Snapchat, the Instagram callback is skipped entirely while lastedFeed is
            // null.
            lastedFeed?.let { it1 ->
                onShareInstagramClick?.invoke(it1)
            }
        }
        viewPremiumEnter.setOnSingleClickListener {
            onPremiumClick?.invoke()
        }
    }

    private fun setupView() {
    }

    fun update(lastedFeed: LobbyProto.FeedPB?, visitorCount: Int, userId: String) {
        this.userId = userId
        this.lastedFeed = lastedFeed
        if (UserManager.isMe(userId)) {
            // A count of 1 picks the singular string; a count of 5 formats the plural template
            // with 5.
            val text = if (visitorCount == 1) context.getString(R.string.profile_myself_unlock_visitors_title_singular) else context.getStringWithArgs(
                R.string.profile_myself_unlock_visitors_title,
                visitorCount
            )
            val spannableStringBuilder = SpannableStringBuilder(text)
            // This finds the first place the count's digits appear; for example, in "5 new
            // visitors" the index is 0 and the span covers [0, 1). If the digits don't appear
            // (-1), the text is left without a highlight.
            val index = spannableStringBuilder.indexOf(visitorCount.toString())
            //高亮访客数量
            if (index >= 0 && index < spannableStringBuilder.length) {
                val clickableSpan = ForegroundColorSpan(Color.parseColor("#FFE318"))
                spannableStringBuilder.setSpan(clickableSpan, index, index + visitorCount.toString().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            textNewVisitorTitle.text = spannableStringBuilder
        } else {
            // Other users' cards use the nickname from the cache, and an empty name if that user
            // isn't cached.
            val user = AppUserManager.getCachedUser(userId)
            val name = user?.nickname ?: ""
            textNewVisitorTitle.text = context.getStringWithArgs(R.string.profile_friend_unlock_visitors_title, name)
        }
    }

    /**
     * This sets only the blurred background image and doesn't depend on update having run.
     */
    fun updateBlurView(blurBitmap: Bitmap) {
        imageVisitorBlur.setImageBitmap(blurBitmap)
    }
}
