/*
 * Renders the author row of a memory post: avatar, nickname, an optional more button and a " ·
 * date" label. Construction inflates the layout and wires the more button to a
 * DebouncedClickListener that calls onMoreClick. update rebinds the row from a MemoryPreviewItem
 * and can run repeatedly.
 */
package com.maverick.fsharethird.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.common.widget.MovingHeadView
import com.maverick.lobby.R
import app.feed.MemoryPreviewItem
import java.text.SimpleDateFormat
import java.util.Locale

class MemoryPostUserView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {


    /**
     * Read on each accepted click, so it may be set after construction. While it is null, clicks
     * do nothing.
     */
    var onMoreClick: ((View) -> Unit)? = null

    /**
     * Locale.ENGLISH keeps month abbreviations in English on any device; the device's default time
     * zone applies.
     */
    val simpleDateFormat = SimpleDateFormat("MMM dd, yyyy",Locale.ENGLISH)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_memory_post_user, this, true)
        bindListener()
    }

    private fun bindListener() {
        val viewMemoryMore = findViewById<ImageView>(R.id.viewMemoryMore)
        viewMemoryMore.setOnClickListener(DebouncedClickListener(false, viewMemoryMore, 500L, false, this))
    }

    fun update(data: MemoryPreviewItem, moreVisible: Boolean) {

        findViewById<MovingHeadView>(R.id.imageMemoryPostAvatar).setImage(
            data.user.userProfilePhoto,
            R.drawable.default_user_avatar,
            R.drawable.default_user_avatar
        )
        findViewById<TextView>(R.id.textMemoryPostNickName).text = data.user.nickname
        findViewById<ImageView>(R.id.viewMemoryMore).setVisible(moreVisible)

        val sb = StringBuilder()
        sb.append(" \u00b7 ")
        // createTime is multiplied by 1000, so it is treated as seconds.
        sb.append(simpleDateFormat.format(data.feed.createTime*1000))
        findViewById<TextView>(R.id.textMemoryPostTime).text = sb.toString()
    }
}
