/*
 * Shows a two-line grid of up to ten avatars for a group share, plus a member count label.
 * bindData picks a layout from the number of URLs. Exactly 6 to 9 URLs, or 10 URLs with at most 10
 * members, fill that many slots and hide the rest. Every other size goes to showMore10Avatar,
 * which fills nine slots and shows the count in place of the tenth. bindAvatarData fills each
 * slot: it makes the slot visible and loads its image by blocking on Glide.
 */
package com.maverick.fsharethird.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.GlideRequests
import com.maverick.lobby.R
import de.hdodenhof.circleimageview.CircleImageView

class GroupShareTwoLineMembersList  @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        // Attaching to this FrameLayout makes the ten image views and the count label its
        // children, so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_group_share_two_line_members_list, this, true)
    }

    /**
     * An empty list returns before any view changes, so the count text and the avatars from an
     * earlier bind stay as they were. Entries beyond what a layout needs are ignored.
     */
    fun bindData(shareInfoUsers: List<String>, membersNum: Int) {
        if (shareInfoUsers.isEmpty()) {
            return
        }
        // The label is capped: 1000 shows as "1000" and 1001 as "1000+". It is set for every
        // non-empty list, although only showMore10Avatar makes it visible.
        findViewById<TextView>(R.id.textMembersNum).text = if (membersNum <= 1000) membersNum.toString() + "" else "1000+"

        when (shareInfoUsers.size) {
            6 -> {
                show6Avatar(shareInfoUsers)
            }
            7 -> {
                show7Avatar(shareInfoUsers)
            }
            8 -> {
                show8Avatar(shareInfoUsers)
            }
            9 -> {
                show9Avatar(shareInfoUsers)
            }
            // Ten URLs fill all ten slots only when the group has at most ten members. With 10
            // URLs and 25 members, the tenth slot gives way to the count label and the tenth URL
            // is not shown.
            10 -> {
                if (membersNum > 10) {
                    showMore10Avatar(shareInfoUsers)
                } else {
                    show10Avatar(shareInfoUsers)
                }
            }
            else -> {
                // Handles every size outside 6 to 10. For example, 14 URLs show only the first
                // nine.
                showMore10Avatar(shareInfoUsers)
            }
        }
    }

    /**
     * The show methods differ only in how many leading slots they bind. Slots follow list order,
     * so entry 0 goes to image1 and entry 5 to image6.
     */
    private fun show6Avatar(shareInfoUsers: List<String>) {
        bindAvatarData(shareInfoUsers[0], findViewById<CircleImageView>(R.id.image1))
        bindAvatarData(shareInfoUsers[1], findViewById<CircleImageView>(R.id.image2))
        bindAvatarData(shareInfoUsers[2], findViewById<CircleImageView>(R.id.image3))
        bindAvatarData(shareInfoUsers[3], findViewById<CircleImageView>(R.id.image4))
        bindAvatarData(shareInfoUsers[4], findViewById<CircleImageView>(R.id.image5))
        bindAvatarData(shareInfoUsers[5], findViewById<CircleImageView>(R.id.image6))
        // Slots are hidden here; bindAvatarData makes each bound slot visible again, so a rebind
        // with more users shows them.
        findViewById<ImageView>(R.id.image7).setVisible(false)
        findViewById<ImageView>(R.id.image8).setVisible(false)
        findViewById<ImageView>(R.id.image9).setVisible(false)
        findViewById<ImageView>(R.id.image10).setVisible(false)
        findViewById<TextView>(R.id.textMembersNum).setVisible(false)
    }

    private fun show7Avatar(shareInfoUsers: List<String>) {
        bindAvatarData(shareInfoUsers[0], findViewById<CircleImageView>(R.id.image1))
        bindAvatarData(shareInfoUsers[1], findViewById<CircleImageView>(R.id.image2))
        bindAvatarData(shareInfoUsers[2], findViewById<CircleImageView>(R.id.image3))
        bindAvatarData(shareInfoUsers[3], findViewById<CircleImageView>(R.id.image4))
        bindAvatarData(shareInfoUsers[4], findViewById<CircleImageView>(R.id.image5))
        bindAvatarData(shareInfoUsers[5], findViewById<CircleImageView>(R.id.image6))
        bindAvatarData(shareInfoUsers[6], findViewById<CircleImageView>(R.id.image7))
        findViewById<ImageView>(R.id.image8).setVisible(false)
        findViewById<ImageView>(R.id.image9).setVisible(false)
        findViewById<ImageView>(R.id.image10).setVisible(false)
        findViewById<TextView>(R.id.textMembersNum).setVisible(false)
    }

    private fun show8Avatar(shareInfoUsers: List<String>) {
        bindAvatarData(shareInfoUsers[0], findViewById<CircleImageView>(R.id.image1))
        bindAvatarData(shareInfoUsers[1], findViewById<CircleImageView>(R.id.image2))
        bindAvatarData(shareInfoUsers[2], findViewById<CircleImageView>(R.id.image3))
        bindAvatarData(shareInfoUsers[3], findViewById<CircleImageView>(R.id.image4))
        bindAvatarData(shareInfoUsers[4], findViewById<CircleImageView>(R.id.image5))
        bindAvatarData(shareInfoUsers[5], findViewById<CircleImageView>(R.id.image6))
        bindAvatarData(shareInfoUsers[6], findViewById<CircleImageView>(R.id.image7))
        bindAvatarData(shareInfoUsers[7], findViewById<CircleImageView>(R.id.image8))
        findViewById<ImageView>(R.id.image9).setVisible(false)
        findViewById<ImageView>(R.id.image10).setVisible(false)
        findViewById<TextView>(R.id.textMembersNum).setVisible(false)
    }

    private fun show9Avatar(shareInfoUsers: List<String>) {
        bindAvatarData(shareInfoUsers[0], findViewById<CircleImageView>(R.id.image1))
        bindAvatarData(shareInfoUsers[1], findViewById<CircleImageView>(R.id.image2))
        bindAvatarData(shareInfoUsers[2], findViewById<CircleImageView>(R.id.image3))
        bindAvatarData(shareInfoUsers[3], findViewById<CircleImageView>(R.id.image4))
        bindAvatarData(shareInfoUsers[4], findViewById<CircleImageView>(R.id.image5))
        bindAvatarData(shareInfoUsers[5], findViewById<CircleImageView>(R.id.image6))
        bindAvatarData(shareInfoUsers[6], findViewById<CircleImageView>(R.id.image7))
        bindAvatarData(shareInfoUsers[7], findViewById<CircleImageView>(R.id.image8))
        bindAvatarData(shareInfoUsers[8], findViewById<CircleImageView>(R.id.image9))
        findViewById<ImageView>(R.id.image10).setVisible(false)
        findViewById<TextView>(R.id.textMembersNum).setVisible(false)
    }

    /**
     * Binds every slot, so only the count label is hidden here.
     */
    private fun show10Avatar(shareInfoUsers: List<String>) {
        bindAvatarData(shareInfoUsers[0], findViewById<CircleImageView>(R.id.image1))
        bindAvatarData(shareInfoUsers[1], findViewById<CircleImageView>(R.id.image2))
        bindAvatarData(shareInfoUsers[2], findViewById<CircleImageView>(R.id.image3))
        bindAvatarData(shareInfoUsers[3], findViewById<CircleImageView>(R.id.image4))
        bindAvatarData(shareInfoUsers[4], findViewById<CircleImageView>(R.id.image5))
        bindAvatarData(shareInfoUsers[5], findViewById<CircleImageView>(R.id.image6))
        bindAvatarData(shareInfoUsers[6], findViewById<CircleImageView>(R.id.image7))
        bindAvatarData(shareInfoUsers[7], findViewById<CircleImageView>(R.id.image8))
        bindAvatarData(shareInfoUsers[8], findViewById<CircleImageView>(R.id.image9))
        bindAvatarData(shareInfoUsers[9], findViewById<CircleImageView>(R.id.image10))
        findViewById<TextView>(R.id.textMembersNum).setVisible(false)

    }

    /**
     * Binds entries 0 to 8 and hides image10, so the count label, made visible here, stands in for
     * everyone not shown.
     */
    private fun showMore10Avatar(shareInfoUsers: List<String>) {
        bindAvatarData(shareInfoUsers[0], findViewById<CircleImageView>(R.id.image1))
        bindAvatarData(shareInfoUsers[1], findViewById<CircleImageView>(R.id.image2))
        bindAvatarData(shareInfoUsers[2], findViewById<CircleImageView>(R.id.image3))
        bindAvatarData(shareInfoUsers[3], findViewById<CircleImageView>(R.id.image4))
        bindAvatarData(shareInfoUsers[4], findViewById<CircleImageView>(R.id.image5))
        bindAvatarData(shareInfoUsers[5], findViewById<CircleImageView>(R.id.image6))
        bindAvatarData(shareInfoUsers[6], findViewById<CircleImageView>(R.id.image7))
        bindAvatarData(shareInfoUsers[7], findViewById<CircleImageView>(R.id.image8))
        bindAvatarData(shareInfoUsers[8], findViewById<CircleImageView>(R.id.image9))
        findViewById<ImageView>(R.id.image10).setVisible(false)
        findViewById<TextView>(R.id.textMembersNum).setVisible(true)
    }

    /**
     * This method is public, so a slot can be bound directly. Visibility is set first, so a slot
     * hidden by an earlier, smaller layout comes back whether it gets a bitmap or the placeholder.
     */
    fun bindAvatarData(url: String?, imageAvatar: ImageView) {
        imageAvatar.setVisible(true)
        // Null and empty URLs both get the placeholder drawable without calling Glide.
        if (TextUtils.isEmpty(url)) {
            imageAvatar.setImageResource(R.drawable.ic_avater_white10_loading)
        } else {
            try {
                // Loads the bitmap synchronously and blocks until it is ready
                val bitmap = (Glide.with(imageAvatar) as GlideRequests)
                    .asBitmap()
                    .load(url)
                    .apply(RequestOptions())
                    .submit().get()
                imageAvatar.setImageBitmap(bitmap)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
