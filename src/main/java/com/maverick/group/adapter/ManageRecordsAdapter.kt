/*
 * Shows operation records, each with the operator's avatar, a description and a relative time.
 * Binding fills the description template by replacing two nickname placeholders with real
 * nicknames. It then turns each nickname into a white, tappable span that opens that person's
 * profile, and the avatar opens the operator's profile too. Rows come from
 * ManageRecordsViewHolder, and each bind replaces the row's listener and spans.
 */
package com.maverick.group.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.maverick.base.entity.OperateHistory
import com.maverick.base.util.DateFormatManager
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.item_manage_records.view.*

class ManageRecordsAdapter : BaseAdapter<OperateHistory>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return ManageRecordsViewHolder(parent)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Rows of another holder type, or with a null item, are left unchanged.
        if (holder is ManageRecordsViewHolder) {
            val history = getItem(position)
            history?.let {
                val avatarView = holder.itemView.avatarIv
                avatarView.setOnClickListener(
                    AvatarClickListener(false, avatarView, 500L, false, holder, it)
                )
                LogUtil.info(
                    "ManageRecordsViewHolder",
                    "bindData: history = $history"
                )
                holder.itemView.let { view ->
                    Glide.with(view).load(it.operator.profilePhoto)
                        .into(holder.itemView.avatarIv)
                    var describe: String = it.describe
                    // Each offset is found just before its own placeholder is replaced, so start2
                    // is already exact in the final text, and only start1 can shift. Only the
                    // first occurrence of each placeholder gets a span, and a missing placeholder
                    // gives -1, which skips its spans.
                    var start1 = describe.indexOf("[operatornickname]")
                    describe = describe.replace("[operatornickname]", it.operator.nickname)
                    val start2 = describe.indexOf("[usernickname]")
                    describe = describe.replace("[usernickname]", it.user.nickname)
                    // Example: for "[usernickname] removed [operatornickname]" with operator "Ann"
                    // and user "Bo", start1 is 23 and start2 is 0. The check passes, so start1
                    // becomes 23 + 2 - 14 = 11, the offset of "Ann" in "Bo removed Ann". The range
                    // leaves out -1 and users placed after the operator.
                    if (start2 in 0 until start1) {
                        start1 += it.user.nickname.length - "[usernickname]".length
                    }

                    val colorHighlight = ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.colorWhite
                    )
                    val spannableString = SpannableStringBuilder(describe)
                    // Each pair of spans covers exactly one nickname, counted from its start
                    // offset.
                    if (start1 >= 0) {
                        spannableString.setSpan(
                            OperatorClickSpan(holder, it),
                            start1,
                            start1 + it.operator.nickname.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        spannableString.setSpan(
                            ForegroundColorSpan(colorHighlight),
                            start1,
                            start1 + it.operator.nickname.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }

                    if (start2 >= 0) {
                        spannableString.setSpan(
                            UserClickSpan(holder, it),
                            start2,
                            start2 + it.user.nickname.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        spannableString.setSpan(
                            ForegroundColorSpan(colorHighlight),
                            start2,
                            start2 + it.user.nickname.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    holder.itemView.describeTv.text = spannableString
                    // LinkMovementMethod is what passes taps on the text to the click spans, and
                    // the transparent highlight hides the background a pressed span would get.
                    holder.itemView.describeTv.movementMethod = LinkMovementMethod.getInstance()
                    holder.itemView.describeTv.highlightColor =
                        Color.TRANSPARENT

                    // timestamp is in milliseconds, the formatter expects seconds
                    holder.itemView.timeTv.text =
                        DateFormatManager.getRelativeTimeText(view.context, it.timestamp / 1000)


                }

            }
        }
    }
}
