/*
 * Lists profile visitors. UserDataEntity items become visitor rows, EmptyUserEntity items become a
 * bottom spacer, and any other EmptyEntity becomes a hint row. Visitor rows get a throttled click
 * listener at creation, and it reports taps back through listener. With anonymous set, rows show a
 * random blurred avatar and a random capital-letter name instead of the visitor's data. Binding
 * row 0 of the user's own non-anonymous list stores its visit time, which ProfileAdapter later
 * compares against to count new visitors.
 */
package com.maverick.profile.adapter

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.bestProfilePhoto
import app.mapper.ProtoMapper
import com.maverick.base.manager.contacts.putUserLong
import com.maverick.base.util.AccountManager
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.DateFormatManager
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.base.widget.adapter.CommonFloatBottomSpaceViewHolder
import com.maverick.common.widget.BadgeView
import com.maverick.common.widget.MovingHeadView
import com.maverick.lobby.R
import com.maverick.profile.entity.EmptyEntity
import com.maverick.profile.entity.EmptyUserEntity
import com.maverick.profile.entity.UserDataEntity
import com.maverick.profile.listener.RecyclerItemClickListener

/**
 * anonymous is mutable, and a change shows only in rows bound afterwards.
 */
class VisitorListAdapter(
    val listener: RecyclerItemClickListener<EmptyEntity>,
    internal var anonymous: Boolean = false,
    private val userId: String
) : BaseAdapter<EmptyEntity>() {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    companion object {
        const val TYPE_VISITOR_ITEM = 0
        const val TYPE_VISITOR_HINT_ITEM = 1
        const val TYPE_SPACE_ITEM = 2
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is UserDataEntity -> {
                TYPE_VISITOR_ITEM
            }
            is EmptyUserEntity -> {
                TYPE_SPACE_ITEM
            }
            else -> TYPE_VISITOR_HINT_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_VISITOR_ITEM -> {
                val viewHolder = VisitorViewHolder(parent)
                val itemContent = viewHolder.itemView
                    .findViewById<LinearLayout>(R.id.itemContent)
                // The listener sits on the itemContent child, not on the whole row, with a 500 ms
                // minimum interval and both tracking flags off.
                itemContent.setOnClickListener(
                    VisitorItemClickListener(false, itemContent, 500L, false, this, viewHolder)
                )
                viewHolder
            }
            TYPE_SPACE_ITEM -> {
                CommonFloatBottomSpaceViewHolder(parent)
            }
            else -> {
                VisitorHintViewHolder(parent)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Hint and spacer rows take no data, so only visitor rows are bound.
        if (holder is VisitorViewHolder) {
            val item = items[position] as UserDataEntity
            val userPB = item.data

            holder.itemView.apply {
                if (anonymous) {
                    val headView = findViewById<MovingHeadView>(R.id.userHeadPortraitIv)
                    // Draws from 0..9. Values 1 to 8 pick blurpfp_2 to blurpfp_9, while 0 and 9
                    // both fall to blurpfp_1, making that image twice as likely as any other.
                    val image = when ((0..9).random()) {
                        1 -> R.drawable.blurpfp_2
                        2 -> R.drawable.blurpfp_3
                        3 -> R.drawable.blurpfp_4
                        4 -> R.drawable.blurpfp_5
                        5 -> R.drawable.blurpfp_6
                        6 -> R.drawable.blurpfp_7
                        7 -> R.drawable.blurpfp_8
                        8 -> R.drawable.blurpfp_9
                        else -> R.drawable.blurpfp_1
                    }
                    headView.setImage(image, false)
                    val stringBuilder = StringBuilder()
                    // The draw is 0 to 14 and is raised to at least 5, so names run 5 to 14
                    // letters. Draws 0 to 5 all give 5 letters, which happens two fifths of the
                    // time.
                    var capitalLetter = (Math.random() * 15).toInt()
                    if (capitalLetter < 5) {
                        capitalLetter = 5
                    }
                    for (i in 0 until capitalLetter) {
                        // Codes 65 to 90 are the ASCII capitals A to Z, each equally likely.
                        val c = (Math.random() * 26).toInt() + 65
                        stringBuilder.append(c.toChar())
                    }

                    findViewById<TextView>(R.id.userNickNameTv).text =
                        stringBuilder
                } else {
                    findViewById<MovingHeadView>(R.id.userHeadPortraitIv)
                        .setImage(
                            userPB.bestProfilePhoto,
                            R.drawable.ic_avater_white10_loading,
                            R.drawable.ic_avater_white10_loading
                        )
                    findViewById<TextView>(R.id.userNickNameTv).text =
                        userPB.nickname
                    // The badge gets the user mapped through ProtoMapper.toUserWithFlag, not the
                    // raw proto.
                    findViewById<BadgeView>(R.id.viewFollowBadge)
                        .setData(ProtoMapper.toUserWithFlag(userPB))
                    findViewById<TextView>(R.id.textVisitorTime).text =
                        DateFormatManager.getRelativeTimeText(context, item.data.visitTimestamp)
                }
            }
            // Only row 0 of the user's own, non-anonymous list records a timestamp. Each rebind of
            // that row rewrites it, and a null visitTimestamp leaves the stored value unchanged.
            if (position == 0 && AccountManager.isSelf(userId) && !anonymous) {
                val item = (items[position] as UserDataEntity)
                item.data.visitTimestamp?.run {
                    AppPrefs.putUserLong("visitor_fragment_last_visitor_time_", this)
                }
            }
        }
    }
}
