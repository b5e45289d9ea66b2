/*
 * Shows up to five sharing users in one row, each slot pairing a round avatar with a nickname,
 * plus a count in tvNum. Callers pass bindData parallel lists of avatar URLs and nicknames. It
 * makes slots two to five visible, then picks a showNAvatar helper by list size. Each helper fills
 * the first N slots through bindUserData and hides the slots it leaves empty. bindUserData sets
 * the nickname and loads the avatar synchronously with Glide, or shows a placeholder drawable when
 * the URL is empty.
 */
package com.maverick.fsharethird.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.kotlin_ext.setVisibleOrInvisible
import com.maverick.base.thirdparty.GlideRequests
import com.maverick.lobby.R
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Inflates its own layout into itself, so every findViewById below resolves slot ids such as
 * image1, tvNick1, user2 and tvNum on this view.
 */
class RoomShareShowOneLinePlayerList @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(
                R.layout.view_room_share_show_one_line_player_list,
                this, true)
        orientation = LinearLayout.VERTICAL
    }

    /**
     * Fills slot one and hides slots two to five; both lists need at least one entry, or the
     * indexing throws IndexOutOfBoundsException.
     */
    private fun show1Avatar(headUrl: MutableList<String>, usersNick: MutableList<String>) {
        bindUserData(headUrl[0], usersNick[0], findViewById<CircleImageView>(R.id.image1), findViewById(R.id.tvNick1))
        findViewById<LinearLayout>(R.id.user2).setVisibleOrInvisible(false)
        findViewById<LinearLayout>(R.id.user3).setVisibleOrInvisible(false)
        findViewById<LinearLayout>(R.id.user4).setVisibleOrInvisible(false)
        findViewById<LinearLayout>(R.id.user5).setVisibleOrInvisible(false)
    }

    /**
     * Same pattern for two users: indices 0 and 1 go to slots one and two, and slots three to five
     * are hidden.
     */
    private fun show2Avatar(headUrl: MutableList<String>, usersNick: MutableList<String>) {
        bindUserData(headUrl[0], usersNick[0], findViewById<CircleImageView>(R.id.image1), findViewById(R.id.tvNick1))
        bindUserData(headUrl[1], usersNick[1], findViewById<CircleImageView>(R.id.image2), findViewById(R.id.tvNick2))
        findViewById<LinearLayout>(R.id.user3).setVisibleOrInvisible(false)
        findViewById<LinearLayout>(R.id.user4).setVisibleOrInvisible(false)
        findViewById<LinearLayout>(R.id.user5).setVisibleOrInvisible(false)
    }

    private fun show3Avatar(headUrl: MutableList<String>, usersNick: MutableList<String>) {
        bindUserData(headUrl[0], usersNick[0], findViewById<CircleImageView>(R.id.image1), findViewById(R.id.tvNick1))
        bindUserData(headUrl[1], usersNick[1], findViewById<CircleImageView>(R.id.image2), findViewById(R.id.tvNick2))
        bindUserData(headUrl[2], usersNick[2], findViewById<CircleImageView>(R.id.image3), findViewById(R.id.tvNick3))
        findViewById<LinearLayout>(R.id.user4).setVisibleOrInvisible(false)
        findViewById<LinearLayout>(R.id.user5).setVisibleOrInvisible(false)
    }

    private fun show4Avatar(headUrl: MutableList<String>, usersNick: MutableList<String>) {
        bindUserData(headUrl[0], usersNick[0], findViewById<CircleImageView>(R.id.image1), findViewById(R.id.tvNick1))
        bindUserData(headUrl[1], usersNick[1], findViewById<CircleImageView>(R.id.image2), findViewById(R.id.tvNick2))
        bindUserData(headUrl[2], usersNick[2], findViewById<CircleImageView>(R.id.image3), findViewById(R.id.tvNick3))
        bindUserData(headUrl[3], usersNick[3], findViewById<CircleImageView>(R.id.image4), findViewById(R.id.tvNick4))
        findViewById<LinearLayout>(R.id.user5).setVisibleOrInvisible(false)
    }

    /**
     * Fills all five slots and hides none, relying on bindData having already made slots two to
     * five visible.
     */
    private fun show5Avatar(headUrl: MutableList<String>, usersNick: MutableList<String>) {
        bindUserData(headUrl[0], usersNick[0], findViewById<CircleImageView>(R.id.image1), findViewById(R.id.tvNick1))
        bindUserData(headUrl[1], usersNick[1], findViewById<CircleImageView>(R.id.image2), findViewById(R.id.tvNick2))
        bindUserData(headUrl[2], usersNick[2], findViewById<CircleImageView>(R.id.image3), findViewById(R.id.tvNick3))
        bindUserData(headUrl[3], usersNick[3], findViewById<CircleImageView>(R.id.image4), findViewById(R.id.tvNick4))
        bindUserData(headUrl[4], usersNick[4], findViewById<CircleImageView>(R.id.image5), findViewById(R.id.tvNick5))
    }

    /**
     * An empty avatar list does nothing, so the count and slots keep their earlier state. The
     * nickname list is read at the same positions, so it needs at least as many entries as slots
     * shown.
     */
    fun bindData(shareInfoUsersHead: MutableList<String>, shareInfoUsersNick: MutableList<String>, addNum: Int) {
        if (shareInfoUsersHead.isNotEmpty()) {
            // addNum is shown exactly as given; it is not derived from either list's size.
            findViewById<TextView>(R.id.tvNum).text = addNum.toString()
            // Slots are made visible first because an earlier call with fewer users may have
            // hidden them; each helper then hides only what it leaves empty. Slot one is never
            // hidden.
            findViewById<LinearLayout>(R.id.user2).setVisibleOrInvisible(true)
            findViewById<LinearLayout>(R.id.user3).setVisibleOrInvisible(true)
            findViewById<LinearLayout>(R.id.user4).setVisibleOrInvisible(true)
            findViewById<LinearLayout>(R.id.user5).setVisibleOrInvisible(true)
            // Example: seven URLs fall to else and only the first five are shown; three URLs fill
            // slots one to three and hide four and five.
            when (shareInfoUsersHead.size) {
                0 -> {
                }
                1 -> {
                    show1Avatar(shareInfoUsersHead, shareInfoUsersNick)
                }
                2 -> {
                    show2Avatar(shareInfoUsersHead, shareInfoUsersNick)
                }
                3 -> {
                    show3Avatar(shareInfoUsersHead, shareInfoUsersNick)
                }
                4 -> {
                    show4Avatar(shareInfoUsersHead, shareInfoUsersNick)
                }
                5 -> {
                    show5Avatar(shareInfoUsersHead, shareInfoUsersNick)
                }
                else -> show5Avatar(shareInfoUsersHead, shareInfoUsersNick)
            }

        }
    }


    /**
     * Binds one slot. An empty or null nickname leaves the TextView's current text in place, so a
     * rebound slot can keep an earlier name.
     */
    fun bindUserData(avatarUrl: String?, nick: String?, imageAvatar: ImageView, tvNick: TextView) {
        if (!TextUtils.isEmpty(nick)) {
            tvNick.text = nick
        }
        // An empty or null URL shows the placeholder drawable and skips loading.
        if (TextUtils.isEmpty(avatarUrl)) {
            imageAvatar.setImageResource(R.drawable.ic_avater_white10_loading)
        } else {
            try {
                // submit().get() waits until Glide delivers the decoded bitmap, so the image is
                // set within this call rather than in a callback.
                val b = (Glide.with(imageAvatar) as GlideRequests)
                        .asBitmap()
                        .load(avatarUrl)
                        .apply(RequestOptions())
                        .submit()
                        .get()
                imageAvatar.setImageBitmap(b)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
